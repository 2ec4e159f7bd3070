/*
 * Supplies an HTML page string and the base URL paired with it.
 */
package com.dorsaren.core.webview.html;

import org.jetbrains.annotations.NotNull;

public interface HtmlPageProvider {
    @NotNull
    String getBaseUrl();

    @NotNull
    String getHtmlPage();
}
