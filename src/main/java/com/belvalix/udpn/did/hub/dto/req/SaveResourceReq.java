/*
 * Request body that stores encrypted content at a URL under a grant, with the owner's public key
 * identifying whose resource it is.
 */
package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /resource/save; enKey is null when a grantee saves.
 */
public class SaveResourceReq {

    private String url;

    private String grant;

    /**
     * Encrypted content, which comes back as ResourceInfo.content when the resource is queried.
     */
    private String enContent;

    /**
     * The content key encrypted for the owner; per the class comment it stays null when a grantee,
     * not the owner, saves.
     */
    private String enKey;

    private String ownerPublicKey;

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

    public String getEnContent() {
        return enContent;
    }

    public void setEnContent(String enContent) {
        this.enContent = enContent;
    }

    public String getEnKey() {
        return enKey;
    }

    public void setEnKey(String enKey) {
        this.enKey = enKey;
    }

    public String getOwnerPublicKey() {
        return ownerPublicKey;
    }

    public void setOwnerPublicKey(String ownerPublicKey) {
        this.ownerPublicKey = ownerPublicKey;
    }
}
