/*
 * Static helpers for list views, the dialer, image decoding and file removal. Several methods are
 * plain aliases that forward to one implementation, so a change to that implementation affects
 * every alias.
 */
package com.solririo.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import java.io.File;

/**
 * 列表的统一设置，以及拨号、验证码图片解码、删文件
 */
public class ListViewUtils {

	public static void setup(Context context, View list) {
		initListView(context, list);
	}

	public static void setupListView(Context context, View list) {
		initListView(context, list);
	}

	/** 列表不显示点按底色和回弹 */
	public static void initListView(Context context, View list) {
		// Turning off overscroll removes the edge glow; the transparent selector applies only to
		// AbsListView types such as ListView and GridView.
		list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		if (list instanceof AbsListView) {
			((AbsListView) list).setSelector(android.R.color.transparent);
		}
	}

	public static void initRecyclerView(Context context, View list) {
		setupRecyclerView(context, list);
	}

	/** 纵向列表 */
	public static void setupRecyclerView(Context context, View list) {
		list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A layout manager that is already set is kept; otherwise a LinearLayoutManager, which is
		// vertical by default, is attached.
		if (list instanceof RecyclerView && ((RecyclerView) list).getLayoutManager() == null) {
			((RecyclerView) list).setLayoutManager(new LinearLayoutManager(context));
		}
	}

	public static void showEmptyView(Context context, View list) {
		Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
	}

	/** 打开拨号界面 */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only fills in the number in the dialer; it places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void dial(Context context, String phone) {
		callPhone(context, phone);
	}

	/** 验证码图片：base64 文本，或已解码的图片字节 */
	public static Bitmap decodeBitmap(byte[] data, BitmapFactory.Options options) {
		if (data == null) {
			return null;
		}
		try {
			// Base64 is tried first. Bad base64 throws IllegalArgumentException, and bytes that
			// decode but are not an image make decodeByteArray return null. In either case the raw
			// bytes are decoded below with the same options.
			byte[] image = Base64.decode(data, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
			if (bitmap != null) {
				return bitmap;
			}
		} catch (IllegalArgumentException e) {
			// not base64 text
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}
}
