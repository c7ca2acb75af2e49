package com.belvalix.udpn.did.util;

/**
 * Answer of the DID proxy service: code 0 with data, or another code with a message.
 */
public class ProxyContractResult<T> {

	/**
	 * An Integer, so a missing code stays null rather than reading as 0.
	 */
	private Integer code;

	private String message;

	private T data;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
