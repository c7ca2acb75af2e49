/*
 * Outcome of revoking a grant: a success flag, spelled succes in its accessors and therefore in
 * JSON, plus a message.
 */
package com.belvalix.udpn.did.hub.param.resp;

public class DeletePermissionResult {

    private boolean succes;

    private String message;

    public boolean isSucces() {
        return succes;
    }

    public void setSucces(boolean succes) {
        this.succes = succes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
