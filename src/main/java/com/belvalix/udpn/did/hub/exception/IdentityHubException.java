/*
 * Unchecked exception that the hub service code throws for bad input and for failed hub calls.
 */
package com.belvalix.udpn.did.hub.exception;

public class IdentityHubException extends RuntimeException {

    public IdentityHubException(String message, Throwable cause) {
        super(message, cause);
    }

    public IdentityHubException(String message) {
        super(message);
    }

}
