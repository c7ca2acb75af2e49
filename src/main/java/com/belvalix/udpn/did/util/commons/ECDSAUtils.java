/*
 * Generates secp256k1 key pairs and signs messages with them, keys travelling as decimal strings
 * that are parsed to and from BigInteger. sign passes the UTF-8 bytes of the message to web3j's
 * signMessage and packs the result into a fixed-size array encoded as Base64.
 */
package com.belvalix.udpn.did.util.commons;

import com.belvalix.udpn.did.protocol.common.KeyPair;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;

/**
 * secp256k1 keys and signatures: keys are decimal strings, a signature is Base64 of r|s|v.
 */
public class ECDSAUtils {

    /**
     * 生成公私钥对
     */
    public static KeyPair createKey() throws Exception {
        ECKeyPair ecKeyPair = Keys.createEcKeyPair();
        KeyPair keyPair = new KeyPair();
        keyPair.setPrivateKey(ecKeyPair.getPrivateKey().toString());
        keyPair.setPublicKey(ecKeyPair.getPublicKey().toString());
        return keyPair;
    }

    /**
     * 对消息签名（keccak256 哈希后签名）
     */
    public static String sign(String msg, String privateKey, String publicKey) {
        ECKeyPair ecKeyPair = new ECKeyPair(new BigInteger(privateKey), new BigInteger(publicKey));
        Sign.SignatureData data = Sign.signMessage(msg.getBytes(StandardCharsets.UTF_8), ecKeyPair);
        // Layout: bytes 0 to 31 hold r, 32 to 63 hold s, and byte 64 the recovery value v; 65
        // bytes encode to an 88-character Base64 string.
        byte[] signature = new byte[65];
        System.arraycopy(data.getR(), 0, signature, 0, 32);
        System.arraycopy(data.getS(), 0, signature, 32, 32);
        signature[64] = data.getV()[0];
        return Base64.getEncoder().encodeToString(signature);
    }
}
