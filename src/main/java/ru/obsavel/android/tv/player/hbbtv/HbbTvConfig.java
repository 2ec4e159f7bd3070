package ru.obsavel.android.tv.player.hbbtv;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Константы приложения для HbbTV.
 * Время задаётся в миллисекундах.
 */
@StabilityInferred(parameters = 1)
public final class HbbTvConfig {
    public static final int $stable = 0;

    @NotNull
    public static final HbbTvConfig INSTANCE = new HbbTvConfig();

    public HbbTvConfig() {}

    /** Таймаут загрузки HbbTV страницы (мс) */
    public static final long LOAD_TIMEOUT_MS = 30_000L;

    /** Задержка отправки клавиш (мс) */
    public static final long KEYS_SEND_DELAY_MS = 1_000L;

    /** Шаг time-tick при воспроизведении (мс) */
    public static final long TIME_TICK_MS = 1_000L;

    /**
     * Белый список origin-ов HbbTV API.
     */
    @NotNull
    public static final Set<String> ALLOWED_HBBTV_ORIGINS = new LinkedHashSet<>(Arrays.asList(
            "https://static-hbb.channel.example",
            "https://hbbtv.adpartner.example",
            "https://hbbtv-client-test.adpartner.example",
            "https://ott.adpartner.example"
    ));

    /**
     * Base address for production pages; the page path is appended after the trailing slash.
     */
    @NotNull
    public static final String PROD_BASE_URL = "https://static-hbb.channel.example/media/smart/";

    /** Тестовый URL HbbTV страницы */
    @NotNull
    public static final String TEST_URL = "https://hbbtv.adpartner.example/integration/page?channel=100&vendor=adpartner&operator=adpartner&playlist=33680";

    /** User-Agent для загрузки HbbTV страниц */
    @NotNull
    public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * Instance accessor for the same static set, for callers that go through INSTANCE.
     */
    @NotNull
    public final Set<String> getALLOWED_HBBTV_ORIGINS() {
        return ALLOWED_HBBTV_ORIGINS;
    }
}
