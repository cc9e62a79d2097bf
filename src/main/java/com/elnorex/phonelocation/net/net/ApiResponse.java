/*
 * Base of every server reply, filled by Gson from the JSON fields success and message.
 */
package com.elnorex.phonelocation.net.net;

public class ApiResponse {
    private boolean success;
    private String message;

    public boolean success() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
