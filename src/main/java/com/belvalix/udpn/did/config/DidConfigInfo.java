/*
 * Serializable settings bean that comes with working defaults: chain type BESU, proxy mode off,
 * 60-second proxy timeouts, 10 worker threads, a timeout of 30,000, gas price 0, gas limit
 * 5,000,000, and receipt polling of 40 tries 500 ms apart. The node URL, private key, proxy URL
 * and the three contract addresses have no default and stay null until set. The fields are boxed
 * Integer and Long, so a setter can replace a default with null.
 */
package com.belvalix.udpn.did.config;

import java.io.Serializable;

public class DidConfigInfo implements Serializable {
    /**
     * DID区块链类型
     */
    private String type = "BESU";

    /**
     * proxy模式
     */
    private Integer proxyMode = 0;

    /**
     * proxy模式调用URL
     */
    private String proxyUrl;

    /**
     * 连接超时时间(秒)
     */
    private Integer proxyConnTimeout = 60;

    /**
     * 读取超时时间(秒)
     */
    private Integer proxyReadTimeout = 60;

    /*
     * 上链交易执行线程数
     */
    private Integer threadsNum = 10;

    /**
     * 上链交易超时时限
     */
    private Long timeout = 30 * 1000L;

    /*
     * 节点URL
     */
    private String nodeUrl;

    /**
     * 链账户私钥
     */
    private String accountPrivateKey;

    /**
     * Gas费用单价
     */
    private Long gasPrice = 0L;

    /**
     * Gas最大限额
     */
    private Long gasLimit = 5000000L;

    /**
     * 交易回执轮询的次数
     */
    private Integer receiptRotationCount = 40;

    /**
     * 交易回执轮询的时间间隔(毫秒)
     */
    private Integer receiptWaitTime = 500;

    /**
     * DID合约地址
     */
    private String didContAddress;


    /**
     * CPT合约地址
     */
    private String cptContAddress;


    /**
     * 授权机构合约地址
     */
    private String authIssuerContAddress;

    /**
     * The type defaults to BESU, the same text as DidConfigConstant.DID_BLOCK_CHAIN_TYPE_BESU.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Proxy mode is an int flag rather than a boolean. It defaults to 0, and
     * DidConfigConstant.DID_PROXY_ENABLE gives 1 as the enabled value.
     */
    public Integer getProxyMode() {
        return proxyMode;
    }

    public void setProxyMode(Integer proxyMode) {
        this.proxyMode = proxyMode;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public Integer getProxyConnTimeout() {
        return proxyConnTimeout;
    }

    public void setProxyConnTimeout(Integer proxyConnTimeout) {
        this.proxyConnTimeout = proxyConnTimeout;
    }

    public Integer getProxyReadTimeout() {
        return proxyReadTimeout;
    }

    public void setProxyReadTimeout(Integer proxyReadTimeout) {
        this.proxyReadTimeout = proxyReadTimeout;
    }

    public Integer getThreadsNum() {
        return threadsNum;
    }

    public void setThreadsNum(Integer threadsNum) {
        this.threadsNum = threadsNum;
    }

    /**
     * The default is written as 30 * 1000L, so the product is computed as a long, giving 30,000.
     */
    public Long getTimeout() {
        return timeout;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public String getNodeUrl() {
        return nodeUrl;
    }

    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    public String getAccountPrivateKey() {
        return accountPrivateKey;
    }

    public void setAccountPrivateKey(String accountPrivateKey) {
        this.accountPrivateKey = accountPrivateKey;
    }

    /**
     * Gas price and limit are held as Long here, while BesuDidConfig holds them as BigInteger.
     */
    public Long getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(Long gasPrice) {
        this.gasPrice = gasPrice;
    }

    public Long getGasLimit() {
        return gasLimit;
    }

    public void setGasLimit(Long gasLimit) {
        this.gasLimit = gasLimit;
    }

    /**
     * Taken with the wait time, the defaults of 40 rotations at 500 ms each add up to 40 × 500 =
     * 20,000 ms, or 20 seconds, of receipt polling.
     */
    public Integer getReceiptRotationCount() {
        return receiptRotationCount;
    }

    public void setReceiptRotationCount(Integer receiptRotationCount) {
        this.receiptRotationCount = receiptRotationCount;
    }

    public Integer getReceiptWaitTime() {
        return receiptWaitTime;
    }

    public void setReceiptWaitTime(Integer receiptWaitTime) {
        this.receiptWaitTime = receiptWaitTime;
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

    /**
     * Unlike BesuDidConfig, this class keeps only the three main contract addresses and no proxy
     * admin addresses.
     */
    public String getAuthIssuerContAddress() {
        return authIssuerContAddress;
    }

    public void setAuthIssuerContAddress(String authIssuerContAddress) {
        this.authIssuerContAddress = authIssuerContAddress;
    }
}
