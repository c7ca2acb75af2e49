/*
 * Mutable, serializable pair of secp256k1 keys as decimal strings, filled by ECDSAUtils.createKey
 * from the BigInteger keys that web3j generates.
 */
package com.belvalix.udpn.did.protocol.common;

import java.io.Serializable;

/**
 * secp256k1 key pair; both keys are decimal strings.
 */
public class KeyPair implements Serializable {

	private String privateKey;

	private String publicKey;

	public String getPrivateKey() {
		return this.privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPublicKey() {
		return this.publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
