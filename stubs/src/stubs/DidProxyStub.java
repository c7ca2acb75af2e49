// Stand-in for the DID proxy service that DIDClient uses in proxy mode; for tests and local runs only.
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the DID proxy service: a JDK HttpServer on 127.0.0.1 (main takes the port) serving
 * BASE_PATH + /didContract/storeDidDocumentOnChain. It keeps the DID documents by DID in memory
 * and answers {"code":0,"data":did}, or a non-zero code with a message for a request without DID
 * or document, or for a DID it already holds.
 */
public class DidProxyStub {

    public static final String BASE_PATH = "/vndidservice";

    private final HttpServer server;

    private final Map<String, String> didDocuments = new ConcurrentHashMap<>();

    public DidProxyStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE_PATH + "/didContract/storeDidDocumentOnChain", this::storeDidDocumentOnChain);
        server.start();
    }

    public String getURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public String getDidDocument(String did) {
        return didDocuments.get(did);
    }

    public void stop() {
        server.stop(0);
    }

    private void storeDidDocumentOnChain(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String did = request == null ? null : request.getString("did");
        String didDocument = request == null ? null : request.getString("didDocument");
        JSONObject answer = new JSONObject();
        if (StringUtils.isBlank(did) || StringUtils.isBlank(didDocument)) {
            answer.put("code", 1);
            answer.put("message", "did and didDocument are required");
        } else if (didDocuments.putIfAbsent(did, didDocument) != null) {
            answer.put("code", 2);
            answer.put("message", "DID already exists: " + did);
        } else {
            answer.put("code", 0);
            answer.put("data", did);
        }
        byte[] body = answer.toJSONString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        DidProxyStub stub = new DidProxyStub(Integer.parseInt(args[0]));
        System.out.println("DID proxy stand-in listening on " + stub.getURL());
    }
}
