package com.solririo.merchant.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solririo.merchant.R;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.Phone;

/** Test helper for the order jobs: what customers and platforms do through the backend stand-in, what it stored, and a pushed message. */
public class OrderDesk {

    /** Calls a /stub/ endpoint of the backend stand-in (path with query) and gives its answer. */
    public static JSONObject stub(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("merchant.baseUrl") + "stub/" + pathAndQuery).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A record the backend stand-in holds. */
    public static JSONObject row(String table, String field, Object value) {
        for (Object o : stub("state?table=" + table).getJSONArray("data")) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Delivers the shop's newest stored message as the push notification the phone shows. */
    public static void pushNewestMessage(Phone phone) {
        JSONArray all = stub("state?table=messages").getJSONArray("data");
        JSONObject msg = all.getJSONObject(all.size() - 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_SHOWED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, msg.getString("title"))
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, msg.toJSONString()));
        phone.settle();
    }

    /** A view of the tab shown (pages of a tabbed screen hold views of the same ids). */
    public static View shown(Phone phone, int id) {
        for (Fragment f : ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        return phone.activity().findViewById(id);
    }

    public static XRecyclerView shownList(Phone phone) {
        return (XRecyclerView) shown(phone, R.id.order_list_listview);
    }

    /** Scrolls a list to its last row and lets it come to rest there (which asks for the next page). */
    public static void scrollToEnd(Phone phone, XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.screen();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        phone.settle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.screen();
    }
}
