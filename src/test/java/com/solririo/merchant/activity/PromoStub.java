package com.solririo.merchant.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;

import host.Phone;

/** Test helper for the promotion and dining-period tests: the backend stand-in's own endpoints and the SMS gate. */
class PromoStub {

    static JSONObject get(String path) {
        try (InputStream in = new URL(System.getProperty("merchant.baseUrl") + path).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The records of a table of the stand-in. */
    static JSONArray table(String name) {
        return get("stub/state?table=" + name).getJSONArray("data");
    }

    static JSONObject record(String table, int id) {
        for (Object o : table(table)) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Types the SMS code the stand-in sent into the verification dialog and commits it. */
    static Phone passSmsGate(Phone phone) {
        String code = get("stub/sms?mobile=13800000000").getJSONObject("data").getString("code");
        return phone.type("et_code", code).tap("btn_commit");
    }

    /** Start now (the picker's default), end today at 23:59. */
    static Phone pickTimes(Phone phone) {
        phone.tap("mtvstarttime").tap("dg_calander_ok");
        return phone.tap("mtvendtime").tap("dg_rg_time_title_rg").spin("dg_timepicker", 23, 59).tap("dg_calander_ok");
    }

    /** Opens the promotion centre and picks a kind from the custom-activity row's chooser. */
    static Phone chooseKind(Phone phone, String kind) {
        return phone.open(MerchantActivitiesActivity.class, null).scroll("list", -1).tap("自定义活动").tap(kind);
    }
}
