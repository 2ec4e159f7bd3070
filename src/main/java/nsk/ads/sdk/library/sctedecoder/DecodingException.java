/*
 * Checked error whose message says which check rejected the payload, such as a section that ends
 * too early.
 */
package nsk.ads.sdk.library.sctedecoder;

/**
 * Thrown when a SCTE-35 payload is not valid base64 or its splice_info_section is malformed.
 */
public class DecodingException extends Exception {
    public DecodingException(String message) {
        super(message);
    }
}
