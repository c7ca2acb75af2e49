/*
 * Request body that names the grant to revoke by resource URL, grantee public key and grant name.
 * The signature covers a string built by PermissionUtils, not this JSON.
 */
package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /auth/delete; signed as PermissionUtils.getDeleteHashContentStr.
 */
public class DeletePermissionReq {

    private String url;

    private String grantPublicKey;

    private String grant;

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
}
