package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /auth/query: flag 0 grants made by the caller, 1 grants made to it, 2 both.
 */
public class QueryPermissionReq {

    /**
     * Boxed, so an unset flag is null, not 0, which would mean grants made by the caller.
     */
    private Integer flag;

    private String grantPublicKey;

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getGrantPublicKey() {
        return grantPublicKey;
    }

    public void setGrantPublicKey(String grantPublicKey) {
        this.grantPublicKey = grantPublicKey;
    }
}
