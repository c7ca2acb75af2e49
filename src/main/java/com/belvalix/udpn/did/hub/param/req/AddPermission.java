/*
 * Caller-side parameters for granting a permission on a resource URL to a grantee public key under
 * a grant name.
 */
package com.belvalix.udpn.did.hub.param.req;

/**
 * resourceKey, when given for READ/UPDATE, is sent as the grant key unchanged.
 */
public class AddPermission {

    private String grantPublicKey;

    private String grant;

    private String url;

    /**
     * Optional. When given for READ or UPDATE, it is used unchanged as the grant key, and
     * AddPermissionResult.key then comes back null instead of holding a new key.
     */
    private String resourceKey;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }
}
