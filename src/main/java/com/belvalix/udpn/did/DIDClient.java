/*
 * Creates DIDs and records their documents, using the config that an init call put in the shared
 * ConfigCache. createDid builds two key pairs, the DID and a JSON document, and passes the
 * document to storeDidDocument unless told to stay local. That method reads the cached config and
 * takes one of two paths: it posts the did and document to the proxy service, or it signs a
 * storeDidDocument transaction on the DID contract through a node and then shuts the Web3j client
 * down. Local creation needs no config, but storing does.
 */
package com.belvalix.udpn.did;

import com.alibaba.fastjson.JSONObject;
import com.belvalix.udpn.command.DeployContract;
import com.belvalix.udpn.did.config.BesuDidConfig;
import com.belvalix.udpn.did.config.DidConfig;
import com.belvalix.udpn.did.config.DidConfigInfo;
import com.belvalix.udpn.did.config.cache.ConfigCache;
import com.belvalix.udpn.did.config.cache.ConfigUtils;
import com.belvalix.udpn.did.constant.ErrorCode;
import com.belvalix.udpn.did.constant.PropxyContract;
import com.belvalix.udpn.did.exception.DidException;
import com.belvalix.udpn.did.protocol.common.KeyPair;
import com.belvalix.udpn.did.protocol.response.CreateDidData;
import com.belvalix.udpn.did.service.besu.contract.DidContract;
import com.belvalix.udpn.did.util.ProxyContractResult;
import com.belvalix.udpn.did.util.ProxyContructUtils;
import com.belvalix.udpn.did.util.commons.ECDSAUtils;

import java.math.BigInteger;
import java.time.Instant;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.Keys;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.http.HttpService;
import org.web3j.tx.RawTransactionManager;
import org.web3j.tx.gas.StaticGasProvider;
import org.web3j.utils.Numeric;

/**
 * DID SDK 入口: init puts the parsed config into ConfigCache, createDid makes a DID and stores its
 * document on the DID contract, or through the DID proxy service in proxy mode.
 */
public class DIDClient {

    /**
     * Each DID made here is this prefix followed by a 0x-prefixed hex address.
     */
    public static final String DID_PREFIX = "did:udpn:";

    /**
     * The DID of a public key (decimal): the prefix and the key's address.
     */
    public static String didOf(String publicKey) {
        // publicKey must be a decimal integer string, or new BigInteger throws. Keys.getAddress
        // returns 40 hex digits without 0x, so a DID reads did:udpn:0x followed by 40 hex digits.
        return DID_PREFIX + Numeric.prependHexPrefix(Keys.getAddress(new BigInteger(publicKey)));
    }

    /**
     * 从配置文件初始化.
     * @param configFile 配置文件名
     * @param checkHub 当前未使用
     */
    public void init(String configFile, boolean checkHub) {
        // The parsed config goes into the cache that storeDidDocument reads, so init must run
        // before any createDid(false).
        ConfigCache.putConfig(ConfigUtils.parseConfigInfo(configFile, checkHub));
    }

    /**
     * 从配置信息初始化.
     */
    public void init(DidConfigInfo didConfigInfo) {
        ConfigCache.putConfig(ConfigUtils.parseConfigInfo(didConfigInfo));
    }

    /**
     * 创建DID: the auth and recovery key pairs, the DID (prefix and the auth key's address) and its
     * document; unless onlyLocal, the document is stored before this returns.
     */
    public CreateDidData createDid(boolean onlyLocal) throws Exception {
        KeyPair authKeyInfo = ECDSAUtils.createKey();
        // Only the authentication key determines the DID; the recovery key appears only in the
        // document.
        KeyPair recyKeyInfo = ECDSAUtils.createKey();
        String did = didOf(authKeyInfo.getPublicKey());

        // The true flag keeps insertion order, so the serialized document lists id, created,
        // authentication and recovery in that order.
        JSONObject didDocument = new JSONObject(true);
        didDocument.put("id", did);
        didDocument.put("created", Instant.now().toString());
        didDocument.put("authentication", authKeyInfo.getPublicKey());
        didDocument.put("recovery", recyKeyInfo.getPublicKey());

        CreateDidData createDidData = new CreateDidData();
        createDidData.setDid(did);
        createDidData.setDidDocument(didDocument);
        createDidData.setAuthKeyInfo(authKeyInfo);
        createDidData.setRecyKeyInfo(recyKeyInfo);
        // Storing runs after the result is filled in, but a failure there throws, so the caller
        // never receives these key pairs.
        if (!onlyLocal) {
            storeDidDocument(did, didDocument.toJSONString());
        }
        return createDidData;
    }

    private void storeDidDocument(String did, String didDocument) throws Exception {
        DidConfig didConfig = ConfigCache.getConfig();
        // A missing config is reported as DID_CONFIG_NOT_EXISTS (100103).
        if (didConfig == null) {
            throw new DidException(ErrorCode.DID_CONFIG_NOT_EXISTS.getCode(), ErrorCode.DID_CONFIG_NOT_EXISTS.getMessage());
        }
        // proxy模式: DID文档交给DID proxy服务上链
        if (didConfig.isProxyMode()) {
            JSONObject request = new JSONObject();
            request.put("did", did);
            request.put("didDocument", didDocument);
            ProxyContractResult<Object> result =
                    ProxyContructUtils.postCallProxyContract(PropxyContract.CREATE_DID, request, Object.class);
            // Any nonzero proxy code is rethrown with the proxy's own code and message, and that
            // code need not be an ErrorCode value.
            if (result.getCode() != 0) {
                throw new DidException(result.getCode(), result.getMessage());
            }
            return;
        }
        // Any config not in proxy mode is cast to BesuDidConfig, so a config of another class
        // would throw ClassCastException here.
        BesuDidConfig besuDidConfig = (BesuDidConfig) didConfig;
        Credentials credentials = DeployContract.getCredentials(besuDidConfig.getNodePrivateKey());
        // Null credentials from the node key are reported as PARAMETER_ILLEGAL_FORMAT (100002).
        if (credentials == null) {
            throw new DidException(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getCode(), ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
        }
        Web3j web3j = Web3j.build(new HttpService(besuDidConfig.getNodeURL()));
        try {
            // The transaction manager polls for a receipt up to receiptRotationCount times,
            // sleeping receiptWaitTime milliseconds between polls. intValue throws
            // NullPointerException if either value is unset.
            DidContract didContract = DidContract.load(
                    besuDidConfig.getDidContAddress(),
                    web3j,
                    new RawTransactionManager(
                            web3j,
                            credentials,
                            besuDidConfig.getReceiptRotationCount().intValue(),
                            besuDidConfig.getReceiptWaitTime().intValue()),
                    new StaticGasProvider(besuDidConfig.getGasPrice(), besuDidConfig.getGasLimit()));
            // send throws when the transaction fails on chain
            didContract.storeDidDocument(did, didDocument).send();
        } finally {
            web3j.shutdown();
        }
    }
}
