/*
 * Lazily created singleton that reads boolean display settings from the "tz_config" private
 * preferences. Both money-visibility flags default to true when they have never been stored.
 */
package com.solririo.merchant.mgr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solririo.merchant.application.BasicApplication;

public class UserSettingsManager {

    protected static UserSettingsManager instance;

    protected UserSettingsManager() {}

    /**
     * Synchronized, so concurrent first calls still create exactly one instance.
     */
    public static synchronized UserSettingsManager getInstance(){
        if(instance == null){
            instance = new UserSettingsManager();
        }
        return instance;
    }

    /**
     * An empty or null key returns the default without touching preferences.
     */
    private boolean getBooleanOrDefault(String key, boolean def){
        return !TextUtils.isEmpty(key) ? getPreferences().getBoolean(key, def) : def;
    }

    protected SharedPreferences getPreferences(){
        return BasicApplication.getInstance().getSharedPreferences("tz_config", Activity.MODE_PRIVATE);
    }

    public boolean isOrderHomeMoneyVisible(){
        return getBooleanOrDefault("order_home_money_eye", true);
    }

    public boolean isManagementMoneyVisible(){
        return getBooleanOrDefault("managment_money_eye", true);
    }

}
