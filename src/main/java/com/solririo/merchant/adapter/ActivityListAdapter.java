/*
 * Binds each Activity item into a list row whose text, status label and click target depend on the
 * mode given to the constructor. Mode 0 shows the raw activity content with no date or status,
 * while modes 1 and 2 show a shortened content hint, the validity date range and a colored status
 * label. Every row gets a type icon from ActivityIconHelper and a click listener that logs a page
 * event through StatisticsUtils. The listener then opens a detail screen with the item under the
 * "key" bundle entry, or, for the last row in mode 0, shows a dialog instead.
 */
package com.solririo.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.MyActivityDetailActivity;
import com.solririo.merchant.activity.SysActivitiesDetailActivity;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.common.ActivityIconHelper;
import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.ui.dialog.ActivityDialogs;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.List;

/**
 * 系统活动列表adapter
 */
public class ActivityListAdapter extends BaseLayoutAdapter<Activity> {

    // 模式： 0:报名的活动 1:我报名的活动　2:我结束的活动
    private int mode = 0;

    public ActivityListAdapter(Context context,
                               List<Activity> datas, int minltemLayoutId, int mode) {
        super(context, datas, minltemLayoutId);
        this.mode = mode;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindHolder(AdapterViewHolder helper,
                        final Activity item, final int position) {
        helper.setText(R.id.mtitle, item.getActivityTitle());
        // Only the first row gets the y30 top padding; every other position sets the padding back
        // to zero explicitly, so a row view bound earlier at position 0 does not keep the gap.
        int o = 0;
        if (position == 0) {
            o = context.getResources().getDimensionPixelOffset(R.dimen.y30);
        }
        ((LinearLayout) helper.getView(R.id.ll_rool)).setPadding(0, o, 0, 0);

        if (mode != 0) {
            // Content longer than 14 characters is cut to its first 14 plus "...", so a
            // 20-character text shows as 17 characters; the content must be non-null in modes 1
            // and 2.
            String str = item.getActivityContent();
            if (str.length() > 14) {
                str = str.substring(0, 14) + "...";
            }
            // The shortened content appears in parentheses only for activity types 100, 101, 102
            // and 113; every other type clears the field.
            if (item.getActivityType().equals("100")
                    || item.getActivityType().equals("101")
                    || item.getActivityType().equals("102")
                    || item.getActivityType().equals("113")) {
                helper.setText(R.id.mdsc, "(" + str + ")");
            } else {
                helper.setText(R.id.mdsc, "");
            }
            // The date range is the formatted validity begin and end times joined by "至", so both
            // times must be non-null.
            helper.setText(
                    R.id.mcontent,
                    DateUtils.formatTime(item.getValidBeginTime().getTime()) + "至"
                            + DateUtils.formatTime(item.getValidEndTime().getTime()));
        } else {
            helper.setText(R.id.mdsc, "");
            helper.setText(R.id.mcontent, item.getActivityContent());
        }

        ImageView publishStatics = helper.getView(R.id.ivright);
        TextView statusText = helper.getView(R.id.tvright);
        if (mode != 0) {
            // The "已结束" text and grey color are defaults that the steps below overwrite: the color
            // by status and mode, and the text by getStatusInfo().
            statusText.setText("已结束");
            statusText.setTextColor(context.getResources().getColor(R.color.font_7c7c7c));
            Resources res = context.getResources();
            statusText.setBackgroundColor(res.getColor(R.color.transparent));
            statusText.setPadding(res.getDimensionPixelOffset(R.dimen.x40), res.getDimensionPixelOffset(R.dimen.y20), 0, res.getDimensionPixelOffset(R.dimen.y20));
            publishStatics.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            // Status 101, or a status text of "进行中" or "未开始", gives green; otherwise 105 is grey,
            // 100 and 103 are orange and any other status is red. getStatusInfo() must be non-null
            // unless the status is 101, since only then are the equals calls skipped.
            if (item.getStatus() == 101 || item.getStatusInfo().equals("进行中")
                    || item.getStatusInfo().equals("未开始")) {
                statusText.setTextColor(res.getColor(R.color.font_65c327));
            } else {
                if (item.getStatus() == 105) {
                    statusText.setTextColor(res.getColor(R.color.font_7c7c7c));
                } else if (item.getStatus() == 100) {
                    statusText.setTextColor(res.getColor(R.color.font_ff6600));
                } else if (item.getStatus() == 103) {
                    statusText.setTextColor(res.getColor(R.color.font_ff6600));
                } else {
                    statusText.setTextColor(res.getColor(R.color.font_e9333b));

                }
            }
            // Mode 2 replaces whatever color was chosen above with grey.
            if (mode == 2) {
                statusText.setTextColor(res.getColor(R.color.font_7c7c7c));
            }
            // The type is parsed here and again for the icon below without a try, so a non-numeric
            // type throws during binding; types 111 and 113 hide the right image, matching the
            // click handler, which opens no detail for them.
            int type = Integer.parseInt(item.getActivityType());
            publishStatics.setVisibility(type == 111 || type == 113 ? View.INVISIBLE : View.VISIBLE);
            statusText.setText(item.getStatusInfo());
        }
        ActivityIconHelper.setActivityIcon(Integer.parseInt(item.getActivityType()), (ImageView) helper.getView(R.id.ivleft));

        helper.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole Activity goes to the detail screen as a Serializable under the "key"
                // entry.
                bundle.putSerializable("key", item);
                switch (mode) {
                    case 0:

                        StatisticsUtils.trackPage((Object) context, "报名活动类型");

                        // In mode 0 the last row shows ActivityDialogs instead of opening
                        // SysActivitiesDetailActivity; with 5 items, position 4 shows the dialog
                        // because getCount() equals 4 + 1.
                        if (getCount() == position + 1) {
                            ActivityDialogs.show(context);
                        } else {
                            startActivity(SysActivitiesDetailActivity.class, false,
                                    bundle);
                        }
                        break;
                    case 1:

                        StatisticsUtils.trackPage((Object) context, "我报名的活动");

                        // Modes 1 and 2 open MyActivityDetailActivity except for types 111 and
                        // 113, which do nothing on click; a parse failure here is caught and
                        // printed, unlike during binding.
                        try {
                            int type = Integer.parseInt(item.getActivityType());
                            if (type != 111 && type != 113) {
                                startActivity(MyActivityDetailActivity.class, false, bundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:

                        StatisticsUtils.trackPage((Object) context, "我结束的活动");

                        try {
                            int type = Integer.parseInt(item.getActivityType());
                            if (type != 111 && type != 113) {
                                startActivity(MyActivityDetailActivity.class, false, bundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                }

            }
        });

    }
}
