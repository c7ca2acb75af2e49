/*
 * Reply data for registering a chain address mapping: a nullable Boolean result and a message. The
 * JSON key follows the restult accessors, so renaming them changes the binding.
 */
package com.belvalix.udpn.did.hub.dto.resp;

/**
 * Data of /chain/register.
 */
public class AddBlockChainResp {

    private Boolean restult;

    private String message;

    public Boolean getRestult() {
        return restult;
    }

    public void setRestult(Boolean restult) {
        this.restult = restult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
