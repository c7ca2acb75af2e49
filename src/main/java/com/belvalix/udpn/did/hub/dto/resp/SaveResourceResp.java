package com.belvalix.udpn.did.hub.dto.resp;

/**
 * Data of /resource/save (url); encryptKey is set by ResourceService, the owner's key encrypted with its public key.
 */
public class SaveResourceResp {

    private String url;

    /**
     * Not from the hub; ResourceService fills it with the owner's key encrypted with the owner's
     * public key.
     */
    private String encryptKey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
