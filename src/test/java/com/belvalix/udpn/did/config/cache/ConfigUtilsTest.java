/*
 * Pins the validation rules of ConfigUtils for the three ways a config arrives: a properties file
 * built from the sample with overrides, a DidConfigInfo object, and an update through
 * NewDidConfig. Failing cases are matched by the numeric code on the thrown DidException. Each
 * case starts from a valid config and changes one or a few keys, so the expected code shows which
 * check fires first for that input. Passing cases check the defaults and parsed values that end up
 * in the resulting BesuDidConfig or DidConfig.
 */
package com.belvalix.udpn.did.config.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalix.udpn.LocalChain;
import com.belvalix.udpn.did.config.BesuDidConfig;
import com.belvalix.udpn.did.config.DidConfig;
import com.belvalix.udpn.did.config.DidConfigInfo;
import com.belvalix.udpn.did.config.NewDidConfig;
import com.belvalix.udpn.did.constant.ErrorCode;
import com.belvalix.udpn.did.exception.DidException;

import java.math.BigInteger;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class ConfigUtilsTest {

    @TempDir
    Path dir;

    /**
     * Codes are compared, not messages, so message text can change without breaking these cases.
     */
    private static void assertCode(ErrorCode errorCode, Executable executable) {
        assertEquals(errorCode.getCode(), assertThrows(DidException.class, executable).getCode());
    }

    /**
     * Each call writes a new temp file, so overrides from one case never reach another.
     */
    private DidConfig parse(String... keyValues) throws Exception {
        return ConfigUtils.parseConfigInfo(LocalChain.config(dir, keyValues).toString(), false);
    }

    @Test
    void fileRules() throws Exception {
        BesuDidConfig config = (BesuDidConfig) parse();
        assertFalse(config.isProxyMode());
        // Values taken from the sample file: gas price 0 and the configured proxy admin contract
        // address.
        assertEquals(BigInteger.ZERO, config.getGasPrice());
        assertEquals("0x0000000000000000000000000000000000000002", config.getDidProxyAdminContAddress());

        assertCode(ErrorCode.CONFIG_FILE_NOT_FOUND, () -> ConfigUtils.parseConfigInfo(dir.resolve("none").toString(), false));
        // A value of only spaces counts as empty.
        assertCode(ErrorCode.PARAMETER_IS_EMPTY, () -> parse("did.type", " "));
        assertCode(ErrorCode.DID_PROXY_MODE_ILLEGLE, () -> parse("did.proxyMode", "yes"));
        // Lower-case "besu" is not accepted as a chain type; the same rule holds for the object
        // form below.
        assertCode(ErrorCode.DID_BLOCK_CHAIN_TYPE_IS_EMPTY, () -> parse("did.type", "besu"));
        assertCode(ErrorCode.NODE_PRIVATE_KEY_IS_EMPTY, () -> parse("besu.accountPrivateKey", ""));
        // Numbers must be plain decimal: a 0x prefix or a leading space is a format error, not
        // trimmed or converted.
        assertCode(ErrorCode.PARAMETER_ILLEGAL_FORMAT, () -> parse("besu.gasPrice", "0x1"));
        assertCode(ErrorCode.PARAMETER_ILLEGAL_FORMAT, () -> parse("besu.receiptWaitTime", " 500"));
        assertCode(ErrorCode.DID_PROXY_CONTRACT_ADDRESS_IS_EMPTY, () -> parse("besu.didCont.proxyAddress", ""));
        assertCode(ErrorCode.AUTH_ISSUER_PROXY_CONTRACT_ADDRESS_IS_EMPTY, () -> parse("besu.issuerCont.proxyAddress", ""));
        // A non-numeric thread count escapes as a raw NumberFormatException rather than a
        // DidException.
        assertThrows(NumberFormatException.class, () -> parse("did.threadsNum", "ten"));
    }

    @Test
    void fileProxyModeRules() throws Exception {
        // Proxy mode accepts an empty node URL and reads both timeouts as given.
        DidConfig config = parse("did.proxyMode", "1", "did.proxy.url", "http://127.0.0.1:1/vndidservice",
                "did.proxy.connectTimeout", "5", "did.proxy.readTimeout", "7", "besu.nodeUrl", "");
        assertTrue(config.isProxyMode());
        assertEquals(5, config.getProxyConfig().getConnectTimeout());
        assertEquals(7, config.getProxyConfig().getReadTimeout());
        // Only "1" turns proxy mode on; "2" parses but leaves it off, while "yes" fails as shown
        // above.
        assertFalse(parse("did.proxyMode", "2").isProxyMode());

        // Proxy checks come in this order: URL present, connect timeout format, then read timeout
        // present; each case supplies just enough to pass the earlier ones.
        assertCode(ErrorCode.DID_PROXY_URL_EMPTY, () -> parse("did.proxyMode", "1"));
        assertCode(ErrorCode.DID_PROXY_CONN_TIMEOUT_FORMAT, () -> parse("did.proxyMode", "1", "did.proxy.url", "u",
                "did.proxy.connectTimeout", " 5"));
        assertCode(ErrorCode.DID_PROXY_READ_TIMEOUT_EMPTY, () -> parse("did.proxyMode", "1", "did.proxy.url", "u",
                "did.proxy.connectTimeout", "5"));
    }

    /**
     * Smallest valid object config here: node URL, private key "255" and the three contract
     * addresses.
     */
    private static DidConfigInfo info() {
        DidConfigInfo info = new DidConfigInfo();
        info.setNodeUrl(LocalChain.NODE_URL);
        info.setAccountPrivateKey("255");
        info.setDidContAddress("0x1");
        info.setCptContAddress("0x2");
        info.setAuthIssuerContAddress("0x3");
        return info;
    }

    @Test
    void configInfoRules() {
        BesuDidConfig config = (BesuDidConfig) ConfigUtils.parseConfigInfo(info());
        // Defaults filled in for omitted fields: gas limit 5,000,000 and 40 receipt rotations, and
        // no proxy admin address.
        assertEquals(BigInteger.valueOf(5000000L), config.getGasLimit());
        assertEquals(40, config.getReceiptRotationCount());
        assertNull(config.getDidProxyAdminContAddress());

        // A null object is refused with PARAMETER_IS_EMPTY rather than a NullPointerException.
        assertCode(ErrorCode.PARAMETER_IS_EMPTY, () -> ConfigUtils.parseConfigInfo((DidConfigInfo) null));
        DidConfigInfo proxy = info();
        proxy.setProxyMode(1);
        assertCode(ErrorCode.DID_PROXY_URL_EMPTY, () -> ConfigUtils.parseConfigInfo(proxy));
        proxy.setProxyUrl("http://127.0.0.1:1");
        // Once the URL is set, the read timeout is cleared explicitly to reach its own check.
        proxy.setProxyReadTimeout(null);
        assertCode(ErrorCode.DID_PROXY_READ_TIMEOUT_EMPTY, () -> ConfigUtils.parseConfigInfo(proxy));
        DidConfigInfo lowerCase = info();
        lowerCase.setType("besu");
        assertCode(ErrorCode.DID_BLOCK_CHAIN_TYPE_IS_EMPTY, () -> ConfigUtils.parseConfigInfo(lowerCase));
        DidConfigInfo noCpt = info();
        // A space-only CPT address counts as empty.
        noCpt.setCptContAddress(" ");
        assertCode(ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY, () -> ConfigUtils.parseConfigInfo(noCpt));
    }

    @Test
    void updateRules() throws Exception {
        // Updating without an existing config fails before the update object is examined.
        assertCode(ErrorCode.DID_CONFIG_NOT_EXISTS, () -> ConfigUtils.updateConfigInfo(null, new NewDidConfig()));

        NewDidConfig update = new NewDidConfig();
        update.setNodeUrl("http://127.0.0.1:8546");
        update.setDidContAddress("0xd");
        BesuDidConfig config = (BesuDidConfig) parse();
        // a failing check leaves the config as it was
        assertCode(ErrorCode.CPT_CONTRACT_ADDRESS_IS_EMPTY, () -> ConfigUtils.updateConfigInfo(config, update));
        // The DID address is still the sample's value, not "0xd".
        assertEquals("0x0000000000000000000000000000000000000001", config.getDidContAddress());
        update.setCptContAddress("0xc");
        update.setAuthIssuerContAddress("0xa");
        // With all three contract addresses set the update succeeds and the returned config
        // carries the new issuer address.
        assertEquals("0xa", ((BesuDidConfig) ConfigUtils.updateConfigInfo(config, update)).getAuthIssuerAddress());
        // An empty update fails first on the missing node URL.
        assertCode(ErrorCode.DID_NODE_URL_EMPTY, () -> ConfigUtils.updateConfigInfo(config, new NewDidConfig()));

        DidConfig proxy = parse("did.proxyMode", "1", "did.proxy.url", "u", "did.proxy.connectTimeout", "5",
                "did.proxy.readTimeout", "5");
        // For a proxy-mode config the update still needs a proxy URL, even with every chain field
        // set.
        assertCode(ErrorCode.DID_PROXY_URL_EMPTY, () -> ConfigUtils.updateConfigInfo(proxy, update));
        update.setDidProxyUrl("http://127.0.0.1:8081/vndidservice");
        // The returned config carries the new proxy URL.
        assertEquals(update.getDidProxyUrl(), ConfigUtils.updateConfigInfo(proxy, update).getProxyConfig().getURL());
    }
}
