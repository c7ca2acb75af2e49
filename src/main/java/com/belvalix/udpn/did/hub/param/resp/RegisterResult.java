/*
 * Registration outcome as a nullable Boolean result and a message; a null result means the value
 * was never set.
 */
package com.belvalix.udpn.did.hub.param.resp;

public class RegisterResult {

    private Boolean result;

    private String message;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
