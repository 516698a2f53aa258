package com.solririo.merchant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/** Test helper: the backend stand-in's own endpoints (codes sent, the platform's side, stored records). */
public class AccountStandIn {

    public static JSONObject stub(String path) {
        try (InputStream in = new URL(System.getProperty("merchant.baseUrl") + "stub/" + path).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS (or e-mail) code sent to a number or address. */
    public static String sms(String to) {
        return stub("sms?mobile=" + enc(to)).getJSONObject("data").getString("code");
    }

    /** The image code to type. */
    public static String captcha() {
        return stub("captcha").getString("data");
    }

    /** The platform's review of a shop: its new state and the reason. */
    public static void review(int shopId, int state, String reason) {
        stub("review?shopId=" + shopId + "&state=" + state + "&failReason=" + enc(reason));
    }

    /** A stored record by id. */
    public static JSONObject record(String table, int id) {
        JSONArray all = stub("state?table=" + table).getJSONArray("data");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
