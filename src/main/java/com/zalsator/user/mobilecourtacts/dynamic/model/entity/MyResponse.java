package com.zalsator.user.mobilecourtacts.dynamic.model.entity;

/**
 * A server reply as text, with the kind of request and whether it succeeded.
 */
public class MyResponse {
    private String serverResponse;
    private String responseType;
    private boolean success;

    public String getServerResponse() {
        return serverResponse;
    }

    public void setServerResponse(String serverResponse) {
        this.serverResponse = serverResponse;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
