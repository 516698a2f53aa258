package com.solririo.merchant.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test helper for the shop's jobs: what the backend stand-in holds, read through its /stub/state endpoint. */
public class ShopState {

    public static JSONArray table(String name) {
        try (InputStream in = new URL(System.getProperty("merchant.baseUrl") + "stub/state?table=" + name).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed merchant's shop (id 1). */
    public static JSONObject shop() {
        for (Object o : table("shops")) {
            if (((JSONObject) o).getIntValue("id") == 1) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
