package com.belvalix.udpn.did.hub.utils;

/**
 * secp256k1 types of the hub client.
 */
public class ECC {

    /**
     * 公私钥对，均为十进制字符串
     */
    public static class KeyPair extends com.belvalix.udpn.did.protocol.common.KeyPair {

    }
}
