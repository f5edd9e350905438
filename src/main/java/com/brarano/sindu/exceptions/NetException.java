package com.brarano.sindu.exceptions;

import org.json.JSONObject;

/**
 * Failure of a request: the message, the raw response body ("" when there is none) and the HTTP
 * code, or a negative client-side code (see ErrorCodes).
 */
public class NetException extends Exception {

    private String body;
    private int code;

    public NetException(String message, String body, int code) {
        super(message == null ? "" : message);
        this.body = body == null ? "" : body;
        this.code = code;
    }

    /**
     * Takes the "message" of a JSON error body when it has one; otherwise a message naming the code.
     */
    public static NetException init(String errorBody, int errorCode) {
        String message = "Request failed with code " + errorCode;
        try {
            JSONObject json = new JSONObject(errorBody);
            if (!json.isNull("message")) {
                message = json.getString("message");
            }
        } catch (Exception e) {
            // not a JSON object: keep the default message
        }
        return new NetException(message, errorBody, errorCode);
    }

    public int getCode() {
        return code;
    }
}
