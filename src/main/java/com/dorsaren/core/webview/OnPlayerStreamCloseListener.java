/*
 * Callback that receives a stream id and a boolean instantiation flag.
 */
package com.dorsaren.core.webview;

import org.jetbrains.annotations.NotNull;

public interface OnPlayerStreamCloseListener {
    void onPlayerStreamClose(@NotNull String streamId, boolean streamInstantiated);
}
