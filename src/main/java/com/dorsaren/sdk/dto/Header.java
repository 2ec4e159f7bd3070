/*
 * A name and value pair for an HTTP header, with a shared EMPTY instance.
 */
package com.dorsaren.sdk.dto;

import java.util.Map;

public class Header {
    String name;
    String value;

    public static final Header EMPTY = new Header("", "");

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public Header(Map.Entry<String, String> entries) {
        this.name = entries.getKey();
        this.value = entries.getValue();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * True for EMPTY and for any header whose name is empty, whatever its value.
     */
    public boolean isEmpty() {
        return this == EMPTY || name.isEmpty();
    }
}
