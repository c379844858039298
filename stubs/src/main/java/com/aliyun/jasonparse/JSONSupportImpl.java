// Stand-in for the Aliyun short-video SDK's JSON helper (com.aliyun.jasonparse.JSONSupportImpl), written for this project from its callers.
// The Aliyun short-video SDK is not served; this one hands on to Gson.
package com.aliyun.jasonparse;

import com.google.gson.Gson;

public class JSONSupportImpl {

    private final Gson gson = new Gson();

    public String writeValue(Object value) {
        return gson.toJson(value);
    }

    public <T> T readValue(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
