/*
 * Enumerates twelve main menu screens, each carrying a numeric id, a hard-coded Russian label and
 * a string resource id, all returned unchanged by the getters.
 */
package ru.obsavel.android.tv.ui.fragment;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.R;

/**
 * The id follows declaration order from 0 to 11. Reordering constants without renumbering makes id
 * and ordinal disagree.
 */
public enum MainScreens {
    Search(0, "Поиск", R.string.menu_search),
    Main(1, "Главная", R.string.menu_main),
    Live(2, "Прямой эфир", R.string.menu_stream),
    News(3, "Новости", R.string.menu_news),
    Kino(4, "Кино и сериалы", R.string.menu_obsavel),
    Projects(5, "Телепроекты", R.string.menu_projects),
    Sport(6, "Спорт", R.string.menu_sports),
    Channels(7, "Телеканалы", R.string.menu_channels),
    Profile(8, "Личный кабинет", R.string.menu_account),
    Settings(9, "Настройки", R.string.menu_settings),
    TvProgram(10, "Телепрограмма", R.string.menu_tv_program),
    Info(11, "Информация", R.string.menu_info);
    
    private final int id;
    /**
     * This label is a literal, separate from descRes, so editing one does not change the other and
     * it stays Russian whatever the device locale.
     */
    @NotNull
    private final String desc;
    private final int descRes;

    MainScreens(int id, String desc, int descRes) {
        this.id = id;
        this.desc = desc;
        this.descRes = descRes;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final int getDescRes() {
        return this.descRes;
    }

    /**
     * No lookup map exists, so finding a screen by id means scanning values().
     */
    public final int getId() {
        return this.id;
    }
}
