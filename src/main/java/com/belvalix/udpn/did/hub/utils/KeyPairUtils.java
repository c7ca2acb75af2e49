/*
 * Validates decimal-string secp256k1 keys: a private key must parse and lie strictly between 0 and
 * the curve order n, and a public key must decode to a curve point through Secp256Utils.toPoint.
 */
package com.belvalix.udpn.did.hub.utils;

import java.math.BigInteger;

import org.web3j.crypto.Sign;

/**
 * Checks of decimal secp256k1 keys.
 */
public class KeyPairUtils {

    /**
     * 私钥为十进制，且 0 < k < n
     */
    public static boolean isPrivateKeyValid(String privateKey) {
        try {
            BigInteger key = new BigInteger(privateKey);
            return key.signum() > 0 && key.compareTo(Sign.CURVE_PARAMS.getN()) < 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 公钥为十进制，且是secp256k1曲线上的点
     */
    public static boolean isPublickKeyValid(String publicKey) {
        try {
            Secp256Utils.toPoint(publicKey);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 公钥是否由私钥导出
     */
    public static boolean isKeyPairMatch(String privateKey, String publicKey) {
        // Unlike the two checks above, this one catches nothing, so non-decimal or null input
        // throws instead of returning false.
        return Sign.publicKeyFromPrivate(new BigInteger(privateKey)).equals(new BigInteger(publicKey));
    }
}
