/*
 * Encrypts and decrypts strings with AES in GCM mode, passing keys and ciphertexts as Base64 text.
 * encrypt draws a fresh random 12-byte IV on each call and prepends it to the ciphertext, which
 * already ends in a 16-byte tag. decrypt splits that IV back off, so both sides must use this
 * layout. A wrong key or altered data makes doFinal throw instead of returning garbage.
 */
package com.belvalix.udpn.did.hub.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM: a key is Base64 of 256 bits, a ciphertext is Base64 of iv(12)|ciphertext|tag.
 */
public class AesUtils {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    /**
     * 生成随机的256位AES秘钥
     */
    public static String generalKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        return Base64.getEncoder().encodeToString(generator.generateKey().getEncoded());
    }

    /**
     * 加密
     */
    public static String encrypt(String content, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes(StandardCharsets.UTF_8));
        // Example: 5 UTF-8 bytes encrypt to 5 + 16 bytes, so the result is 12 + 21 = 33 bytes
        // before Base64 encoding.
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
    }

    /**
     * 解密
     */
    public static String decrypt(String content, String key) throws Exception {
        byte[] data = Base64.getDecoder().decode(content);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH));
        // Input too short to hold the 12-byte IV and the 16-byte tag fails at this point.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key must decode to 16, 24 or 32 bytes, or init throws; generalKey always produces
        // 32.
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
