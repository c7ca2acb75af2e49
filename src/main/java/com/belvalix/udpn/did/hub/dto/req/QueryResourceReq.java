/*
 * Request body naming one resource URL; the reply holds encrypted content and a key.
 */
package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /resource/query.
 */
public class QueryResourceReq {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
