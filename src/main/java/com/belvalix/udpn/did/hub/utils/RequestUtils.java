/*
 * Sends a signed JSON POST to the hub and turns its reply into a HubResponse. sendPostRequest
 * serializes the request with fastjson and picks the text to sign: a PermissionUtils string for
 * add and delete permission requests, the JSON body otherwise. It then sets the key and signature
 * headers, runs the call on one shared OkHttpClient and maps code, msg and data from the reply.
 * Any HTTP status other than 200 becomes an IdentityHubException.
 */
package com.belvalix.udpn.did.hub.utils;

import com.alibaba.fastjson.JSONObject;
import com.belvalix.udpn.did.DefaultHubSecurityHandler;
import com.belvalix.udpn.did.HubSecurityHandler;
import com.belvalix.udpn.did.hub.dto.HubResponse;
import com.belvalix.udpn.did.hub.dto.req.AddPermissionReq;
import com.belvalix.udpn.did.hub.dto.req.DeletePermissionReq;
import com.belvalix.udpn.did.hub.exception.IdentityHubException;
import com.belvalix.udpn.did.hub.utils.config.HubConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a request to the hub as JSON and reads its {code, msg, data} answer. Headers: the
 * handler's public key, its signature of the request (left out when the handler has no private
 * key) and a DefaultHubSecurityHandler's extra message with its signature, when set.
 */
public class RequestUtils {

    public static final String HEADER_PUBLIC_KEY = "publicKey";

    public static final String HEADER_SIGN = "sign";

    public static final String HEADER_EXTRA_MSG = "extraMsg";

    public static final String HEADER_EXTRA_SIGN = "extraSign";

    static MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * One static client serves every call, so OkHttp pools its connections and threads across
     * requests instead of building them per call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> HubResponse<T> sendPostRequest(HubConfig hubConfig, HubSecurityHandler handler, String path, Object req, Class<T> returnType) throws Exception {
        String body = JSONObject.toJSONString(req);
        // 增删权限签名PermissionUtils拼接的原文，其余请求签名JSON请求体
        String content = body;
        if (req instanceof AddPermissionReq) {
            content = PermissionUtils.getAddHashContentStr((AddPermissionReq) req);
        } else if (req instanceof DeletePermissionReq) {
            content = PermissionUtils.getDeleteHashContentStr((DeletePermissionReq) req);
        }
        Request.Builder builder = new Request.Builder().url(hubConfig.getHubUrl() + path)
                .post(RequestBody.create(JSON, body))
                .header(HEADER_PUBLIC_KEY, handler.getPublicKey());
        String sign = handler.sign(content);
        if (sign != null) {
            builder.header(HEADER_SIGN, sign);
        }
        // The extra header pair is sent only when extraMsg is set, and extraSign is then sent
        // without a null check of its own.
        if (handler instanceof DefaultHubSecurityHandler && ((DefaultHubSecurityHandler) handler).getExtraMsg() != null) {
            builder.header(HEADER_EXTRA_MSG, ((DefaultHubSecurityHandler) handler).getExtraMsg());
            builder.header(HEADER_EXTRA_SIGN, ((DefaultHubSecurityHandler) handler).getExtraSign());
        }
        // try-with-resources closes the response, returning its connection to the pool, both after
        // a normal read and when the status check throws.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (response.code() != 200) {
                throw new IdentityHubException("request hub failed, http status " + response.code());
            }
            // A missing code reads as 0 through getIntValue, and data is converted to returnType,
            // giving null when the field is absent.
            JSONObject jsonObject = JSONObject.parseObject(response.body().string());
            HubResponse<T> hubResponse = new HubResponse<>();
            hubResponse.setCode(jsonObject.getIntValue("code"));
            hubResponse.setMsg(jsonObject.getString("msg"));
            hubResponse.setData(jsonObject.getObject("data", returnType));
            return hubResponse;
        }
    }
}
