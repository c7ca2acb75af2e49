/*
 * Request body that asks the hub whether one DID (uid) has granted a permission on a resource URL
 * to a public key. The reply is CheckPermissionResp, whose key is encrypted for the grantee.
 */
package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /auth/check: did uid grant grant on url to grantPublicKey.
 */
public class CheckPermissionReq {

    private String grantPublicKey;

    private String uid;

    private String url;

    /**
     * Holds a grant name such as WRITE, UPDATE or READ.
     */
    private String grant;

    public String getGrantPublicKey() {
        return grantPublicKey;
    }

    public void setGrantPublicKey(String grantPublicKey) {
        this.grantPublicKey = grantPublicKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGrant() {
        return grant;
    }

    public void setGrant(String grant) {
        this.grant = grant;
    }
}
