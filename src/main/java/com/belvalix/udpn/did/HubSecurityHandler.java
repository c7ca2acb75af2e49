package com.belvalix.udpn.did;

/**
 * Holds the caller's keys for hub requests, so that the private key never leaves it.
 */
public interface HubSecurityHandler {

    /**
     * 调用者公钥（十进制）
     */
    String getPublicKey();

    /**
     * 用私钥签名，没有私钥时返回null
     */
    String sign(String content);

    /**
     * 用私钥解密Secp256Utils.encrypt加密的内容
     */
    String decrypt(String content) throws Exception;
}
