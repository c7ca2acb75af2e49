/*
 * Reply data telling whether the hub knows the public key; the value is null when the hub omits
 * it.
 */
package com.belvalix.udpn.did.hub.dto.resp;

/**
 * Data of /conn/check.
 */
public class CheckUserResp {

    private Boolean exists;

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }
}
