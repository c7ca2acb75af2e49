/*
 * Request body carrying the public key whose presence at the hub is reported in
 * CheckUserResp.exists.
 */
package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /conn/check.
 */
public class CheckUserReq {

    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
