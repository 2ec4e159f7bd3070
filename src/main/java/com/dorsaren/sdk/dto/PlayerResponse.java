/*
 * Gathers everything the proxy needs to answer the player, with the body given as a stream along
 * with its byte size.
 */
package com.dorsaren.sdk.dto;

import java.io.InputStream;
import java.util.Map;

/**
 * A response handed to the player through the local proxy.
 */
public interface PlayerResponse {
    int getCode();

    Map<String, String> getHeaders();

    String getMimeType();

    InputStream getInputStream();

    long getSize();
}
