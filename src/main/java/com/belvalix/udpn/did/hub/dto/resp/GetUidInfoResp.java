package com.belvalix.udpn.did.hub.dto.resp;

/**
 * Data of /conn/get: the public key of the DID asked for.
 */
public class GetUidInfoResp {

    /**
     * Public key registered for the DID given in GetUidInfoReq.
     */
    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
