/*
 * Holds a hub URL and public key as a serializable value, and validate reports the first missing
 * one as an error message instead of throwing.
 */
package com.belvalix.udpn.did.hub.utils.config;

import com.belvalix.udpn.did.hub.constant.ErrorMessage;

import java.io.Serializable;

public class HubInfo implements Serializable {

	private String hubURL;

	private String hubPublicKey;

	public String getHubURL() {
		return this.hubURL;
	}

	public void setHubURL(String hubURL) {
		this.hubURL = hubURL;
	}

	public String getHubPublicKey() {
		return this.hubPublicKey;
	}

	public void setHubPublicKey(String hubPublicKey) {
		this.hubPublicKey = hubPublicKey;
	}

	/**
	 * Returns null only when both are set; a whitespace-only value counts as missing, and the URL
	 * is checked before the key.
	 */
	public String validate() {
		if (this.hubURL == null || this.hubURL.trim().isEmpty()) {
			return ErrorMessage.HUB_URL_EMPTY.getMessage();
		}

		if (this.hubPublicKey == null || this.hubPublicKey.trim().isEmpty()) {
			return ErrorMessage.HUB_PULIC_KEY_EMPTY.getMessage();
		}

		return null;

	}
}
