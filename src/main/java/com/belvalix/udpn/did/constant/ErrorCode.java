/*
 * Fixed catalog of numeric codes with English messages, passed together into DidException, as
 * DIDClient does with getCode and getMessage. Codes are grouped by range: 1000xx for parameters,
 * 1001xx for configuration and 1002xx for contract addresses.
 */
package com.belvalix.udpn.did.constant;

/**
 * DID SDK 错误码.
 */
public enum ErrorCode {

    PARAMETER_IS_EMPTY(100001, "parameter is empty"),

    PARAMETER_ILLEGAL_FORMAT(100002, "parameter format is illegal"),

    /**
     * The 1001xx entries cover configuration, from a missing or malformed file through the proxy
     * settings to the node URL and key.
     */
    CONFIG_FILE_NOT_FOUND(100101, "config file not found"),

    CONF_FILE_FOMRAT_ERROR(100102, "config file format error"),

    DID_CONFIG_NOT_EXISTS(100103, "did config does not exist"),

    DID_BLOCK_CHAIN_TYPE_IS_EMPTY(100104, "did block chain type is empty or not supported"),

    DID_PROXY_MODE_ILLEGLE(100105, "did proxy mode is illegal"),

    DID_PROXY_URL_EMPTY(100106, "did proxy url is empty"),

    DID_PROXY_CONN_TIMEOUT_EMPTY(100107, "did proxy connect timeout is empty"),

    DID_PROXY_CONN_TIMEOUT_FORMAT(100108, "did proxy connect timeout format error"),

    DID_PROXY_READ_TIMEOUT_EMPTY(100109, "did proxy read timeout is empty"),

    DID_PROXY_READ_TIMEOUT_FORMAT(100110, "did proxy read timeout format error"),

    DID_NODE_URL_EMPTY(100111, "did node url is empty"),

    NODE_PRIVATE_KEY_IS_EMPTY(100112, "node account private key is empty"),

    /**
     * The 1002xx block pairs each contract's proxy address with its ProxyAdmin address, matching
     * the two fields of ProxyContractAddress.
     */
    DID_CONTRACT_ADDRESS_IS_EMPTY(100201, "did contract address is empty"),

    DID_PROXY_CONTRACT_ADDRESS_IS_EMPTY(100202, "did proxy admin contract address is empty"),

    CPT_CONTRACT_ADDRESS_IS_EMPTY(100203, "cpt contract address is empty"),

    CPT_PROXY_CONTRACT_ADDRESS_IS_EMPTY(100204, "cpt proxy admin contract address is empty"),

    AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY(100205, "auth issuer contract address is empty"),

    AUTH_ISSUER_PROXY_CONTRACT_ADDRESS_IS_EMPTY(100206, "auth issuer proxy admin contract address is empty");

    /**
     * 错误码
     */
    private final int code;

    /**
     * 错误描述
     */
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Codes are plain ints. DidException also carries codes returned by the proxy, so a caller
     * cannot assume that every code it sees is listed here.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
