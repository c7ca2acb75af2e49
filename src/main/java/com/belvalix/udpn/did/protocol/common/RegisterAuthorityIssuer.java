/*
 * Adds a key pair to the fields inherited from AuthorityIssuer.
 */
package com.belvalix.udpn.did.protocol.common;

public class RegisterAuthorityIssuer extends AuthorityIssuer {
	private KeyPair keyInfo;

	public KeyPair getKeyInfo() {
		return this.keyInfo;
	}

	public void setKeyInfo(KeyPair keyInfo) {
		this.keyInfo = keyInfo;
	}
}
