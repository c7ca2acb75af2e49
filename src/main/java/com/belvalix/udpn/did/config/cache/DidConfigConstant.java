/*
 * Names the property keys for DID settings, plus two fixed values compared against them. Keys
 * under did. cover the chain type, proxy mode, proxy URL and timeouts, thread count and task
 * timeout. Keys under besu. cover the node URL, private key, gas, receipt polling, and each
 * contract address with its proxy address. BESU matches the default chain type in DidConfigInfo,
 * and DID_PROXY_ENABLE is 1, against that class's default proxy mode of 0.
 */
package com.belvalix.udpn.did.config.cache;

/**
 * Every member is a public static final String or int, so each is a compile-time constant copied
 * into the classes that use it, and changing a value needs those classes rebuilt. The proxy
 * contract keys end in proxyAddress, while the matching fields in BesuDidConfig are named as proxy
 * admin addresses.
 */
public class DidConfigConstant {
    /**
     * 配置信息项：DID区块链类型
     */
    public static final String DID_BLOCK_CHAIN_TYPE = "did.type";

    /**
     * DID区块链类型：besu
     */
    public static final String DID_BLOCK_CHAIN_TYPE_BESU = "BESU";
    /**
     * proxy模式：是否开启
     */
    public static final String DID_PROXY_MODE = "did.proxyMode";

    /**
     * proxy模式：开启
     */
    public static final int DID_PROXY_ENABLE = 1;

    /**
     * proxy模式：连接URL
     */
    public static final String DID_PROXY_URL = "did.proxy.url";

    /**
     * proxy模式：连接超时时间(秒)
     */
    public static final String DID_PROXY_CONN_TIMEOUT = "did.proxy.connectTimeout";

    /**
     * proxy模式：读超时时间(秒)
     */
    public static final String DID_PROXY_READ_TIMEOUT = "did.proxy.readTimeout";

    /**
     * 配置信息项：上链交易执行线程数
     */
    public static final String DID_THREADS_NUMBER = "did.threadsNum";

    /**
     * 配置信息项：上链交易超时时限
     */
    public static final String DID_TASK_TIMEOUT = "did.timeout";

    /*
     * 配置信息项：节点URL
     */
    public static final String BESU_NODE_URL = "besu.nodeUrl";

    /**
     * 配置信息项：链账户私钥
     */
    public static final String BESU_PRIVATE_KEY = "besu.accountPrivateKey";

    /**
     * 配置信息项：Gas费用单价
     */
    public static final String BESU_GAS_PRICE = "besu.gasPrice";

    /**
     * 配置信息项：Gas最大限额
     */
    public static final String BESU_GAS_LIMIT = "besu.gasLimit";

    /**
     * 配置信息项：最大轮询次数
     */
    public static final String RECEIPT_ROTATION_COUNT = "besu.receiptRotationCount";

    /**
     * 配置信息项：间隔时间
     */
    public static final String RECEIPT_WAIT_TIME = "besu.receiptWaitTime";

    /**
     * 配置信息：DID合约地址
     */
    public static final String BESU_DID_CONTRACT_ADDR = "besu.didCont.didAddress";

    /**
     * 配置信息：DID-PROXY合约地址
     */
    public static final String BESU_DID_PROXY_CONTRACT_ADDR = "besu.didCont.proxyAddress";

    /**
     * 配置信息：CPT合约地址
     */
    public static final String BESU_CPT_CONTRACT_ADDR = "besu.cptCont.cptContAddress";

    /**
     * 配置信息：CPT-PROXY合约地址
     */
    public static final String BESU_CPT_PROXY_CONTRACT_ADDR = "besu.cptCont.proxyAddress";

    /**
     * 配置信息：授权机构合约地址
     */
    public static final String BESU_AUTH_ISSUER_CONTRACT_ADDR = "besu.issuerCont.authIssuerAddress";

    /**
     * 配置信息：授权机构-PROXY合约地址
     */
    public static final String BESU_AUTH_ISSUER_PROXY_CONTRACT_ADDR = "besu.issuerCont.proxyAddress";

}
