package nsk.ads.sdk.library.configurator.data;

import java.util.Objects;

import java.io.Serializable;

/**
 * @param nscId nsc id
 * @param gender gender
 * @param age age
 */
public record DmpData(String nscId, int gender, int age) implements Serializable {

    @Override
    public int hashCode() {
        // Must stay consistent with the record's generated equals, which compares these same three
        // components.
        return Objects.hash(nscId, gender, age);
    }
}
