/*
 * Builds a BesuDidConfig from either a properties file or an in-memory DidConfigInfo, and later
 * patches node and contract addresses in an existing config. Both parseConfigInfo overloads follow
 * the same steps. They require a non-blank type, decide proxy mode, then fill either a
 * DidProxyConfig through parseProxyConfigInfo or the chain fields through parseBesuConfigInfo,
 * never both. Each required value is checked for null or blank before it is stored, and the first
 * failed check throws DidException with the matching ErrorCode. The class keeps no state besides
 * its logger.
 */
package com.belvalix.udpn.did.config.cache;

import com.belvalix.udpn.did.config.BesuDidConfig;
import com.belvalix.udpn.did.config.DidConfig;
import com.belvalix.udpn.did.config.DidConfigInfo;
import com.belvalix.udpn.did.config.DidProxyConfig;
import com.belvalix.udpn.did.config.NewDidConfig;
import com.belvalix.udpn.did.constant.ErrorCode;
import com.belvalix.udpn.did.exception.DidException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigUtils {
	private static final Logger logger = LoggerFactory.getLogger(ConfigUtils.class);
	
	/**
	 * 解析DID配置信息.
	 * @param configFileName 配置文件名
	 * @param checkHub 当前未使用
	 * @return DID配置
	 */
	public static DidConfig parseConfigInfo(String configFileName, boolean checkHub) {
		 
		// Filled once from the chosen stream, then read by whichever of the proxy or chain
		// branches the did.proxyMode value selects.
		Properties properties = new Properties();
		//加载外部配置文件
		InputStream inputStream = null;
		// The file system is tried first, with a relative name resolved against the process
		// working directory; a missing file is only logged so that the class path lookup below
		// still gets its chance.
		try {
			inputStream = new FileInputStream(configFileName);
		} catch (FileNotFoundException e) {
			logger.error(ErrorCode.CONFIG_FILE_NOT_FOUND.getMessage(), e);
		}
		
		//加载class path配置文件
		if (inputStream == null) {
			// ClassLoader resource names are relative to the class path root without a leading
			// slash, and a missing resource yields null rather than an exception.
			inputStream = ConfigUtils.class.getClassLoader().getResourceAsStream(configFileName);
			logger.info("load config file from class path: {}", configFileName);
			//文件不存在
			if (inputStream == null) {
				// Reached only when both the file system and the class path lookups have failed,
				// so the earlier logged error is followed by this exception.
				throw new DidException(ErrorCode.CONFIG_FILE_NOT_FOUND.getCode(), ErrorCode.CONFIG_FILE_NOT_FOUND.getMessage());
			}
		}
		try (InputStream configStream = inputStream) {
			// The stream is closed on every path, the exception path below included.
			properties.load(configStream);
		} catch (IOException e) {
			// Any I/O failure while reading is logged with its cause, then rethrown as a
			// DidException that carries only the code and message.
			logger.error(ErrorCode.CONF_FILE_FOMRAT_ERROR.getMessage(), e);
			throw new DidException(ErrorCode.CONF_FILE_FOMRAT_ERROR.getCode(), ErrorCode.CONF_FILE_FOMRAT_ERROR.getMessage());
		}
		
		// Here did.type is only checked for being non-blank; its value is compared with "BESU"
		// only in the non-proxy branch, so a proxy config accepts any non-blank type.
		String blobkChainType = properties.getProperty("did.type");
		
		if (blobkChainType == null || blobkChainType.trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		
		//是否启用代理模式
		String porxyMode = properties.getProperty("did.proxyMode");
		boolean enableProxyMode = false;
		// Absent or blank means non-proxy mode. The trimmed text must parse as an int, so "abc"
		// throws DID_PROXY_MODE_ILLEGLE, and any integer other than DID_PROXY_ENABLE also selects
		// non-proxy mode.
		if (porxyMode != null && !porxyMode.trim().isEmpty()) {
			try {
				enableProxyMode = DidConfigConstant.DID_PROXY_ENABLE == Integer.parseInt(porxyMode.trim());
			} catch (NumberFormatException e) {
				logger.error(ErrorCode.DID_PROXY_MODE_ILLEGLE.getMessage());
				throw new DidException(ErrorCode.DID_PROXY_MODE_ILLEGLE.getCode(), ErrorCode.DID_PROXY_MODE_ILLEGLE.getMessage());
			}
		}
		
		// A BesuDidConfig is created in both modes; in proxy mode only the proxyMode flag and the
		// proxy config are set on it, and the chain fields stay unset.
		BesuDidConfig configInfo = new BesuDidConfig();
		configInfo.setProxyMode(enableProxyMode);
		
		//1. 如果是代理模式，解析代理配置信息
		if (enableProxyMode) {
			configInfo.setProxyConfig(parseProxyConfigInfo(properties));
		}
		// 2. 如果是非代理模式
		else {
			// 解析DID配置信息
			parseBesuConfigInfo(properties, configInfo, blobkChainType);
		}
		return configInfo;
	}
	
	/**
	 * 解析DID配置信息.
	 * @param didConfigInfo 配置信息
	 * @return DID配置
	 */
	public static DidConfig parseConfigInfo(DidConfigInfo didConfigInfo) {

		// Checked before any getter is called on the argument; the message is prefixed to tell
		// this case apart from the blank-type error below.
		if (didConfigInfo == null) {
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), "did config information " + ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}

		if (didConfigInfo.getType() == null || didConfigInfo.getType().trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		
		boolean enableProxyMode = false;
		// A null proxy mode means non-proxy mode. There is no format error here, unlike the
		// properties path, because the value is already numeric.
		if (didConfigInfo.getProxyMode() != null) {
			enableProxyMode = (DidConfigConstant.DID_PROXY_ENABLE == didConfigInfo.getProxyMode().intValue());
		}
		
		BesuDidConfig configInfo = new BesuDidConfig();
		configInfo.setProxyMode(enableProxyMode);
		
		//1. 如果是代理模式，解析代理配置信息
		if (enableProxyMode) {
			configInfo.setProxyConfig(parseProxyConfigInfo(didConfigInfo));
		}
		// 2. 如果是非代理模式
		else {
			// 解析DID配置信息
			parseBesuConfigInfo(didConfigInfo, configInfo, didConfigInfo.getType());
		}
		return configInfo;
	}
	
	/**
	 * 解析代理模式的配置信息.
	 * @param properties
	 * @return 代理配置
	 */
	private static DidProxyConfig parseProxyConfigInfo(Properties properties) {
		DidProxyConfig didProxyConfig = new DidProxyConfig();
		// The URL is checked for blank after trimming but stored exactly as written, surrounding
		// spaces included.
		String proxyURL = properties.getProperty("did.proxy.url");
		if (proxyURL == null || proxyURL.trim().isEmpty()) {
			logger.error(ErrorCode.DID_PROXY_URL_EMPTY.getMessage());
			throw new DidException(ErrorCode.DID_PROXY_URL_EMPTY.getCode(), ErrorCode.DID_PROXY_URL_EMPTY.getMessage());
		}
		didProxyConfig.setURL(proxyURL);
		
		String connectTimeout = properties.getProperty("did.proxy.connectTimeout");
		if (connectTimeout == null || connectTimeout.trim().isEmpty()) {
			logger.error(ErrorCode.DID_PROXY_CONN_TIMEOUT_EMPTY.getMessage());
			throw new DidException(ErrorCode.DID_PROXY_CONN_TIMEOUT_EMPTY.getCode(), ErrorCode.DID_PROXY_CONN_TIMEOUT_EMPTY.getMessage());
		}
		try {
			// The timeout text is parsed without trimming. Properties.load drops leading
			// whitespace but keeps trailing spaces, so "30 " passes the blank check yet fails here
			// with DID_PROXY_CONN_TIMEOUT_FORMAT.
			didProxyConfig.setConnectTimeout(Integer.parseInt(connectTimeout));
		} catch (NumberFormatException e) {
			logger.error(ErrorCode.DID_PROXY_CONN_TIMEOUT_FORMAT.getMessage());
			throw new DidException(ErrorCode.DID_PROXY_CONN_TIMEOUT_FORMAT.getCode(), ErrorCode.DID_PROXY_CONN_TIMEOUT_FORMAT.getMessage());
		}
		
		// Same rules as the connect timeout: it is required, parsed untrimmed as an int, and an
		// empty or non-numeric value gets its own read-timeout error code.
		String readTimeout = properties.getProperty("did.proxy.readTimeout");
		if (readTimeout == null || readTimeout.trim().isEmpty()) {
			logger.error(ErrorCode.DID_PROXY_READ_TIMEOUT_EMPTY.getMessage());
			throw new DidException(ErrorCode.DID_PROXY_READ_TIMEOUT_EMPTY.getCode(), ErrorCode.DID_PROXY_READ_TIMEOUT_EMPTY.getMessage());
		}
		try {
			didProxyConfig.setReadTimeout(Integer.parseInt(readTimeout));
		} catch (NumberFormatException e) {
			logger.error(ErrorCode.DID_PROXY_READ_TIMEOUT_FORMAT.getMessage());
			throw new DidException(ErrorCode.DID_PROXY_READ_TIMEOUT_FORMAT.getCode(), ErrorCode.DID_PROXY_READ_TIMEOUT_FORMAT.getMessage());
		}
		return didProxyConfig;
	}
	
	/**
	 * 解析代理模式的配置信息.
	 * @param didConfigInfo
	 * @return 代理配置
	 */
	private static DidProxyConfig parseProxyConfigInfo(DidConfigInfo didConfigInfo) {
		DidProxyConfig didProxyConfig = new DidProxyConfig();
		// This overload throws without logging, and its timeouts need no parsing since
		// DidConfigInfo supplies them already typed; only null is rejected.
		if (didConfigInfo.getProxyUrl() == null || didConfigInfo.getProxyUrl().trim().isEmpty()) {
			throw new DidException(ErrorCode.DID_PROXY_URL_EMPTY.getCode(), ErrorCode.DID_PROXY_URL_EMPTY.getMessage());
		}
		didProxyConfig.setURL(didConfigInfo.getProxyUrl());
		
		if (didConfigInfo.getProxyConnTimeout() == null) {
			throw new DidException(ErrorCode.DID_PROXY_CONN_TIMEOUT_EMPTY.getCode(), ErrorCode.DID_PROXY_CONN_TIMEOUT_EMPTY.getMessage());
		}
		didProxyConfig.setConnectTimeout(didConfigInfo.getProxyConnTimeout());
		
		if (didConfigInfo.getProxyReadTimeout() == null) {
			throw new DidException(ErrorCode.DID_PROXY_READ_TIMEOUT_EMPTY.getCode(), ErrorCode.DID_PROXY_READ_TIMEOUT_EMPTY.getMessage());
		}
		didProxyConfig.setReadTimeout(didConfigInfo.getProxyReadTimeout());
		return didProxyConfig;
	}
	
	/**
	 * 解析Besu配置文件信息.
	 * @param configInfo
	 */
	private static void parseBesuConfigInfo(Properties properties, BesuDidConfig configInfo, String blobkChainType) {
		//配置信息为空
		
		String didThreadsNumber = properties.getProperty("did.threadsNum");
		// The thread count is parsed without a surrounding catch, so a non-numeric value such as
		// "four" surfaces as NumberFormatException instead of a DidException.
		if (didThreadsNumber == null || didThreadsNumber.trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		configInfo.setThreadsNum(Integer.parseInt(didThreadsNumber));

		
		String didTaskTimeout = properties.getProperty("did.timeout");
		if (didTaskTimeout == null || didTaskTimeout.trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		// Parsed as a long, with the same behaviour on bad input as the thread count above.
		configInfo.setTimeout(Long.parseLong(didTaskTimeout));
		
		// The chain type is compared only after the thread count and timeout have been read, so a
		// file that is missing did.threadsNum reports PARAMETER_IS_EMPTY before any type mismatch.
		// The match is case-sensitive after trimming: " BESU " passes, "besu" fails.
		if (!"BESU".equals(blobkChainType.trim())) {
			logger.error(ErrorCode.DID_BLOCK_CHAIN_TYPE_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.DID_BLOCK_CHAIN_TYPE_IS_EMPTY.getCode(), ErrorCode.DID_BLOCK_CHAIN_TYPE_IS_EMPTY.getMessage());
		}
		
		String nodeUrl = properties.getProperty("besu.nodeUrl");
		if (nodeUrl == null || nodeUrl.trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		configInfo.setNodeURL(nodeUrl);
		
		// Only presence is checked here; the key text is stored untouched for later use.
		String privatekey = properties.getProperty("besu.accountPrivateKey");
		if (privatekey == null || privatekey.trim().isEmpty()) {
			logger.error(ErrorCode.NODE_PRIVATE_KEY_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.NODE_PRIVATE_KEY_IS_EMPTY.getCode(), ErrorCode.NODE_PRIVATE_KEY_IS_EMPTY.getMessage());
		}
		configInfo.setNodePrivateKey(privatekey);
		
		String gasPrice = properties.getProperty("besu.gasPrice");
		if (gasPrice == null || gasPrice.trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		try {
			// BigInteger accepts decimal text of any size, so "20000000000" is fine even though it
			// exceeds an int. The broad catch also turns text such as "20 gwei" into
			// PARAMETER_ILLEGAL_FORMAT.
			configInfo.setGasPrice(new BigInteger(gasPrice));
		}catch (Exception e) {
			logger.error(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
			throw new DidException(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getCode(), ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
		}
		
		String gasLimit = properties.getProperty("besu.gasLimit");
		if (gasLimit == null || gasLimit.trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		try {
			configInfo.setGasLimit(new BigInteger(gasLimit));
		}catch (Exception e) {
			logger.error(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
			throw new DidException(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getCode(), ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
		}
		
		String receiptRotationCount = properties.getProperty("besu.receiptRotationCount");
		if (receiptRotationCount == null || receiptRotationCount.trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		try {
			// Parsed as an int, so "3000000000" exceeds 2147483647 and fails with
			// PARAMETER_ILLEGAL_FORMAT, just like non-numeric text.
			configInfo.setReceiptRotationCount(Integer.parseInt(receiptRotationCount));
		}catch (NumberFormatException e) {
			logger.error(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
			throw new DidException(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getCode(), ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
		}
		
		String receiptWaitTime = properties.getProperty("besu.receiptWaitTime");
		if (receiptWaitTime == null || receiptWaitTime.trim().isEmpty()) {
			logger.error(ErrorCode.PARAMETER_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		try {
			configInfo.setReceiptWaitTime(Integer.parseInt(receiptWaitTime));
		}catch (NumberFormatException e) {
			logger.error(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
			throw new DidException(ErrorCode.PARAMETER_ILLEGAL_FORMAT.getCode(), ErrorCode.PARAMETER_ILLEGAL_FORMAT.getMessage());
		}
		
		// Each contract has two required entries, its own address and its proxy admin address.
		// Each is checked in this order and stored without trimming, and each missing one gets its
		// own error code.
		String didAddress = properties.getProperty("besu.didCont.didAddress");
		if (didAddress == null || didAddress.trim().isEmpty()) {
			logger.error(ErrorCode.DID_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.DID_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.DID_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setDidContAddress(didAddress);
		
		String didProxyAddress = properties.getProperty("besu.didCont.proxyAddress");
		if (didProxyAddress == null || didProxyAddress.trim().isEmpty()) {
			logger.error(ErrorCode.DID_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.DID_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.DID_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setDidProxyAdminContAddress(didProxyAddress);
		
		String cptAddress = properties.getProperty("besu.cptCont.cptContAddress");
		if (cptAddress == null || cptAddress.trim().isEmpty()) {
			logger.error(ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setCptContAddress(cptAddress);
		
		String cptProxyAddress = properties.getProperty("besu.cptCont.proxyAddress");
		if (cptProxyAddress == null || cptProxyAddress.trim().isEmpty()) {
			logger.error(ErrorCode.CPT_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.CPT_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.CPT_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setCptProxyAdminContAddress(cptProxyAddress);
		
		//认证受理方
		String authIssuerAddress = properties.getProperty("besu.issuerCont.authIssuerAddress");
		if (authIssuerAddress == null || authIssuerAddress.trim().isEmpty()) {
			logger.error(ErrorCode.AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setAuthIssuerAddress(authIssuerAddress);
		
		//认证受理方管理合约
		String authIssuerProxyAddress = properties.getProperty("besu.issuerCont.proxyAddress");
		if (authIssuerProxyAddress == null || authIssuerProxyAddress.trim().isEmpty()) {
			logger.error(ErrorCode.AUTH_ISSUER_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.AUTH_ISSUER_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.AUTH_ISSUER_PROXY_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setAuthIssuerProxyAdminAddress(authIssuerProxyAddress);
		return;
	}
	
	/**
	 * 解析Besu配置文件信息.
	 * @param configInfo
	 */
	private static void parseBesuConfigInfo(DidConfigInfo didConfigInfo, BesuDidConfig configInfo, String blobkChainType) {
		//配置信息为空
		
		if (didConfigInfo.getThreadsNum() == null) {
			// The in-memory overload checks only for null on numeric fields and throws without
			// logging, because its values arrive already typed.
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		configInfo.setThreadsNum(didConfigInfo.getThreadsNum());

		if (didConfigInfo.getTimeout() == null) {
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		configInfo.setTimeout(didConfigInfo.getTimeout());
		
		// Same case-sensitive, trimmed comparison as the properties path, and also placed after
		// the thread count and timeout checks.
		if (!"BESU".equals(blobkChainType.trim())) {
			logger.error(ErrorCode.DID_BLOCK_CHAIN_TYPE_IS_EMPTY.getMessage());
			throw new DidException(ErrorCode.DID_BLOCK_CHAIN_TYPE_IS_EMPTY.getCode(), ErrorCode.DID_BLOCK_CHAIN_TYPE_IS_EMPTY.getMessage());
		}
		
		if (didConfigInfo.getNodeUrl() == null || didConfigInfo.getNodeUrl().trim().isEmpty()) {
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		configInfo.setNodeURL(didConfigInfo.getNodeUrl());
		
		if (didConfigInfo.getAccountPrivateKey() == null || didConfigInfo.getAccountPrivateKey().trim().isEmpty()) {
			throw new DidException(ErrorCode.NODE_PRIVATE_KEY_IS_EMPTY.getCode(), ErrorCode.NODE_PRIVATE_KEY_IS_EMPTY.getMessage());
		}
		configInfo.setNodePrivateKey(didConfigInfo.getAccountPrivateKey());
		
		if (didConfigInfo.getGasPrice() == null) {
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		// Gas values are converted with BigInteger.valueOf rather than parsed from text, so no
		// format error can arise here.
		configInfo.setGasPrice(BigInteger.valueOf(didConfigInfo.getGasPrice()));
		
		if (didConfigInfo.getGasLimit() == null) {
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		configInfo.setGasLimit(BigInteger.valueOf(didConfigInfo.getGasLimit()));
		
		if (didConfigInfo.getReceiptRotationCount() == null) {
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		configInfo.setReceiptRotationCount(didConfigInfo.getReceiptRotationCount());
		
		if (didConfigInfo.getReceiptWaitTime() == null) {
			throw new DidException(ErrorCode.PARAMETER_IS_EMPTY.getCode(), ErrorCode.PARAMETER_IS_EMPTY.getMessage());
		}
		configInfo.setReceiptWaitTime(didConfigInfo.getReceiptWaitTime());
		
		if (didConfigInfo.getDidContAddress() == null || didConfigInfo.getDidContAddress().trim().isEmpty()) {
			throw new DidException(ErrorCode.DID_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.DID_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setDidContAddress(didConfigInfo.getDidContAddress());
		
		if (didConfigInfo.getCptContAddress() == null || didConfigInfo.getCptContAddress().trim().isEmpty()) {
			throw new DidException(ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setCptContAddress(didConfigInfo.getCptContAddress());
		
		//认证受理方
		if (didConfigInfo.getAuthIssuerContAddress() == null || didConfigInfo.getAuthIssuerContAddress().trim().isEmpty()) {
			throw new DidException(ErrorCode.AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
		}
		configInfo.setAuthIssuerAddress(didConfigInfo.getAuthIssuerContAddress());
		
		return;
	}
	
	/**
	 * 更新相关配置信息.
	 * @param didConfig
	 * @param newDidConfig
	 * @return 更新后的配置
	 */
	public static DidConfig updateConfigInfo(DidConfig didConfig, NewDidConfig newDidConfig) {
		// Without an existing config there is nothing to patch, so this is rejected before
		// newDidConfig is read.
		if (didConfig == null) {
			logger.error(ErrorCode.DID_CONFIG_NOT_EXISTS.getMessage());
			throw new DidException(ErrorCode.DID_CONFIG_NOT_EXISTS.getCode(), ErrorCode.DID_CONFIG_NOT_EXISTS.getMessage());
		}
		// 代理合约地址不在此更新
		if (didConfig.isProxyMode()) {
			//检查URL
			if (newDidConfig.getDidProxyUrl() == null || newDidConfig.getDidProxyUrl().trim().isEmpty()) {
				logger.error(ErrorCode.DID_PROXY_URL_EMPTY.getMessage());
				throw new DidException(ErrorCode.DID_PROXY_URL_EMPTY.getCode(), ErrorCode.DID_PROXY_URL_EMPTY.getMessage());
			}
			// The existing proxy config object is changed in place, so every holder of didConfig
			// sees the new URL; the timeouts are kept.
			DidProxyConfig didProxyConfig = didConfig.getProxyConfig();
			didProxyConfig.setURL(newDidConfig.getDidProxyUrl());
			
		}else {
			// Configs from either parseConfigInfo overload are BesuDidConfig instances, so this
			// cast holds for them.
			BesuDidConfig besuConfigInfo = (BesuDidConfig) didConfig;
			//检查URl
			if (newDidConfig.getNodeUrl() == null || newDidConfig.getNodeUrl().trim().isEmpty()) {
				logger.error(ErrorCode.DID_NODE_URL_EMPTY.getMessage());
				throw new DidException(ErrorCode.DID_NODE_URL_EMPTY.getCode(), ErrorCode.DID_NODE_URL_EMPTY.getMessage());
			}
			
			//检查相关合约地址
			if (newDidConfig.getDidContAddress() == null || newDidConfig.getDidContAddress().trim().isEmpty()) {
				logger.error(ErrorCode.DID_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
				throw new DidException(ErrorCode.DID_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.DID_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			}
			
			// All four values are required together, so a partial update with only a new node URL
			// is rejected.
			if (newDidConfig.getCptContAddress() == null || newDidConfig.getCptContAddress().trim().isEmpty()) {
				logger.error(ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
				throw new DidException(ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			}
			
			if (newDidConfig.getAuthIssuerContAddress() == null || newDidConfig.getAuthIssuerContAddress().trim().isEmpty()) {
				logger.error(ErrorCode.AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
				throw new DidException(ErrorCode.AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY.getCode(), ErrorCode.AUTH_ISSUER_CONTRACT_ADDRESS_IS_EMPTY.getMessage());
			}
			// Fields are set only after every check has passed, so an empty address leaves the
			// config as it was.
			besuConfigInfo.setNodeURL(newDidConfig.getNodeUrl());
			besuConfigInfo.setDidContAddress(newDidConfig.getDidContAddress());
			besuConfigInfo.setCptContAddress(newDidConfig.getCptContAddress());
			besuConfigInfo.setAuthIssuerAddress(newDidConfig.getAuthIssuerContAddress());
		}
		// The same instance that was passed in is returned, now holding the new values, rather
		// than a copy.
		return didConfig;
	}

}
