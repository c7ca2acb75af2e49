package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /auth/add; signed as PermissionUtils.getAddHashContentStr, not as JSON. key is for the grantee, key1 (WRITE only) for the owner.
 */
public class AddPermissionReq {

    private String url;

    /**
     * Grantee's public key; granting to the caller itself has its own error,
     * NO_NEED_ADD_PERMISSION.
     */
    private String grantPublicKey;

    /**
     * One of WRITE, UPDATE or READ (see GRANT_ERROR).
     */
    private String grant;

    private String key;

    /**
     * Set only for WRITE grants; null for READ and UPDATE.
     */
    private String key1;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGrantPublicKey() {
        return grantPublicKey;
    }

    public void setGrantPublicKey(String grantPublicKey) {
        this.grantPublicKey = grantPublicKey;
    }

    public String getGrant() {
        return grant;
    }

    public void setGrant(String grant) {
        this.grant = grant;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }
}
