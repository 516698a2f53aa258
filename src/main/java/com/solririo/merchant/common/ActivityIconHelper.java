/*
 * Picks the drawable for an activity type and puts it into the given ImageView, starting from a
 * default icon and replacing it when the type matches a known case.
 */
package com.solririo.merchant.common;

import android.widget.ImageView;

import com.solririo.merchant.R;

/**
 * 活动icon适配器，按活动类型设置图标
 */
public class ActivityIconHelper {

	public static void setActivityIcon(int activityType, ImageView imageView) {

		// The default is set before the switch, so any type with no case, such as 999, keeps this
		// icon.
		imageView.setImageResource(R.drawable.activity_icon_hui);
		switch (activityType) {
		case -107:
			imageView.setImageResource(R.drawable.activity_icon_add);
			break;
		case 100:
			imageView.setImageResource(R.drawable.activity_icon_man);
			break;
		case 110:
			imageView.setImageResource(R.drawable.activity_icon_discount);
			break;
		case 102:
			imageView.setImageResource(R.drawable.activity_icon_zeng);
			break;
		case 105:
			imageView.setImageResource(R.drawable.activity_icon_quan);
			break;
		case 104:
			imageView.setImageResource(R.drawable.activity_icon_new);
			break;
		case 111:
			imageView.setImageResource(R.drawable.order_activity_dai);
			break;
		case 101:
			imageView.setImageResource(R.drawable.activity_icon_fan);
			break;
		case 113:
			imageView.setImageResource(R.drawable.activity_icon_man);
			break;
		// Types 106, 300 and 103 set the same drawable as the default, so they look the same as an
		// unknown type.
		case 106:
		case 300:
			imageView.setImageResource(R.drawable.activity_icon_hui);
			break;
		case 103:
			imageView.setImageResource(R.drawable.activity_icon_hui);
			break;
		}
	}
}
