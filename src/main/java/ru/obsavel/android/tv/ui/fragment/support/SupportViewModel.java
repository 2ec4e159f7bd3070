/*
 * Collects device, network, account and app details once, while the view model is constructed, and
 * publishes them in two forms for a support screen: a list of label/value rows, and one e-mail
 * payload string for a QR code. The constructor reads the display metrics, memory size, geo
 * config, device id and stored account number, and formats each value before it writes both state
 * flows. No method in this class writes the flows again. Each read-only flow returned by a getter
 * is the same object as its mutable twin, so observers see exactly what the constructor set.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.OptIn;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.media3.common.util.UnstableApi;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import java.time.OffsetTime;
import java.time.format.DateTimeFormatter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.model.kino.Config;
import ru.obsavel.android.util.AndroidUtils;
import ru.obsavel.android.util.ScreenUtils;

@OptIn(markerClass = {UnstableApi.class})
@StabilityInferred(parameters = 0)
@HiltViewModel
public final class SupportViewModel extends ViewModel {
    public static final int $stable = 8;

    @NotNull
    public final Context context;
    @NotNull
    public final AppConfig appConfig;
    // Starts empty and is filled by getMetrics in the constructor before its width, height or
    // density is read.
    @NotNull
    public final DisplayMetrics displayMetrics = new DisplayMetrics();

    // Starts as an empty string and is set once at the end of the constructor; infoForQrCode
    // exposes this same flow read-only.
    @NotNull
    public final MutableStateFlow<String> _infoForQrCode;
    @NotNull
    public final StateFlow<String> infoForQrCode;
    // Starts as an empty list and is replaced in the constructor by the filtered rows; params
    // exposes this same flow read-only.
    @NotNull
    public final MutableStateFlow<List<Pair<String, String>>> _params;
    @NotNull
    public final StateFlow<List<Pair<String, String>>> params;

    @Inject
    public SupportViewModel(
            @ApplicationContext @NotNull Context context,
            @NotNull UserRepository userRepository,
            @NotNull SettingsRepository settingsRepository,
            @NotNull DeviceId deviceId,
            @NotNull AppConfig appConfig) {
        super();
        this.context = context;
        this.appConfig = appConfig;
        this._infoForQrCode = StateFlowKt.MutableStateFlow("");
        this.infoForQrCode = _infoForQrCode;
        this._params = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.params = _params;

        // Local wall time with its offset, for example 14:05:09 GMT+0300; Z prints the offset as a
        // sign plus four digits.
        String dataInfo = OffsetTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss 'GMT'Z"));
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Locale.ROOT keeps a dot as the decimal separator, so a density of 2.0f gives "2.0"
        // whatever the device locale is.
        String density = String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Float.valueOf(displayMetrics.density)}, 1));
        String densityInfo = ScreenUtils.INSTANCE.getDensityQualifier(context);

        String manufacturer = Build.MANUFACTURER;
        String osVersion = Build.VERSION.RELEASE;
        // For example, 1920x1080 pixels at density 2.0 gives "1920x1080 (q, 2.0)", where q is
        // whatever getDensityQualifier returned.
        String resolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + " (" + densityInfo + ", " + density + ")";
        String ramSize = totalRamSize();
        Config.Geo geo = settingsRepository.getConfig().getGeo();
        String ipInfo = geo.getIp() + " (" + geo.getCountry() + ")";
        String deviceIdValue = deviceId.getValue();
        // Falls back to an empty string when there is no user or no current number; the isBlank
        // check below then also treats a whitespace-only number as no account.
        String currentNumber;
        if (userRepository.getUserDataStorage().getUser() == null
                || (currentNumber = userRepository.getUserDataStorage().getCurrentNumber()) == null) {
            currentNumber = "";
        }
        boolean hasAccount = !StringsKt.isBlank(currentNumber);
        String appVersion = AndroidUtils.INSTANCE.getAppVersionName(context) + " (" + appConfig.getFlavorName() + ")";

        // The array order is the display order; the account entry is null when hasAccount is
        // false, so it can be dropped below.
        Pair[] rows = {
                new Pair<>("Платформа", manufacturer),
                new Pair<>("Версия ПО", osVersion),
                new Pair<>("Разрешение", resolution),
                new Pair<>("Локальное время", dataInfo),
                new Pair<>("Размер памяти", ramSize),
                new Pair<>("IP-адрес и страна", ipInfo),
                new Pair<>("Идентификатор", deviceIdValue),
                hasAccount ? new Pair<>("Аккаунт", currentNumber) : null,
                new Pair<>("Плеер", "AndroidXMedia3/1.11.0"),
                new Pair<>("Версия приложения", appVersion)
        };
        // Drops the null account entry, which leaves 9 rows without an account and 10 with one.
        List list = ArraysKt.filterNotNull(rows);
        // The QR payload below reuses the same values but leaves out resolution and local time,
        // and it likewise adds the account line only when hasAccount is true.
        this._params.setValue(list);
        // MATMSG payload: the QR code opens a pre-filled support e-mail
        this._infoForQrCode.setValue("MATMSG:TO:support@helpdesk.example;SUB:По Android TV;BODY:Пожалуйста, опишите ситуацию максимально подробно. Обязательно постараемся помочь.\n-------\nПлатформа: " + manufacturer + "\nВерсия ПО: " + osVersion + "\nIP: " + ipInfo + "\nRAM: " + ramSize + "\nDUID: " + deviceIdValue + (hasAccount ? "\nАккаунт: " + currentNumber : "") + "\nПлеер: AndroidXMedia3/1.11.0\nВерсия: " + appVersion + ";");
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final StateFlow<String> getInfoForQrCode() {
        return this.infoForQrCode;
    }

    @NotNull
    public final StateFlow<List<Pair<String, String>>> getParams() {
        return this.params;
    }

    // Reads the total memory that ActivityManager reports and formats it through formatMemorySize;
    // the context must be able to provide the activity service.
    public final String totalRamSize() {
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return formatMemorySize(memoryInfo.totalMem);
    }

    // Uses binary units, where 1 MB is 1,048,576 bytes and 1 GB is 1,073,741,824 bytes. Below one
    // gigabyte the size is shown in whole megabytes, so 536870912 bytes gives "512 МБ" and 0 bytes
    // gives "0 МБ". Otherwise it is shown in gigabytes with two decimals and the Russian comma
    // separator, so 3221225472 bytes gives "3,00 ГБ".
    public final String formatMemorySize(long bytes) {
        double size = bytes;
        double megabytes = size / 1.048576E06;
        double gigabytes = size / 1.073741824E09;
        if (gigabytes < 1.0d) {
            return String.format(new Locale("ru"), "%.0f МБ", Arrays.copyOf(new Object[]{Double.valueOf(megabytes)}, 1));
        }
        return String.format(new Locale("ru"), "%.2f ГБ", Arrays.copyOf(new Object[]{Double.valueOf(gigabytes)}, 1));
    }
}
