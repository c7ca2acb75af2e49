/*
 * Result of creating a DID: the DID string, its document as a fastjson JSONObject, and two
 * decimal-string key pairs, one held as authKeyInfo and one as recyKeyInfo. Tests compare the
 * document's JSON text with what the chain or the proxy stores for the DID, and check that the
 * auth public key derives from its private key.
 */
package com.belvalix.udpn.did.protocol.response;

import com.alibaba.fastjson.JSONObject;
import com.belvalix.udpn.did.protocol.common.KeyPair;

import java.io.Serializable;

/**
 * A new DID, its document and the auth and recovery key pairs it was made from.
 */
public class CreateDidData implements Serializable {

	private String did;

	private JSONObject didDocument;

	private KeyPair authKeyInfo;

	private KeyPair recyKeyInfo;

	public String getDid() {
		return this.did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public JSONObject getDidDocument() {
		return this.didDocument;
	}

	public void setDidDocument(JSONObject didDocument) {
		this.didDocument = didDocument;
	}

	public KeyPair getAuthKeyInfo() {
		return this.authKeyInfo;
	}

	public void setAuthKeyInfo(KeyPair authKeyInfo) {
		this.authKeyInfo = authKeyInfo;
	}

	public KeyPair getRecyKeyInfo() {
		return this.recyKeyInfo;
	}

	public void setRecyKeyInfo(KeyPair recyKeyInfo) {
		this.recyKeyInfo = recyKeyInfo;
	}
}
