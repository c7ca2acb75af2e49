/*
 * Base configuration shared by chain-specific subclasses: the chain type, a proxy mode flag and
 * the proxy settings.
 */
package com.belvalix.udpn.did.config;

public class DidConfig {
    /**
     * 区块链类型
     */
    protected String type;

    /**
     * proxy模式是否开启
     */
    protected boolean proxyMode;

    /**
     * proxy模式配置
     */
    private DidProxyConfig proxyConfig;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DidProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    public void setProxyConfig(DidProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
    }

    /**
     * proxyMode is a primitive boolean, so it reads false until set, while type and proxyConfig
     * read null.
     */
    public boolean isProxyMode() {
        return proxyMode;
    }

    public void setProxyMode(boolean proxyMode) {
        this.proxyMode = proxyMode;
    }
}
