/*
 * Builds a hub configuration from a URL and public key, throwing IdentityHubException when either
 * is null or blank, and keeps one per thread: putConfig stores it for the calling thread and
 * getConfig returns it, or null if that thread stored none.
 */
package com.belvalix.udpn.did.hub.utils.config;

import com.belvalix.udpn.did.hub.constant.ErrorMessage;
import com.belvalix.udpn.did.hub.exception.IdentityHubException;

public class ConfigCache {
	public static final String HUB_URL = "hub.url";

	public static final String HUB_PUBLIC_KEY = "hub.publickey";

	/**
	 * Each thread has its own value, so a config put on one thread is not returned by getConfig on
	 * another.
	 */
	private static final ThreadLocal<HubConfig> configThreadLocal = new ThreadLocal<HubConfig>();

	public static synchronized void putConfig(HubConfig config) {
		if (config != null)
			configThreadLocal.set(config);
	}

	public static synchronized HubConfig getConfig() {
		return configThreadLocal.get();
	}

	public static HubConfig parseConfigInfo(String hubUrl, String hubPublicKey) {
		HubConfig config = new HubConfig();
		// The URL is checked first, so when both values are blank only the URL error is thrown.
		if (hubUrl != null && !hubUrl.trim().isEmpty()) {
			config.setHubUrl(hubUrl);
		} else {
			throw new IdentityHubException(ErrorMessage.HUB_URL_EMPTY.getMessage());
		}

		if (hubPublicKey != null && !hubPublicKey.trim().isEmpty()) {
			config.setHubPublicKey(hubPublicKey);
		} else {
			throw new IdentityHubException(ErrorMessage.HUB_PULIC_KEY_EMPTY.getMessage());
		}

		return config;
	}

}
