/*
 * Keeps, for each year, a list of holiday "MMdd" strings, filled from the "holiday" preferences or
 * from a remote holiday API called through ApiStoreSDK. fetchHolidays first loads the stored JSON
 * for the previous, current and next year into memory, and sends a request only when the current
 * year has nothing stored. Each year in the response is written to preferences and to the map.
 * isHoliday looks only at the in-memory map, so it answers false until one of those paths has
 * filled it.
 */
package com.solririo.merchant.mgr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.util.CollectionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 节假日管理器
 */
public class HolidayManager {

    protected static HolidayManager instance;
    /**
     * Turns a date into a four-digit month-day key, for example 0501 for May 1, to compare with
     * the stored entries.
     */
    protected static DateFormat monthDayFormat = new SimpleDateFormat("MMdd");

    protected HolidayManager() {}

    public static synchronized HolidayManager getInstance(){
        if(instance == null){
            instance = new HolidayManager();
        }
        return instance;
    }

    /**
     * Keyed by the year as a decimal string, the same key used in preferences and in the API
     * response.
     */
    private HashMap<String, List<String>> holidaysByYear = new HashMap<>();
    /**
     * Set once when the singleton is created, so the three-year window does not move while the
     * process runs.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    protected String getStoredHolidays(String year){
        return getPreferences().getString(year, "");
    }

    protected void storeHolidays(String year, String days){
        // Null is ignored, but an empty string is written; commit writes synchronously.
        if(null != days) {
            getPreferences().edit().putString(year, days).commit();
        }
    }

    /**
     * 判断指定日期是否节假日
     * @param date 待判断的日期
     * @return {@code true} 是节假日, {@code false} 否
     */
    public boolean isHoliday(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        boolean result = false;
        // The year selects the list; a year that was never loaded gives false.
        String key = "" + calendar.get(Calendar.YEAR);
        List<String> holidays = holidaysByYear.get(key);
        if(!CollectionUtils.isEmpty(holidays)){
            String format = monthDayFormat.format(date);
            for (int i = 0; i < holidays.size(); i++) {
                if(holidays.get(i).equalsIgnoreCase(format)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    protected SharedPreferences getPreferences(){
        return BasicApplication.getInstance().getSharedPreferences("holiday", Activity.MODE_PRIVATE);
    }

    /**
     * Empty data returns false and leaves the map alone. Otherwise the year's list is cleared
     * before parsing, so a parse failure leaves that year with an empty list and returns false.
     */
    protected boolean cacheHolidays(String year, String data){
        boolean result = false;
        if (TextUtils.isEmpty(data)) {
            return false;
        } else {
            try {
                List<String> holidays = holidaysByYear.get(year);
                if(null == holidays){
                    holidays = new ArrayList<>();
                    holidaysByYear.put(year, holidays);
                }else {
                    holidays.clear();
                }
                JSONArray arr = JSONArray.parseArray(data);
                // Non-string array elements make toArray throw; the exception is caught below,
                // after the list was already cleared.
                Collections.addAll(holidays, arr.toArray(new String[arr.size()]));
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Stops with false as soon as the current year has no stored data; by then the previous year
     * has already been cached, but the next year has not. Years with empty data are skipped inside
     * cacheHolidays.
     */
    protected boolean hasHolidayData(){
        for (int i = currentYear - 1; i <= currentYear + 1; i++) {
            String json = getStoredHolidays("" + i);
            if(i == currentYear && TextUtils.isEmpty(json)){
                return false;
            }
            cacheHolidays("" + i, json);
        }
        return true;
    }

    /**
     * 获取节假日数据
     */
    public void fetchHolidays(){
        if(!hasHolidayData()) {
            Parameters parameters = new Parameters();
            // The response is read as a JSON object whose keys are year strings and whose values
            // are arrays of month-day strings.
            parameters.put("d", "" + currentYear);
            ApiStoreSDK.execute("http://apis.baidu.com/xiaogg/holiday/holiday",
                    "GET", parameters, new ApiCallBack() {

                        @Override
                        public void onSuccess(int status, String responseString) {
                            if (!TextUtils.isEmpty(responseString)) {
                                try {
                                    JSONObject json = JSON.parseObject(responseString);
                                    // Each of the three years is stored and cached only if it
                                    // appears in the response; parse errors are swallowed, and the
                                    // empty onError means a failed request just leaves the map as
                                    // it was.
                                    for (int i = currentYear - 1; i <= currentYear + 1; i++) {
                                        String y = "" + i;
                                        String holiday = json.getString(y);
                                        if (!TextUtils.isEmpty(holiday)) {
                                            storeHolidays(y, holiday);
                                            cacheHolidays(y, holiday);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(int status, String responseString, Exception e) {

                        }
                    });
        }
    }
}
