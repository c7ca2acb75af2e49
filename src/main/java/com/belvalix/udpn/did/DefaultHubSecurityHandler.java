package com.belvalix.udpn.did;

import com.belvalix.udpn.did.hub.utils.Secp256Utils;

/**
 * HubSecurityHandler over a decimal key pair; the private key may be null (public key only), then
 * the request goes unsigned and an extra message with its signature stands in for it.
 */
public class DefaultHubSecurityHandler implements HubSecurityHandler {

    /**
     * Null for a public-key-only handler.
     */
    private String privateKey;

    private String publicKey;

    private String extraMsg;

    private String extraSign;

    public DefaultHubSecurityHandler(String privateKey, String publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    @Override
    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public String sign(String content) {
        if (privateKey == null) {
            // Callers must read null as "unsigned" and send extraMsg and extraSign in its place,
            // not treat it as an error.
            return null;
        }
        return Secp256Utils.sign(content, privateKey);
    }

    @Override
    public String decrypt(String content) throws Exception {
        // With a public-key-only handler, privateKey is passed on as null.
        return Secp256Utils.decrypt(content, privateKey);
    }

    /**
     * 附加消息及其签名，随请求头发给hub
     */
    public void setExtraMsg(String extraMsg, String extraSign) {
        // Stored as given; nothing here checks that extraSign signs extraMsg.
        this.extraMsg = extraMsg;
        this.extraSign = extraSign;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public String getExtraSign() {
        return extraSign;
    }
}
