/*
 * Sends a JSON POST to the proxy service set in ConfigCache and maps the reply into a
 * ProxyContractResult. postCallProxyContract reads the current DidConfig, appends the given path
 * to the proxy base URL, runs the call synchronously, checks the HTTP status, then reads the
 * body's code, message and data fields.
 */
package com.belvalix.udpn.did.util;

import com.alibaba.fastjson.JSONObject;
import com.belvalix.udpn.did.config.DidConfig;
import com.belvalix.udpn.did.config.cache.ConfigCache;
import com.belvalix.udpn.did.exception.DidException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyContructUtils {

	private static final Logger logger = LoggerFactory.getLogger(ProxyContructUtils.class);

	static MediaType JSON = MediaType.parse("application/json;charset=utf-8");

	public static <T> ProxyContractResult<T> postCallProxyContract(String url,  Object requestParam, Class<T> returnType) throws Exception {
		DidConfig didConfig = ConfigCache.getConfig();
		RequestBody requestBody = RequestBody.create(JSON, JSONObject.toJSONString(requestParam));
		Request request = new Request.Builder().url(didConfig.getProxyConfig().getURL() + url)
				.post(requestBody)
				.build();

		// A client is built on every call, so the timeouts, in seconds, come from the config as it
		// stands at that moment.
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(didConfig.getProxyConfig().getConnectTimeout(), TimeUnit.SECONDS)
				.readTimeout(didConfig.getProxyConfig().getReadTimeout(), TimeUnit.SECONDS)
				.build();

		Call call = client.newCall(request);
		Response response = null;
		try {
			logger.debug("The request URL is:"+didConfig.getProxyConfig().getURL() + url);
			logger.debug("The request Data is:"+JSONObject.toJSONString(requestParam));
			response = call.execute();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		int httpResonseCode = response.code();
		// Any status but 200, other 2xx codes included, becomes DidException code 500 without
		// reading the body.
		if (httpResonseCode != 200) {
			throw new DidException(500, "request process failed");
		}
		String resposneDataStr = response.body().string();
		logger.debug("The response data is :"+resposneDataStr);
		JSONObject jsonObject = JSONObject.parseObject(resposneDataStr);
		Integer respCode = jsonObject.getInteger("code") ;
		ProxyContractResult<T> proxyContractResult = new ProxyContractResult<>();
		proxyContractResult.setCode(respCode);
		// A nonzero code returns only the code and message, with data left unset; a body without a
		// code field yields null above, and this comparison then throws NullPointerException on
		// unboxing.
		if(respCode != 0) {
			proxyContractResult.setMessage(jsonObject.getString("message"));
			return proxyContractResult;
		}
		proxyContractResult.setData(jsonObject.getObject("data", returnType));
		return proxyContractResult;
	}

}
