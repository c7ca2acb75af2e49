/*
 * Holds the proxy service URL and its connect and read timeouts, which the field comments give in
 * seconds, for use when the config selects proxy mode. Values are stored exactly as given. The
 * DID_PROXY_* entries in ErrorCode name the empty and malformed cases for these fields.
 */
package com.belvalix.udpn.did.config;

/**
 * proxy模式配置: DID proxy service URL and its timeouts in seconds.
 */
public class DidProxyConfig {
    /**
     * proxy服务URL
     */
    private String URL;

    /**
     * 连接超时时间(秒)
     */
    private Integer connectTimeout;

    /**
     * 读取超时时间(秒)
     */
    private Integer readTimeout;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }
}
