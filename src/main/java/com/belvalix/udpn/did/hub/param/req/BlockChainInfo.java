/*
 * Maps a chain account address to a public key, together with a chain type and an addrId.
 * AddBlockChainReq sends this for registration, and QueryBlockChainInfoResp returns it for a
 * lookup by address.
 */
package com.belvalix.udpn.did.hub.param.req;

/**
 * Mapping of a chain account address to a public key.
 */
public class BlockChainInfo {

    private String address;

    private String publicKey;

    private String chainType;

    /**
     * Used as it stands; ErrorMessage has an empty-value text for this field, as it does for the
     * other three.
     */
    private String addrId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getChainType() {
        return chainType;
    }

    public void setChainType(String chainType) {
        this.chainType = chainType;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }
}
