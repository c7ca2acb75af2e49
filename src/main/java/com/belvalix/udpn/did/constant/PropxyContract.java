/*
 * Relative endpoint paths for the DID proxy service, grouped as DID, authorized issuer, CPT data
 * template and credential calls. Each full path spells out its group's base constant as a prefix
 * rather than building on it.
 */
package com.belvalix.udpn.did.constant;

public class PropxyContract {
    /************************************ DID相关 ************************************/

    public static final String DID_CONTRACT = "/didContract";

    /**
     * CREATE_DID and CHAIN_DID_DOC hold the same path, so both reach the same endpoint.
     */
    public static final String CREATE_DID = "/didContract/storeDidDocumentOnChain";

    public static final String CHAIN_DID_DOC = "/didContract/storeDidDocumentOnChain";

    public static final String GET_DID_DOC = "/didContract/getDidDocument";

    public static final String UPDATE_DID_AUTH = "/didContract/resetDidAuth";


    /************************************ 授权机构相关 ************************************/

    public static final String ISSUER_CONTRACT = "/issuerContract";

    public static final String REG_UATH_ISSUER = "/issuerContract/createIssuer";

    public static final String QUERY_AUTH_ISSUE_LIST = "/issuerContract/getAllIssuerInfo";

    /************************************ 数据模板相关 ************************************/

    public static final String CPT_CONTRACT = "/cptContract";

    public static final String REG_CPT = "/cptContract/registerCpt";

    public static final String QUERY_CPT = "/cptContract/getAllCptList";

    public static final String UPDATE_CPT = "/cptContract/updateCpt";

    /************************************ VC凭证相关 ************************************/

    public static final String REVOKE_CREDENT = "/cptContract/revokeCredential";

    /**
     * The credential revocation paths sit under the CPT contract prefix, not under a prefix of
     * their own.
     */
    public static final String GET_REVOKE_CRED_LIST = "/cptContract/getRevokedCredList";


}
