/*
 * Holds the fixed names callers use to reach one content provider: its authority string, a content
 * Uri built from that authority on first use, the column names of widget rows, and a method name
 * with its request key.
 */
package ru.evlatix.partner.widgets;

import android.net.Uri;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ExternalWidgetsContract {

    public ExternalWidgetsContract() {
    }

    @NotNull
    public static final String AUTHORITY = "ru.evlatix.tv.provider.ExternalWidgetsProvider";

    @NotNull
    public static final Lazy authorityUriDelegate = LazyKt.lazy(new Function0<Uri>() {
        @Override
        @NotNull
        public final Uri invoke() {
            return new Uri.Builder()
                    .scheme("content")
                    .authority(AUTHORITY)
                    .build();
        }
    });

    @NotNull
    public static Uri getAUTHORITY_URI() {
        // The cast is needed because the delegate is a raw Lazy; the lambda above only ever
        // produces a Uri.
        return (Uri) authorityUriDelegate.getValue();
    }

    /**
     * Changing any string value here changes the name every caller sends, while the Java constant
     * name stays the same, so callers still compile.
     */
    @NotNull
    public static final String COLUMN_ID = "id";

    @NotNull
    public static final String COLUMN_GALLERY_ID = "id_gallery";

    @NotNull
    public static final String COLUMN_WIDGET_ID = "id_widget";

    @NotNull
    public static final String COLUMN_TITLE = "title";

    @NotNull
    public static final String COLUMN_SUBTITLE = "subtitle";

    @NotNull
    public static final String COLUMN_IMAGE_URL = "image_model_url";

    @NotNull
    public static final String COLUMN_DEEPLINK = "deep_link";

    @NotNull
    public static final String COLUMN_TYPE = "type";

    @NotNull
    public static final String COLUMN_BACKDROP_TITLE = "backdrop_title";

    @NotNull
    public static final String COLUMN_BACKDROP_DESCRIPTION = "backdrop_description_text";

    @NotNull
    public static final String COLUMN_BACKDROP_IMAGE_URL = "backdrop_image_model_url";

    @NotNull
    public static final String COLUMN_BACKDROP_PREROLL_URL = "backdrop_preroll_url";

    @NotNull
    public static final String COLUMN_BACKDROP_LOGO_IMAGE_URL = "backdrop_logo_image_model_url";

    @NotNull
    public static final String COLUMN_BACKDROP_LOGO_TEXT = "backdrop_logo_text";

    /**
     * Like the columns, these are plain strings; this class gives them no behaviour beyond their
     * spelling.
     */
    @NotNull
    public static final String METHOD_POST_PARTNER_WIDGETS = "post_partner_widgets";

    @NotNull
    public static final String REQUESTS_POST_PARTNER_WIDGETS_KEY = "widgets";

    /**
     * Every member is static, so INSTANCE carries no state of its own.
     */
    @NotNull
    public static final ExternalWidgetsContract INSTANCE = new ExternalWidgetsContract();
}
