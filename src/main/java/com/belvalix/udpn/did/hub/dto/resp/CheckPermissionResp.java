package com.belvalix.udpn.did.hub.dto.resp;

/**
 * Data of /auth/check; key is the grant's key, encrypted for the grantee.
 */
public class CheckPermissionResp {

    private boolean succes;

    /**
     * Encrypted for the grantee; decrypt with its HubSecurityHandler before using it as an AES
     * key.
     */
    private String key;

    public boolean isSucces() {
        return succes;
    }

    public void setSucces(boolean succes) {
        this.succes = succes;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
