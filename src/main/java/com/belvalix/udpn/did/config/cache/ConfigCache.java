/*
 * Process-wide holder for a single DidConfig, kept in a static map under the one key CONFIG_KEY,
 * with both accessors synchronized on the class.
 */
package com.belvalix.udpn.did.config.cache;

import com.belvalix.udpn.did.config.DidConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigCache {
    /**
     * 缓存主键
     */
    public static final String CONFIG_KEY = "didConfigInfo";

    /**
     * DID配置信息缓存
     */
    private static final Map<String, DidConfig> configInfo = new HashMap<String, DidConfig>();

    /**
     * Each put replaces the previous config, and get returns null until the first put.
     */
    public synchronized static void putConfig(DidConfig config) {
        configInfo.put(CONFIG_KEY, config);
    }

    public synchronized static DidConfig getConfig() {
        return configInfo.get(CONFIG_KEY);
    }

}
