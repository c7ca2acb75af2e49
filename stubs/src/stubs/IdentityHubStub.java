// Stand-in for the identity hub that HubConnection talks to; for tests and local runs only.
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvalix.udpn.did.DIDClient;
import com.belvalix.udpn.did.hub.dto.req.AddPermissionReq;
import com.belvalix.udpn.did.hub.dto.req.DeletePermissionReq;
import com.belvalix.udpn.did.hub.utils.PermissionUtils;
import com.belvalix.udpn.did.hub.utils.RequestUtils;
import com.belvalix.udpn.did.hub.utils.ResourceUrlUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.web3j.crypto.Sign;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the identity hub: a JDK HttpServer on 127.0.0.1 (main takes the port) keeping
 * registered keys, address mappings, resources and grants in memory. Every answer is
 * {code, msg, data}: 200 on success, 403 with the reason when refused.
 * <p>
 * The caller is the publicKey header, and the sign header must verify against it (for /auth/add and
 * /auth/delete the signed text is PermissionUtils', else the body). Only /conn/conn, /chain/register
 * and /chain/query may come unsigned, carrying instead the text the client signs there as extra
 * message with a recoverable extra signature, made by the header key on the /chain paths.
 */
public class IdentityHubStub {

    private final HttpServer server;

    // The default executor serves one request at a time, so plain collections do.
    private final Set<String> users = new HashSet<>();

    private final Map<String, JSONObject> chains = new HashMap<>();

    // url -> {owner, content, key}
    private final Map<String, JSONObject> resources = new HashMap<>();

    // {uid (owner), grantPublicKey, url, grant, key (for the grantee), key1 (for the owner, WRITE)}
    private final List<JSONObject> grants = new ArrayList<>();

    public IdentityHubStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        IdentityHubStub hub = new IdentityHubStub(Integer.parseInt(args[0]));
        System.out.println("identity hub stand-in at http://127.0.0.1:" + hub.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        JSONObject answer = new JSONObject();
        try {
            JSONObject req = JSON.parseObject(body);
            String caller = caller(exchange.getRequestHeaders(), path, body, req);
            answer.fluentPut("code", 200).fluentPut("msg", "success").fluentPut("data", serve(path, caller, req));
        } catch (RuntimeException e) {
            answer.fluentPut("code", 403).fluentPut("msg", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toJSONString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String caller(Headers headers, String path, String body, JSONObject req) {
        String publicKey = headers.getFirst(RequestUtils.HEADER_PUBLIC_KEY);
        require(publicKey != null, "no public key");
        String sign = headers.getFirst(RequestUtils.HEADER_SIGN);
        if (sign != null) {
            String signed = body;
            if (path.equals("/auth/add")) {
                signed = PermissionUtils.getAddHashContentStr(req.toJavaObject(AddPermissionReq.class));
            } else if (path.equals("/auth/delete")) {
                signed = PermissionUtils.getDeleteHashContentStr(req.toJavaObject(DeletePermissionReq.class));
            }
            require(publicKey.equals(signer(signed, sign)), "signature does not match the public key");
            return publicKey;
        }
        String expected = switch (path) {
            case "/conn/conn" -> publicKey;
            case "/chain/register" -> req.getString("address") + req.getString("publicKey") + req.getString("chainType");
            case "/chain/query" -> req.getString("address");
            default -> null;
        };
        String extraMsg = headers.getFirst(RequestUtils.HEADER_EXTRA_MSG);
        require(expected != null && expected.equals(extraMsg), "request is not signed");
        String extraSigner = signer(extraMsg, headers.getFirst(RequestUtils.HEADER_EXTRA_SIGN));
        // register by public key only signs with a throwaway key that the hub never sees
        require(extraSigner != null && (path.equals("/conn/conn") || publicKey.equals(extraSigner)),
                "extra signature does not verify");
        return publicKey;
    }

    /**
     * The public key that made sign (Base64 of r|s|v) over msg, or null.
     */
    private static String signer(String msg, String sign) {
        try {
            byte[] rsv = Base64.getDecoder().decode(sign);
            if (rsv.length != 65) {
                return null;
            }
            Sign.SignatureData data = new Sign.SignatureData(rsv[64], Arrays.copyOf(rsv, 32), Arrays.copyOfRange(rsv, 32, 64));
            return Sign.signedMessageToKey(msg.getBytes(UTF_8), data).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private Object serve(String path, String caller, JSONObject req) {
        String url = req.getString("url");
        switch (path) {
            case "/conn/conn":
                users.add(caller);
                return new JSONObject().fluentPut("success", true).fluentPut("message", "registered");
            case "/conn/check":
                return new JSONObject().fluentPut("exists", users.contains(req.getString("publicKey")));
            case "/conn/get": {
                // a registered key's DID is did:udpn: and the key's address, as DIDClient makes it
                String did = req.getString("did");
                for (String user : users) {
                    if (DIDClient.didOf(user).equals(did)) {
                        return new JSONObject().fluentPut("publicKey", user);
                    }
                }
                throw new IllegalStateException("no registered key for " + did);
            }
            case "/chain/register":
                chains.put(req.getString("address"), req);
                return new JSONObject().fluentPut("restult", true).fluentPut("message", "registered");
            case "/chain/query":
                return chains.get(req.getString("address"));
            case "/resource/save":
                return save(caller, req);
            case "/resource/query":
                return query(caller, url);
            case "/resource/delete":
                require(caller.equals(ownerOf(url)), "only the owner deletes " + url);
                resources.remove(url);
                return new JSONObject();
            case "/auth/add":
                return addGrant(caller, req);
            case "/auth/check": {
                JSONObject grant = findGrant(req.getString("uid"), req.getString("grantPublicKey"), url, req.getString("grant"));
                return new JSONObject().fluentPut("succes", grant != null).fluentPut("key", grant == null ? null : grant.getString("key"));
            }
            case "/auth/delete": {
                boolean removed = grants.remove(findGrant(caller, req.getString("grantPublicKey"), url, req.getString("grant")));
                return new JSONObject().fluentPut("succes", removed).fluentPut("message", removed ? "deleted" : "no such grant");
            }
            case "/auth/query":
                return queryGrants(caller, req.getIntValue("flag"), req.getString("grantPublicKey"));
            default:
                throw new IllegalStateException("unknown path " + path);
        }
    }

    /**
     * The owner saves to a new url or replaces its own; a grantee writes the url of its WRITE grant
     * (the grant's key1 becomes the owner's key) or replaces the content under UPDATE.
     */
    private JSONObject save(String caller, JSONObject req) {
        String url = req.getString("url");
        String owner = req.getString("ownerPublicKey");
        JSONObject resource;
        if (caller.equals(owner)) {
            if (StringUtils.isEmpty(url)) {
                url = newUrl();
            } else {
                require(caller.equals(ownerOf(url)), "not your resource: " + url);
            }
            resource = new JSONObject().fluentPut("owner", owner).fluentPut("key", req.getString("enKey"));
            resources.put(url, resource);
        } else {
            JSONObject grant = findGrant(owner, caller, url, req.getString("grant"));
            require(grant != null && !grant.getString("grant").equals("READ"), "no grant to save " + url);
            if (grant.getString("grant").equals("WRITE")) {
                resource = new JSONObject().fluentPut("owner", owner).fluentPut("key", grant.getString("key1"));
                resources.put(url, resource);
            } else {
                resource = resources.get(url);
                require(resource != null, "no resource at " + url);
            }
        }
        resource.put("content", req.getString("enContent"));
        return new JSONObject().fluentPut("url", url);
    }

    /**
     * The owner gets the content with its key, a READ grantee with the key of its grant.
     */
    private JSONObject query(String caller, String url) {
        JSONObject resource = resources.get(url);
        require(resource != null, "no resource at " + url);
        String key = resource.getString("key");
        if (!caller.equals(resource.getString("owner"))) {
            JSONObject grant = findGrant(resource.getString("owner"), caller, url, "READ");
            require(grant != null, "no READ grant for " + url);
            key = grant.getString("key");
        }
        return new JSONObject().fluentPut("content", resource.getString("content")).fluentPut("key", key);
    }

    /**
     * WRITE makes a new url for the grantee; READ and UPDATE need a url of the caller's.
     */
    private JSONObject addGrant(String caller, JSONObject req) {
        String url = req.getString("url");
        if (req.getString("grant").equals("WRITE")) {
            url = newUrl();
        } else {
            require(caller.equals(ownerOf(url)), "not your resource: " + url);
        }
        grants.add(new JSONObject().fluentPut("uid", caller).fluentPut("grantPublicKey", req.getString("grantPublicKey"))
                .fluentPut("url", url).fluentPut("grant", req.getString("grant"))
                .fluentPut("key", req.getString("key")).fluentPut("key1", req.getString("key1")));
        return new JSONObject().fluentPut("url", url);
    }

    /**
     * flag 0: grants the caller made, 1: made to it, 2: both; narrowed to grantPublicKey when given.
     */
    private JSONObject queryGrants(String caller, int flag, String grantPublicKey) {
        JSONArray list = new JSONArray();
        for (JSONObject grant : grants) {
            boolean made = flag != 1 && caller.equals(grant.getString("uid"));
            boolean received = flag != 0 && caller.equals(grant.getString("grantPublicKey"));
            if ((made || received) && (StringUtils.isEmpty(grantPublicKey) || grantPublicKey.equals(grant.getString("grantPublicKey")))) {
                JSONObject info = (JSONObject) grant.clone();
                info.remove("key");
                info.remove("key1");
                list.add(info);
            }
        }
        return new JSONObject().fluentPut("authList", list);
    }

    private JSONObject findGrant(String uid, String grantPublicKey, String url, String grant) {
        for (JSONObject g : grants) {
            if (Objects.equals(uid, g.getString("uid")) && Objects.equals(grantPublicKey, g.getString("grantPublicKey"))
                    && Objects.equals(url, g.getString("url")) && Objects.equals(grant, g.getString("grant"))) {
                return g;
            }
        }
        return null;
    }

    private String ownerOf(String url) {
        JSONObject resource = resources.get(url);
        return resource == null ? null : resource.getString("owner");
    }

    private static String newUrl() {
        return ResourceUrlUtils.PREFIX + UUID.randomUUID().toString().replace("-", "");
    }

    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
