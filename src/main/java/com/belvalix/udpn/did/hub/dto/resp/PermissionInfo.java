/*
 * One grant entry from a permission query: the granting DID (uid), the grantee public key, the
 * resource URL and the grant name. These are the same four fields that CheckPermissionReq sends.
 */
package com.belvalix.udpn.did.hub.dto.resp;

/**
 * One grant listed by /auth/query: uid granted grant on url to grantPublicKey.
 */
public class PermissionInfo {

    private String uid;

    private String grantPublicKey;

    private String url;

    private String grant;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGrantPublicKey() {
        return grantPublicKey;
    }

    public void setGrantPublicKey(String grantPublicKey) {
        this.grantPublicKey = grantPublicKey;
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
