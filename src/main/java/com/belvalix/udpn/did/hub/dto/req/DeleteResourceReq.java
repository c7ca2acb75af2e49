/*
 * Request body that identifies a resource by its URL and its owner's public key. A 200 reply with
 * empty data means the resource is gone.
 */
package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /resource/delete.
 */
public class DeleteResourceReq {

    private String ownerPublicKey;

    private String url;

    public String getOwnerPublicKey() {
        return ownerPublicKey;
    }

    public void setOwnerPublicKey(String ownerPublicKey) {
        this.ownerPublicKey = ownerPublicKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
