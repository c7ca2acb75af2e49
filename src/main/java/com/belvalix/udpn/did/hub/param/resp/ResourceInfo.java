package com.belvalix.udpn.did.hub.param.resp;

/**
 * content is AES-encrypted; key is the AES key encrypted for the caller (decrypt with the handler).
 */
public class ResourceInfo {

    private String content;

    /**
     * Decrypt with HubSecurityHandler.decrypt, then use the result as the AesUtils key for
     * content.
     */
    private String key;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
