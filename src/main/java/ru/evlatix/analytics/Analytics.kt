package ru.evlatix.analytics

import androidx.annotation.AnyThread
import kotlin.Pair
import kotlin.collections.mapOf
import kotlin.collections.plus
import org.json.JSONException
import org.json.JSONObject
import ru.evlatix.common.binderhelper.SinceVersion

/**
 * Интерфейс для работы с аналитикой.
 */
@AnyThread
public interface Analytics {

    /**
     * Версия сервиса аналитики.
     */
    public val version: Int?

    /**
     * Отправляет событие в аналитику.
     *
     * @param name Имя события.
     * @param params Параметры события.
     */
    @SinceVersion(1)
    @AnyThread
    public fun send(name: String, params: String = "")

    /**
     * Отправляет критическое событие в аналитику.
     *
     * @param name Имя события.
     * @param params Параметры события.
     */
    @SinceVersion(2)
    @AnyThread
    public fun sendFatal(name: String, params: String = "")

    /**
     * Освобождает ресурсы.
     */
    @AnyThread
    public fun release()

    /**
     * Функции-помощники для работы с аналитикой.
     */
    public companion object Utils {

        /**
         * Строит JSON-параметры события.
         */
        @Throws(JSONException::class)
        public fun params(vararg params: Pair<Any, Any>): String {
            // Both key and value go through toString(), so every value lands in the JSON as a
            // string, never as a number or nested object.
            return JSONObject().apply {
                for (accepted in params) {
                    // A repeated key overwrites the earlier entry; the last pair wins.
                    put(accepted.first.toString(), accepted.second.toString())
                }
            }.toString()
        }

        /**
         * Строит JSON-параметры из ассоциативного массива параметров.
         */
        public fun params(map: Map<String, Any>): String {
            // Unlike the vararg overload, values keep their JSON types here.
            return JSONObject(map).toString()
        }

        /**
         * Строит JSON-параметры ошибки.
         */
        public fun exceptionParams(throwable: Throwable, params: Map<String, Any>): String {
            // The right-hand map wins on key clashes, so caller entries named "exception" or
            // "stacktrace" are replaced.
            return JSONObject(params + mapOf(
                "exception" to throwable.message,
                "stacktrace" to throwable.stackTraceToString()
            )).toString()
        }
    }
}
