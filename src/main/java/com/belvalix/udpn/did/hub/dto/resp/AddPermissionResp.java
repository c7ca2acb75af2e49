package com.belvalix.udpn.did.hub.dto.resp;

/**
 * Data of /auth/add: the granted url (a new one for WRITE).
 */
public class AddPermissionResp {

    /**
     * For WRITE a new url, otherwise the url the grant was made on.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
