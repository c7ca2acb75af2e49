/*
 * Serializable request carrying a DID with a primary and a recovery key pair; its accessors do no
 * checks, so null or empty values pass through unchanged.
 */
package com.belvalix.udpn.did.protocol.request;

import com.belvalix.udpn.did.protocol.common.KeyPair;

import java.io.Serializable;

public class ResetDid implements Serializable {

	private String did;

	private KeyPair primaryKey;

	private KeyPair recoveryKey;

	public String getDid() {
		return this.did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public KeyPair getPrimaryKey() {
		return this.primaryKey;
	}

	public void setPrimaryKey(KeyPair primaryKey) {
		this.primaryKey = primaryKey;
	}

	public KeyPair getRecoveryKey() {
		return this.recoveryKey;
	}

	public void setRecoveryKey(KeyPair recoveryKey) {
		this.recoveryKey = recoveryKey;
	}
}
