/*
 * Singleton cache for the SMS recharge-count object in the private "sms_recharge" preferences. The
 * object is stored as one fastjson string under a single key and parsed back on each read. Writes
 * use apply, so they reach disk in the background.
 */
package com.solririo.merchant.mgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solririo.merchant.api.result.SMSRechargeNumResult;
import com.solririo.merchant.application.BasicApplication;

public class SmsPrefs {
    protected static SmsPrefs instance;

    protected SmsPrefs() {

    }

    public static synchronized SmsPrefs getInstance() {
        if (instance == null)
            instance = new SmsPrefs();
        return instance;
    }

    public void saveRechargeNum(SMSRechargeNumResult.SMSRechargeNum smsRechargeNum) {
        // Null input keeps whatever was stored before.
        if (smsRechargeNum == null) return;
        saveString("sms", JSON.toJSONString(smsRechargeNum));
    }

    public void saveString(String key, String value) {
        if (value == null)
            return;
        // Null values are skipped.
        getPrefs().edit().putString(key, value).apply();
    }

    protected SharedPreferences getPrefs() {
        return BasicApplication.getInstance().getSharedPreferences("sms_recharge", Context.MODE_PRIVATE);
    }

    public SMSRechargeNumResult.SMSRechargeNum getRechargeNum() {
        String shopStr = getPrefs().getString("sms", "");
        // Returns null until a value has been saved.
        if (TextUtils.isEmpty(shopStr)) return null;
        return JSON.parseObject(shopStr, SMSRechargeNumResult.SMSRechargeNum.class);
    }
}
