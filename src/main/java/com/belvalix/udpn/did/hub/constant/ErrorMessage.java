/*
 * Message texts for identity hub errors; each constant holds only a string, with no numeric code
 * as ErrorCode has. PUBLIC_KEY_EMPTY and PUBLICKEY_EMPTY carry the same text, as do
 * GRANT_PUBLICKEY_EMPTY and GRANT_PUBLIC_KEY_EMPTY, so code that must tell them apart has to
 * compare the constants, not the messages.
 */
package com.belvalix.udpn.did.hub.constant;

/**
 * 身份hub的错误信息
 */
public enum ErrorMessage {

    HUB_URL_EMPTY("hub url is empty"),
    HUB_PULIC_KEY_EMPTY("hub public key is empty"),
    GENERATE_KEY_ERROR("generate key pair failed"),
    PRIVATE_KEY_FORMAT_ERROR("private key format error"),
    PUBLIC_KEY_EMPTY("public key is empty"),
    PUBLIC_KEY_FORMAT_ERROR("public key format error"),
    PUBLIC_PRIVATE_KEY_NOT_MATCH("public key and private key do not match"),
    CONTNET_EMPTY("content is empty"),
    URL_EMPTY("url is empty"),
    URL_ERROR("url format error"),
    RESOURCE_INFO_EMPTY("resource info is empty"),
    KEY_IS_EMPTY("resource key is empty"),
    ENCRYPT_KEY_FAILED("encrypt key failed"),
    GRANT_NOT_NULL("grant is empty"),
    /**
     * Per this text, the valid grant names are WRITE, UPDATE and READ.
     */
    GRANT_ERROR("grant must be WRITE, UPDATE or READ"),
    GRANT_PUBLICKEY_EMPTY("grant public key is empty"),
    GRANT_PUBLIC_KEY_EMPTY("grant public key is empty"),
    GRANT_PUBLICKEY_ERROR("grant public key format error"),
    NO_NEED_ADD_PERMISSION("no need to grant a permission to yourself"),
    FLAG_ERROR("flag must be 0 or 1"),
    ADD_PERMISSION_FAILED("add permission failed"),
    DELETE_PERMISSION_FAILED("delete permission failed"),
    QUERY_PERMISSION_FAILED("query permission failed"),
    CHECK_PERMISSION_FAILED("check permission failed"),
    /**
     * These entries name the fields of a chain address mapping as in BlockChainInfo: address,
     * public key, chain type and addrId.
     */
    ADDRESS_PUBLICKEY_EMPTY("address and public key info is empty"),
    ADDRESS_EMPTY("address is empty"),
    PUBLICKEY_EMPTY("public key is empty"),
    CHAIN_TYPE_EMPTY("chain type is empty"),
    ADDR_ID_TYPE_EMPTY("addrId is empty");

    private final String message;

    ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
