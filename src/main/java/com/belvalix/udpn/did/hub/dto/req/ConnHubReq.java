/*
 * Request body carrying the public key used to connect to the hub; the reply is ConnHubResp.
 */
package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /conn/conn.
 */
public class ConnHubReq {

    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
