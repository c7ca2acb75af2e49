/*
 * Holds the hub's base URL, to which RequestUtils appends each request path, and the hub's public
 * key as a string.
 */
package com.belvalix.udpn.did.hub.utils.config;

public class HubConfig {

	private String hubUrl;

	private String hubPublicKey;

	public String getHubUrl() {
		return this.hubUrl;
	}

	public void setHubUrl(String hubUrl) {
		this.hubUrl = hubUrl;
	}

	public String getHubPublicKey() {
		return this.hubPublicKey;
	}

	public void setHubPublicKey(String hubPublicKey) {
		this.hubPublicKey = hubPublicKey;
	}
}
