package com.belvalix.udpn.did.hub.param.resp;

/**
 * key is the plain AES key of the grant (null when the caller gave a resource key).
 */
public class AddPermissionResult {

    /**
     * Unencrypted, unlike the keys in requests and ResourceInfo; null when a resourceKey was
     * given.
     */
    private String key;

    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
