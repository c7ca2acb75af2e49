/*
 * Outcome of registering with the hub: a success flag, a message and the key pair involved.
 * ConnHubResp reuses the same fields for the connection reply.
 */
package com.belvalix.udpn.did.hub.param.resp;

public class RegisterHubResult {

    /**
     * A primitive boolean, so a value that was never set reads as false.
     */
    private boolean success;

    private String message;

    // the registered key pair; register(KeyPairInfo) sets it, so keys the SDK generated reach the caller
    private String privateKey;

    /**
     * A decimal string, the same format that KeyPairInfo uses.
     */
    private String publicKey;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
