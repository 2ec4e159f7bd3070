// Stand-in for an internal helper of the Yandex Mobile Ads SDK, which no registry serves: a view, if it is of the asked type.
package com.yandex.mobile.ads.impl;

import android.view.View;

public final class ViewTypeFinder {
    public <T extends View> T findView(Class<T> type, View view) {
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
