/*
 * Immutable pair of a status code and a token; fromCode builds the token-less form.
 */
package com.netease.mobsec.xs.network;

public class Result {
    private final int code;
    private final String token;

    public Result(int code, String token) {
        this.code = code;
        this.token = token;
    }

    public static Result fromCode(int code) {
        return new Result(code, null);
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
