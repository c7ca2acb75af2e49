/*
 * Drives HubConnection through its public calls against one IdentityHubStub, started once on a
 * free local port and shared by every test. The tests cover registration, saving, reading and
 * deleting resources, read and write grants, the address-to-key mapping, refusal messages and key
 * generation. Most tests start from registered(), which makes and registers a fresh key pair, so
 * no two tests share an identity even though the hub keeps state between them. Reading goes
 * through read(), which decrypts the resource key with the handler's private key and the content
 * with that key. Refusals are asserted by the exact IdentityHubException message.
 */
package com.belvalix.udpn.did.hub;

import com.belvalix.udpn.command.DidSdkPrivateKeyGenerate;
import com.belvalix.udpn.did.DIDClient;
import com.belvalix.udpn.did.DefaultHubSecurityHandler;
import com.belvalix.udpn.did.hub.constant.ErrorMessage;
import com.belvalix.udpn.did.hub.dto.resp.KeyPairInfo;
import com.belvalix.udpn.did.hub.exception.IdentityHubException;
import com.belvalix.udpn.did.hub.param.req.AddPermission;
import com.belvalix.udpn.did.hub.param.req.BlockChainInfo;
import com.belvalix.udpn.did.hub.param.resp.RegisterHubResult;
import com.belvalix.udpn.did.hub.param.resp.ResourceInfo;
import com.belvalix.udpn.did.hub.service.ConnService;
import com.belvalix.udpn.did.hub.utils.AesUtils;
import com.belvalix.udpn.did.hub.utils.KeyPairUtils;
import com.belvalix.udpn.did.hub.utils.config.ConfigCache;
import com.belvalix.udpn.did.protocol.common.KeyPair;

import java.math.BigInteger;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.web3j.crypto.Keys;

import stubs.IdentityHubStub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * HubConnection as a caller uses it, against the identity hub stand-in on a free local port.
 */
class HubConnectionTest {

    private static IdentityHubStub stub;

    private static HubConnection hub;

    @BeforeAll
    static void startHub() throws Exception {
        stub = new IdentityHubStub(0);
        hub = new HubConnection("http://127.0.0.1:" + stub.getPort(), "stand-in");
    }

    @AfterAll
    static void stopHub() {
        stub.stop();
    }

    @Test
    void registersAndKeepsOwnResource() throws Exception {
        // Registering a generated public key on its own succeeds.
        assertTrue(hub.register(hub.generalKeyPair().getPublicKey()).isSuccess());
        DefaultHubSecurityHandler owner = registered();
        // A null URL creates a new resource, whose URL must carry the hub:udpn: prefix.
        String url = hub.saveResource(owner, "hello hub", null, owner.getPublicKey(), "WRITE").getUrl();
        assertTrue(url.startsWith("hub:udpn:"));
        assertEquals("hello hub", read(owner, url));
        // After deletion even the owner can no longer fetch the resource.
        hub.deleteResource(owner, url);
        assertThrows(IdentityHubException.class, () -> hub.getResource(owner, url));
    }

    @Test
    void grantsReadAndWrite() throws Exception {
        DefaultHubSecurityHandler owner = registered();
        DefaultHubSecurityHandler grantee = registered();
        String readUrl = hub.saveResource(owner, "for reading", null, owner.getPublicKey(), "WRITE").getUrl();
        // A READ grant on the existing URL lets the grantee decrypt and read it.
        hub.createPermission(owner, permission(grantee.getPublicKey(), "READ", readUrl));
        assertEquals("for reading", read(grantee, readUrl));

        // A WRITE grant without a URL returns a new URL, which the grantee writes into and the
        // owner then reads back.
        String writeUrl = hub.createPermission(owner, permission(grantee.getPublicKey(), "WRITE", null)).getUrl();
        hub.saveResource(grantee, "written by grantee", writeUrl, owner.getPublicKey(), "WRITE");
        assertEquals("written by grantee", read(owner, writeUrl));

        // Both grants are listed for the grantee; each is joined as url plus grant and compared as
        // a set, so list order does not matter.
        assertEquals(Set.of(readUrl + "READ", writeUrl + "WRITE"), hub.queryPermission(owner, grantee.getPublicKey(), 0)
                .stream().map(p -> p.getUrl() + p.getGrant()).collect(Collectors.toSet()));
        // The check holds before the READ grant is deleted and fails after, and the grantee then
        // loses read access.
        assertTrue(hub.isPermission(owner, owner.getPublicKey(), grantee.getPublicKey(), readUrl, "READ").isSucces());
        assertTrue(hub.deletePermission(owner, readUrl, grantee.getPublicKey(), "READ").isSucces());
        assertFalse(hub.isPermission(owner, owner.getPublicKey(), grantee.getPublicKey(), readUrl, "READ").isSucces());
        assertThrows(IdentityHubException.class, () -> hub.getResource(grantee, readUrl));
    }

    @Test
    void registersAndQueriesAddressMapping() {
        String publicKey = hub.generalKeyPair().getPublicKey();
        BlockChainInfo info = chainInfo(publicKey, "besu");
        // The address is derived from the public key by chainInfo, so the lookup below must return
        // that same key and chain type.
        assertTrue(hub.registerAddressPublicKey(info).getResult());
        BlockChainInfo found = hub.queryAddressPublicKey(info.getAddress());
        assertEquals(publicKey, found.getPublicKey());
        assertEquals("besu", found.getChainType());
        // An address never registered gives null rather than an exception.
        assertNull(hub.queryAddressPublicKey("0x0000000000000000000000000000000000000000"));
    }

