/*
 * Request body carrying the chain account address whose public key mapping the hub returns.
 */
package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /chain/query.
 */
public class QueryBlockChainInfoReq {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
