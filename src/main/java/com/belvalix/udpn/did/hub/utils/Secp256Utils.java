package com.belvalix.udpn.did.hub.utils;

import com.belvalix.udpn.did.util.commons.ECDSAUtils;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.math.ec.ECPoint;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * secp256k1: keys are decimal strings, a signature is ECDSAUtils' Base64 of r|s|v. encrypt is
 * ECIES: Base64 of the ephemeral public key (64 bytes) followed by AesUtils' iv|ciphertext, the AES
 * key being SHA-256 of the ECDH shared x-coordinate.
 */
public class Secp256Utils {

    /**
     * An uncompressed point without its 0x04 prefix: x in 32 bytes, then y in 32 bytes.
     */
    private static final int PUBLIC_KEY_LENGTH = 64;

    /**
     * 生成公私钥对
     */
    public static ECC.KeyPair createKey() throws Exception {
        ECKeyPair ecKeyPair = Keys.createEcKeyPair();
        ECC.KeyPair keyPair = new ECC.KeyPair();
        keyPair.setPrivateKey(ecKeyPair.getPrivateKey().toString());
        keyPair.setPublicKey(ecKeyPair.getPublicKey().toString());
        return keyPair;
    }

    /**
     * 用私钥签名
     */
    public static String sign(String msg, String privateKey) {
        // The public key is derived again from the private key because ECDSAUtils.sign takes both.
        return ECDSAUtils.sign(msg, privateKey, Sign.publicKeyFromPrivate(new BigInteger(privateKey)).toString());
    }

    /**
     * 用公钥加密
     */
    public static String encrypt(String msg, String publicKey) throws Exception {
        // A fresh ephemeral key for each call, so two encryptions of the same text differ.
        ECKeyPair ephemeral = Keys.createEcKeyPair();
        String key = sharedKey(toPoint(publicKey), ephemeral.getPrivateKey());
        byte[] encrypted = Base64.getDecoder().decode(AesUtils.encrypt(msg, key));
        // The ephemeral key is left-padded to exactly 64 bytes, so decrypt can split at a fixed
        // offset before the AES part.
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(PUBLIC_KEY_LENGTH + encrypted.length)
                .put(Numeric.toBytesPadded(ephemeral.getPublicKey(), PUBLIC_KEY_LENGTH)).put(encrypted).array());
    }

    /**
     * 用私钥解密
     */
    public static String decrypt(String content, String privateKey) throws Exception {
        byte[] data = Base64.getDecoder().decode(content);
        // The first 64 bytes are the ephemeral key. copyOf pads shorter input with zeros, which
        // decodePoint then refuses.
        String key = sharedKey(toPoint(Arrays.copyOf(data, PUBLIC_KEY_LENGTH)), new BigInteger(privateKey));
        return AesUtils.decrypt(Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, PUBLIC_KEY_LENGTH, data.length)), key);
    }

    /**
     * The point of a decimal public key; throws when the key is not a point of secp256k1.
     */
    static ECPoint toPoint(String publicKey) {
        // The key is left-padded to 64 bytes, e.g. when x starts with a zero byte. toBytesPadded
        // throws when the number needs more than 64 bytes.
        return toPoint(Numeric.toBytesPadded(new BigInteger(publicKey), PUBLIC_KEY_LENGTH));
    }

    private static ECPoint toPoint(byte[] publicKey) {
        byte[] encoded = new byte[PUBLIC_KEY_LENGTH + 1];
        encoded[0] = 0x04;
        System.arraycopy(publicKey, 0, encoded, 1, PUBLIC_KEY_LENGTH);
        // decodePoint refuses coordinates that are not on the curve
        return Sign.CURVE_PARAMS.getCurve().decodePoint(encoded);
    }

    private static String sharedKey(ECPoint publicPoint, BigInteger privateKey) throws Exception {
        // Both sides reach the same point, since ephemeral private × recipient public = recipient
        // private × ephemeral public. Only x is used.
        byte[] x = publicPoint.multiply(privateKey).normalize().getAffineXCoord().getEncoded();
        // AesUtils takes the key as the Base64 of this 32-byte digest.
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(x));
    }
}
