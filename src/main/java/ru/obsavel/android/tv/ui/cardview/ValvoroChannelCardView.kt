package ru.obsavel.android.tv.ui.cardview

import ru.obsavel.android.dao.model.tv.Channel

/** Зазор между концом предыдущего эфира и началом следующего ролика, меньше которого ролик показывается «как будто в эфире». */
const val SHORT_GAP_MS = 60_000L

/** Есть ли на витрине хоть какая-то передача для этого канала (NOW — иначе ближайшая). */
internal fun hasValvoroProgram(schedule: List<Channel.ChannelSchedule>, timeMs: Long = System.currentTimeMillis()): Boolean =
    pickValvoroProgram(schedule, timeMs) != null

/**
 * Выбор передачи витрины на заданный [timeMs]. Лестница приоритетов:
 *  1. ролик, идущий прямо сейчас (start <= t < end);
 *  2. если эфира нет — ближайший ролик с правильным временем вперёд;
 *  3. если и его нет — первая передача с заголовком без корректного интервала, которая ещё не закончилась;
 *  4. иначе — null.
 */
internal fun pickValvoroProgram(schedule: List<Channel.ChannelSchedule>, timeMs: Long): ValvoroSelection? {
    val timed = schedule.mapNotNull { program ->
        val start = program.start
        val end = program.end
        if (start != null && end != null && end > start) TimedProgram(program, start, end) else null
    }

    // 1. эфир идёт прямо сейчас.
    timed.asSequence()
        .filter { it.startMs <= timeMs && timeMs < it.endMs }
        .maxByOrNull { it.startMs }
        ?.let { return ValvoroSelection(it.program, asCurrent = true) }

    // 2. эфира нет — ищем ближайший ролик вперёд.
    timed.asSequence()
        .filter { it.startMs > timeMs }
        .minByOrNull { it.startMs }
        ?.let { nextValid ->
            // Самый поздний конец уже завершившегося эфира.
            val previousEndMs = timed.asSequence()
                .filter { it.endMs <= timeMs }
                .maxOfOrNull { it.endMs }
            // Если разрыв между эфиром и следующим роликом мал, считаем его условным
            // продолжением текущей передачи и показываем в блоке «Сейчас в эфире».
            val asCurrent = previousEndMs != null && nextValid.startMs - previousEndMs in 1L until SHORT_GAP_MS
            return ValvoroSelection(nextValid.program, asCurrent)
        }

    // 3. корректных интервалов впереди нет — берём первую передачу с заголовком,
    // у которой нет корректного интервала и которая ещё не закончилась.
    schedule.firstNotNullOfOrNull { program ->
        val label = program.label.orEmpty()
        val start = program.start
        val end = program.end
        if (label.isNotEmpty() && !(start != null && end != null && end > start) && (end == null || end > timeMs)) {
            program
        } else {
            null
        }
    }?.let { return ValvoroSelection(it, asCurrent = false) }

    // 4. выбрать нечего.
    return null
}

/** A programme whose start and end are both known and in order, in milliseconds. */
private data class TimedProgram(val program: Channel.ChannelSchedule, val startMs: Long, val endMs: Long)
