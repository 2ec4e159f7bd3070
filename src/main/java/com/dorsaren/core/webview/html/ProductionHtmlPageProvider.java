/*
 * Builds a fixed HTML page whose body sets a version global on window and then loads one script,
 * whose address comes from the injected configuration. The page is paired with a constant base
 * URL.
 */
package com.dorsaren.core.webview.html;

import com.dorsaren.core.TeleportConfiguration;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ProductionHtmlPageProvider implements HtmlPageProvider {
    @NotNull
    public final TeleportConfiguration configuration;

    public ProductionHtmlPageProvider(@NotNull TeleportConfiguration configuration) {

        this.configuration = configuration;
    }

    @NotNull
    @Override
    public String getHtmlPage() {
        // replaceIndent with an empty indent strips the shared leading spaces and drops the blank
        // first and last lines, so the result starts at the doctype line.
        return StringsKt.replaceIndent("\n            <!DOCTYPE html>\n            <html>\n            <head></head>\n            <body>\n            <script>if(window){window.SDK_VERSION=\"" + "0.8.0" + "\"}</script>\n            <script src=\"" + this.configuration.getScriptUri() + "\"></script>\n            </body>\n            </html>\n        ", "");
    }

    @NotNull
    @Override
    public String getBaseUrl() {
        return "https://cdn.teleport.media/";
    }
}
