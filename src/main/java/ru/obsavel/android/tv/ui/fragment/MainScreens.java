package ru.obsavel.android.tv.ui.fragment;

import org.jetbrains.annotations.NotNull;

/**
 * The id follows declaration order from 0 to 9. Reordering constants without renumbering makes id
 * and ordinal disagree.
 */
public enum MainScreens {
    /**
     * The Russian desc strings are display titles shown to the user.
     */
    Search(0, "Поиск"),
    Main(1, "Главная"),
    Live(2, "Прямой эфир"),
    News(3, "Новости"),
    Kino(4, "Кино и сериалы"),
    Projects(5, "Телепроекты"),
    Sport(6, "Спорт"),
    Channels(7, "Телеканалы"),
    Profile(8, "Личный кабинет"),
    Settings(9, "Настройки");
    
    private final int id;
    @NotNull
    private final String desc;

    MainScreens(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final int getId() {
        return this.id;
    }
}
