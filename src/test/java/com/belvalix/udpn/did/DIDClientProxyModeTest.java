/*
 * Checks DIDClient in proxy mode, where did.proxyMode 1 sends DID creation to an HTTP proxy
 * service instead of the chain. One test runs against DidProxyStub and checks the DID prefix, that
 * the auth public key derives from its private key, and that the proxy holds the returned
 * document. The other checks that a proxy reply with a nonzero code becomes a DidException
 * carrying that code and message, and that a URL with nothing listening fails with a
 * RuntimeException.
 */
package com.belvalix.udpn.did;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalix.udpn.LocalChain;
import com.belvalix.udpn.did.exception.DidException;
import com.belvalix.udpn.did.protocol.response.CreateDidData;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.web3j.crypto.Sign;

import stubs.DidProxyStub;

class DIDClientProxyModeTest {

    @TempDir
    Path dir;

    /**
     * Builds a client from the sample config, switched to proxy mode at the given URL with connect
     * and read timeouts of 5, written fresh into the temp directory.
     */
    private DIDClient proxyClient(String url) throws Exception {
        DIDClient didClient = new DIDClient();
        didClient.init(LocalChain.config(dir, "did.proxyMode", "1", "did.proxy.url", url,
                "did.proxy.connectTimeout", "5", "did.proxy.readTimeout", "5").toString(), false);
        return didClient;
    }

    @Test
    void createDidStoresTheDocumentThroughTheProxy() throws Exception {
        DidProxyStub proxy = new DidProxyStub(0);
        try {
            CreateDidData created = proxyClient(proxy.getURL()).createDid(false);
            assertTrue(created.getDid().startsWith("did:udpn:0x"));
            assertEquals(created.getAuthKeyInfo().getPublicKey(),
                    Sign.publicKeyFromPrivate(new BigInteger(created.getAuthKeyInfo().getPrivateKey())).toString());
            assertEquals(created.getDidDocument().toJSONString(), proxy.getDidDocument(created.getDid()));
        } finally {
            proxy.stop();
        }
    }

    @Test
    void proxyRefusalAndUnreachableProxyFail() throws Exception {
        // Port 0 lets the OS choose a free port; the handler answers every path with HTTP 200 but
        // code 7, so the refusal comes from the JSON code, not the HTTP status.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"code\":7,\"message\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            DIDClient didClient = proxyClient("http://127.0.0.1:" + refusing.getAddress().getPort());
            DidException refused = assertThrows(DidException.class, () -> didClient.createDid(false));
            assertEquals(7, refused.getCode());
            assertEquals("refused", refused.getMessage());
        } finally {
            refusing.stop(0);
        }

        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening,
        // which the unreachable client then targets.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        DIDClient unreachable = proxyClient("http://127.0.0.1:" + closedPort + DidProxyStub.BASE_PATH);
        assertThrows(RuntimeException.class, () -> unreachable.createDid(false));
    }
}
