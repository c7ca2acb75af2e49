package com.belvalix.udpn.did.exception;

/**
 * Unchecked DID SDK error carrying an ErrorCode's numeric code, or the code a proxy answered.
 */
public class DidException extends RuntimeException {

    private final int code;

    /**
     * code is an ErrorCode code or a non-zero code from the proxy, so it may match no ErrorCode.
     */
    public DidException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
