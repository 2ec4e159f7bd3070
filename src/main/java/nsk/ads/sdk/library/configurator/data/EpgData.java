/*
 * Serializable record pairing an EPG content category with a theme; the get-style getters return
 * the same components as the record accessors.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;

import java.util.Objects;

import java.io.Serializable;

/**
 * Registry class of EPG
 *
 * @param contentCategory EPG category
 * @param contentTheme    EPG theme
 */
public record EpgData(String contentCategory, String contentTheme) implements Serializable {

    public String getContentCategory() {
        return contentCategory;
    }

    public String getContentTheme() {
        return contentTheme;
    }

    /**
     * Hashes the same two components that the record's generated equals compares, so equal records
     * still hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(contentCategory, contentTheme);
    }

    @NonNull
    @Override
    public String toString() {
        return "EpgData[" +
                "contentCategory=" + contentCategory + ", " +
                "contentTheme=" + contentTheme + ']';
    }

}
