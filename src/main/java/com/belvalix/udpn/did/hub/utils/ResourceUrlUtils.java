/*
 * Converts between DIDs and hub resource URLs by swapping fixed nine-character prefixes, without
 * validating the input.
 */
package com.belvalix.udpn.did.hub.utils;

/**
 * 这里使用udpn中DID的规范，不做具体的规范性检查，所以，使用中需要符合
 */
public class ResourceUrlUtils {

    public final static String PREFIX = "hub:udpn:";
    public final static String DID_PREFIX = "hub:udpn:";
    public final static String SPARE = "/";
    public final static String DID = "did:udpn:";

    /**
     * The DID's first nine characters are dropped, so "did:udpn:abc" with id "1" becomes
     * "hub:udpn:abc/1".
     */
    public static String getURL(String did, String id) {
        return PREFIX + did.substring(DID_PREFIX.length(), did.length()) + SPARE + id;
    }

    public static String getDid(String url) {
        return DID + url.substring(DID_PREFIX.length(), url.length());
    }

    public static boolean checkUrl(String url) {

        return true;
    }
}
