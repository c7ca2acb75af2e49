package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /conn/get: the DID whose public key the hub answers with.
 */
public class GetUidInfoReq {

    /**
     * DID to look up; the hub answers with its public key in GetUidInfoResp.
     */
    private String did;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