    @Test
    void refusesBadRequests() {
        DefaultHubSecurityHandler owner = registered();
        KeyPairInfo other = hub.generalKeyPair();
        assertFails(ErrorMessage.PUBLIC_KEY_FORMAT_ERROR.getMessage(), () -> hub.register("12345"));
        // Granting to oneself is refused, "DELETE" is not an accepted grant, a blank chain type
        // counts as empty, and a private key that does not derive the given public key is refused.
        assertFails(ErrorMessage.NO_NEED_ADD_PERMISSION.getMessage(),
                () -> hub.createPermission(owner, permission(owner.getPublicKey(), "WRITE", null)));
        assertFails(ErrorMessage.GRANT_ERROR.getMessage(),
                () -> hub.createPermission(owner, permission(other.getPublicKey(), "DELETE", null)));
        assertFails(ErrorMessage.CHAIN_TYPE_EMPTY.getMessage(),
                () -> hub.registerAddressPublicKey(chainInfo(other.getPublicKey(), " ")));
        com.belvalix.udpn.did.hub.param.req.KeyPairInfo mismatched = new com.belvalix.udpn.did.hub.param.req.KeyPairInfo();
        mismatched.setPrivateKey(other.getPrivateKey());
        mismatched.setPublicKey(owner.getPublicKey());
        assertFails(ErrorMessage.PUBLIC_PRIVATE_KEY_NOT_MATCH.getMessage(), () -> hub.register(mismatched));
        // signed with another key than the one it claims: the hub refuses it
        DefaultHubSecurityHandler forged = new DefaultHubSecurityHandler(other.getPrivateKey(), owner.getPublicKey());
        // Unlike the cases above, this message is matched as literal text.
        assertFails("signature does not match the public key", () -> hub.queryPermission(forged, null, 0));
    }

    @Test
    void returnsGeneratedKeysAndFindsKeyOfDid() throws Exception {
        // Registering with null key info makes the hub generate a pair, returned in the result and
        // checked to match.
        RegisterHubResult generated = hub.register((com.belvalix.udpn.did.hub.param.req.KeyPairInfo) null);
        assertTrue(generated.isSuccess());
        assertTrue(KeyPairUtils.isKeyPairMatch(generated.getPrivateKey(), generated.getPublicKey()));
        ConnService conn = new ConnService(ConfigCache.parseConfigInfo("http://127.0.0.1:" + stub.getPort(), "stand-in"));
        // ConnService, built from the same hub address, finds the public key of the DID made from
        // the generated key, asked by a different registered handler.
        assertEquals(generated.getPublicKey(), conn.getPublicKey(registered(), DIDClient.didOf(generated.getPublicKey())));
    }

    @Test
    void generatedKeyPairsMatch() throws Exception {
        KeyPairInfo hubKeys = hub.generalKeyPair();
        // Keys from the hub and from DidSdkPrivateKeyGenerate each match their own pair, and
        // mixing them fails the check.
        KeyPair didKeys = DidSdkPrivateKeyGenerate.getKey();
        assertTrue(KeyPairUtils.isKeyPairMatch(hubKeys.getPrivateKey(), hubKeys.getPublicKey()));
        assertTrue(KeyPairUtils.isKeyPairMatch(didKeys.getPrivateKey(), didKeys.getPublicKey()));
        assertFalse(KeyPairUtils.isKeyPairMatch(hubKeys.getPrivateKey(), didKeys.getPublicKey()));
    }

    /**
     * A new key pair registered with the hub, as its handler.
     */
    private static DefaultHubSecurityHandler registered() {
        KeyPairInfo keys = hub.generalKeyPair();
        com.belvalix.udpn.did.hub.param.req.KeyPairInfo info = new com.belvalix.udpn.did.hub.param.req.KeyPairInfo();
        info.setPrivateKey(keys.getPrivateKey());
        info.setPublicKey(keys.getPublicKey());
        assertTrue(hub.register(info).isSuccess());
        // The handler keeps both keys so it can sign requests and decrypt resource keys for
        // read().
        return new DefaultHubSecurityHandler(keys.getPrivateKey(), keys.getPublicKey());
    }

    private static String read(DefaultHubSecurityHandler handler, String url) throws Exception {
        ResourceInfo info = hub.getResource(handler, url);
        // Two steps: the handler's private key opens the resource key, which then decrypts the
        // content with AesUtils.
        return AesUtils.decrypt(info.getContent(), handler.decrypt(info.getKey()));
    }

    private static AddPermission permission(String grantPublicKey, String grant, String url) {
        AddPermission permission = new AddPermission();
        permission.setGrantPublicKey(grantPublicKey);
        permission.setGrant(grant);
        permission.setUrl(url);
        return permission;
    }

    private static BlockChainInfo chainInfo(String publicKey, String chainType) {
        BlockChainInfo info = new BlockChainInfo();
        // Keys.getAddress returns hex without a prefix, so "0x" is added; addrId is fixed at "1".
        info.setAddress("0x" + Keys.getAddress(new BigInteger(publicKey)));
        info.setPublicKey(publicKey);
        info.setChainType(chainType);
        info.setAddrId("1");
        return info;
    }

    private static void assertFails(String message, Executable call) {
        // The exact message is compared, so any change in the hub's wording breaks these cases.
        assertEquals(message, assertThrows(IdentityHubException.class, call).getMessage());
    }
}
