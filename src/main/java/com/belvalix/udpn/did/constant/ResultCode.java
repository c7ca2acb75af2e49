/*
 * Carries a numeric code and a message taken from an ErrorCode, with optional caller text placed
 * in front of the message.
 */
package com.belvalix.udpn.did.constant;

public class ResultCode {

    /**
     * 错误码字段
     */
    private Integer code;

    /**
     * 错误描述
     */
    private String message;

    public ResultCode(ErrorCode errorCode) {
        super();
        this.code = errorCode.getCode();
        this.message = errorCode.getMessage();
    }

    /**
     * The message is the prefix first, then the error code's own message; a null prefix becomes
     * the text "null".
     */
    public ResultCode(ErrorCode errorCode, String message) {
        super();
        this.code = errorCode.getCode();
        this.message = message + errorCode.getMessage();
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String enMessage) {
        this.message = enMessage;
    }

    /**
     * Changes this object in place and returns it for chaining. Each call adds another prefix, so
     * calling with a, then with b, gives b + a + message.
     */
    public ResultCode editEnMessage(String message) {
        this.setMessage(message + this.message);
        return this;
    }

}
