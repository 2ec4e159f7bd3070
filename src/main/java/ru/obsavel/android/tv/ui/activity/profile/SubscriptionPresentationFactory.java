/*
 * Maps numeric subscription ids to fixed display data for subscription cards and defines the order
 * the cards appear in. create returns, for each id, an icon resource, a long value, a title, a
 * list of feature lines and a description. orderIndex ranks an id by its position in the static
 * orderedCardIds list, so callers can sort cards by it. The shared INSTANCE needs no setup,
 * because the list is filled in the static initializer before first use.
 */
package ru.obsavel.android.tv.ui.activity.profile;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 1)
public final class SubscriptionPresentationFactory {
   public static final int $stable = 0;
   @NotNull
   public static final SubscriptionPresentationFactory INSTANCE = new SubscriptionPresentationFactory();
   @NotNull
   public static final List<Long> orderedCardIds;

   public SubscriptionPresentationFactory() {
   }

   /**
    * The int argument is ignored; the class holds no instance state.
    */
   public SubscriptionPresentationFactory(int i) {
   }

   @NotNull
   public final List<Long> getOrderedCardIds() {
      return orderedCardIds;
   }

   // Unknown ids fall back to a generic subscription card.
   @NotNull
   public final SubscriptionCardPresentationUi create(long id) {
      // Ids 1 through 5 each have a dedicated card, tested in order; the first matching branch
      // returns.
      if (id == 1L) {
         return new SubscriptionCardPresentationUi(
            R.drawable.ic_subs_channelone, 4281424540L, "Мой Первый без рекламы", CollectionsKt.listOf(new String[]{"Без рекламы", "Загрузка видео и подкастов в мобильном приложении"}), "Все телепередачи, новости и эфир без интернет-рекламы."
         );
      } else if (id == 2L) {
         return new SubscriptionCardPresentationUi(
            R.drawable.ic_subs_obsavel,
            4285477443L,
            "КИНО1ТВ",
            CollectionsKt.listOf(new String[]{"Более 3000 сериалов и фильмов", "В HD-качестве", "Без рекламы", "Каналы Цифрового Телесемейства"}),
            "Доступ к регулярно обновляемому каталогу «Подписка»."
         );
      } else if (id == 3L) {
         return new SubscriptionCardPresentationUi(
            R.drawable.ic_subs_amediateka_bundle,
            4286606885L,
            "КИНО1ТВ + Амедиатека",
            CollectionsKt.listOf(new String[]{"Более 300 сериалов и фильмов", "В HD-качестве", "Без рекламы", "Телеканалы Amedia"}),
            "Культовые хиты и новинки зарубежных сериалов и фильмов: «Дом Дракона», «Игра Престолов», «Эйфория», «Мир Дикого Запада» и др."
         );
      } else if (id == 4L) {
         return new SubscriptionCardPresentationUi(
            R.drawable.ic_subs_obsavel_amediateka,
            4280181592L,
            "КИНО1ТВ + Амедиатека",
            CollectionsKt.listOf(new String[]{"Подписка КИНО1ТВ и Амедиатека", "В HD-качестве", "Без рекламы", "Телеканалы Amedia", "Каналы Цифрового Телесемейства"}),
            "Доступ к двум подпискам КИНО1ТВ и «Амедиатека», к телеканалам Amedia и «Цифровое Телесемейство»."
         );
      } else if (id == 5L) {
         return new SubscriptionCardPresentationUi(
            R.drawable.ic_subs_pkvs,
            4286464613L,
            "Цифровое Телесемейство",
            CollectionsKt.listOf(new String[]{"10 каналов", "В HD-качестве", "Возможность перемотки"}),
            "Доступ к просмотру каналов: Дом Кино, Дом Кино Премиум, О!, Телекафе, Бобёр, Поехали!, Время, Победа, Музыка Первого и Лапки Live."
         );
      } else {
         // The fallback reuses the drawable and long value from id 2 but carries generic title,
         // features and description text.
         return new SubscriptionCardPresentationUi(
            R.drawable.ic_subs_obsavel, 4285477443L, "Подписка", CollectionsKt.listOf(new String[]{"Каталог", "В HD-качестве", "Без рекламы", "На всех устройствах"}), "Базовое описание подписки для предварительного отображения карточки."
         );
      }
   }

   // Ids not in the ordered list sort after all known ones.
   public final int orderIndex(long id) {
      List<Long> ids = orderedCardIds;
      // id is boxed to a Long and compared with equals, so for example id 3 yields index 2.
      int index = ids.indexOf(id);
      if (index < 0) {
         // For example id 42 is not listed, so it gets 5, the list size; every unknown id gets
         // that same value and they tie with each other.
         index = ids.size();
      }

      return index;
   }

   static {
      // The order written here sets both what getOrderedCardIds returns and the index each id gets
      // in orderIndex.
      orderedCardIds = CollectionsKt.listOf(new Long[]{1L, 2L, 3L, 4L, 5L});
   }
}
