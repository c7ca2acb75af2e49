/*
 * Holds the settings for sending DID transactions to a Besu node: node URL, signing key, gas price
 * and limit, worker thread count, timeout, receipt polling count and interval, and the addresses
 * of the DID, CPT and authorized-issuer contracts, each with its own proxy admin address. It
 * extends DidConfig, so the chain type, proxy flag and proxy settings come from the parent. Every
 * field starts null, and the accessors store and return values as given, with no checks or
 * defaults.
 */
package com.belvalix.udpn.did.config;

import java.math.BigInteger;

/**
 * Because it extends DidConfig, an instance can be stored in ConfigCache, whose map is typed to
 * the parent class.
 */
public class BesuDidConfig extends DidConfig {
    //线程数
    private Integer threadsNum;

    //超时时间
    private Long timeout;

    //节点URL
    private String nodeURL;

    //上链账户私钥
    private String nodePrivateKey;

    //gas单价
    private BigInteger gasPrice;

    //gas最大值
    private BigInteger gasLimit;

    //交易回执轮询的次数
    private Integer receiptRotationCount;

    //交易回执轮询的时间间隔
    private Integer receiptWaitTime;

    /**
     * The contract address fields come in pairs: the DID, CPT and authorized-issuer contracts each
     * have a main address and a matching proxy admin address.
     */
    private String didContAddress;

    private String didProxyAdminContAddress;

    private String cptContAddress;

    private String cptProxyAdminContAddress;

    private String authIssuerAddress;

    private String authIssuerProxyAdminAddress;

    public Integer getThreadsNum() {
        return threadsNum;
    }

    public void setThreadsNum(Integer threadsNum) {
        this.threadsNum = threadsNum;
    }

    public Long getTimeout() {
        return timeout;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public String getNodeURL() {
        return nodeURL;
    }

    public void setNodeURL(String nodeURL) {
        this.nodeURL = nodeURL;
    }

    public String getNodePrivateKey() {
        return nodePrivateKey;
    }

    public void setNodePrivateKey(String nodePrivateKey) {
        this.nodePrivateKey = nodePrivateKey;
    }

    /**
     * Gas values are BigInteger here but Long in DidConfigInfo, so copying from that class needs a
     * conversion such as BigInteger.valueOf.
     */
    public BigInteger getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(BigInteger gasPrice) {
        this.gasPrice = gasPrice;
    }

    public BigInteger getGasLimit() {
        return gasLimit;
    }

    public void setGasLimit(BigInteger gasLimit) {
        this.gasLimit = gasLimit;
    }

    public Integer getReceiptWaitTime() {
        return receiptWaitTime;
    }

    public void setReceiptWaitTime(Integer receiptWaitTime) {
        this.receiptWaitTime = receiptWaitTime;
    }

    public Integer getReceiptRotationCount() {
        return receiptRotationCount;
    }

    public void setReceiptRotationCount(Integer receiptRotationCount) {
        this.receiptRotationCount = receiptRotationCount;
    }

    public String getDidContAddress() {
        return didContAddress;
    }

    public void setDidContAddress(String didContAddress) {
        this.didContAddress = didContAddress;
    }

    public String getCptContAddress() {
        return cptContAddress;
    }

    public void setCptContAddress(String cptContAddress) {
        this.cptContAddress = cptContAddress;
    }

    public String getAuthIssuerAddress() {
        return authIssuerAddress;
    }

    public void setAuthIssuerAddress(String authIssuerAddress) {
        this.authIssuerAddress = authIssuerAddress;
    }

    public String getDidProxyAdminContAddress() {
        return didProxyAdminContAddress;
    }

    public void setDidProxyAdminContAddress(String didProxyAdminContAddress) {
        this.didProxyAdminContAddress = didProxyAdminContAddress;
    }

    public String getCptProxyAdminContAddress() {
        return cptProxyAdminContAddress;
    }

    public void setCptProxyAdminContAddress(String cptProxyAdminContAddress) {
        this.cptProxyAdminContAddress = cptProxyAdminContAddress;
    }

    public String getAuthIssuerProxyAdminAddress() {
        return authIssuerProxyAdminAddress;
    }

    public void setAuthIssuerProxyAdminAddress(String authIssuerProxyAdminAddress) {
        this.authIssuerProxyAdminAddress = authIssuerProxyAdminAddress;
    }

    @Override
    public String toString() {
        // The text shows the node URL, the gas settings and the three main contract addresses. It
        // leaves out the thread count, timeout, receipt polling fields, proxy admin addresses and
        // everything inherited from DidConfig.
        return "BesuDidConfig [nodeURL=" + nodeURL + ", nodePrivateKey=" + nodePrivateKey + ", gasPrice=" + gasPrice
                + ", gasLimit=" + gasLimit + ", didContAddress=" + didContAddress + ", cptContAddress=" + cptContAddress
                + ", authIssuerAddress=" + authIssuerAddress + "]";
    }
}
