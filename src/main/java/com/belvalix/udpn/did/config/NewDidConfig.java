/*
 * Serializable bean of five strings: a DID proxy URL, a node URL, and the DID, CPT and
 * authorized-issuer contract addresses. Unlike DidConfigInfo it has no defaults, so every field is
 * null until set. It also holds no key, gas, thread, timeout or polling settings.
 */
package com.belvalix.udpn.did.config;

import java.io.Serializable;

public class NewDidConfig implements Serializable {
    /**
     * Only a single URL is kept for proxy calls, with no mode flag or timeouts beside it.
     */
    private String didProxyUrl;

    private String nodeUrl;

    private String didContAddress;

    private String cptContAddress;

    private String authIssuerContAddress;

    public String getDidProxyUrl() {
        return didProxyUrl;
    }

    public void setDidProxyUrl(String didProxyUrl) {
        this.didProxyUrl = didProxyUrl;
    }

    public String getNodeUrl() {
        return nodeUrl;
    }

    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    public String getDidContAddress() {
        return didContAddress;
    }

    public void setDidContAddress(String didContAddress) {
        this.didContAddress = didContAddress;
    }

    public String getCptContAddress() {
        return cptContAddress;
    }

    public void setCptContAddress(String cptContAddress) {
        this.cptContAddress = cptContAddress;
    }

    public String getAuthIssuerContAddress() {
        return authIssuerContAddress;
    }

    public void setAuthIssuerContAddress(String authIssuerContAddress) {
        this.authIssuerContAddress = authIssuerContAddress;
    }
}
