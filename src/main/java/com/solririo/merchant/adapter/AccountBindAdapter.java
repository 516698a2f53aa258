/*
 * Lists bound merchant accounts in swipeable rows, each showing a logo, a name line and a user
 * name, and switches the row controls between a normal mode and an edit mode set through
 * setEditMode. In edit mode each row shows a delete button that slides the row open to reveal a
 * swipe delete label. In normal mode the current account shows a look icon and every other account
 * shows a change label. Taps go to the CountListener set through setItemListener: a tap on a
 * closed row outside edit mode calls onCountDecrease, and a tap on the swipe delete label calls
 * onCountIncrease, both with the row position.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.AccountManagerActivity;
import com.solririo.merchant.activity.AccountManageActivity;
import com.solririo.merchant.api.result.AccountDataBean;
import com.solririo.merchant.ui.CircleImageView;
import com.solririo.merchant.util.ImageCache;

import java.util.List;

/**
 * 类描述:绑定商户适配器
 *
 */
public class AccountBindAdapter extends BaseSwipeListAdapter<AccountDataBean> implements View.OnClickListener {

    /**
     * Receives row taps; it stays null until setItemListener is called, which the surface click
     * checks before use.
     */
    private com.solririo.merchant.callback2.CountListener          itemListener;
    /**
     * Read on every fillValues call, so a change reaches only rows that are bound again
     * afterwards.
     */
    private boolean                 editMode  = false;
    private AccountManagerActivity accountActivity;
    public AccountBindAdapter(Context context, List<AccountDataBean> lists) {
        super(context, lists);
        // The context must be an AccountManagerActivity or this cast throws ClassCastException;
        // the activity is kept so onClick can finish it.
        accountActivity = (AccountManagerActivity) context;
    }

    private void loadLogo(ImageView view, String icon) {
        // A null logo becomes an empty string, so ImageCache never receives null.
        if (icon == null) {
            icon = "";
        }
        ImageCache.displayImage(context, view, icon);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated without a parent; the swipe layout inside it is looked up later through
        // getSwipeLayoutResourceId.
        return inflater.inflate(R.layout.item_bind_account_list, null);
    }

    @Override
    public void fillValues(final int position, final View v) {
        final AccountDataBean mItemInfo = (AccountDataBean) getItem(position);

        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        View deleteView = v.findViewById(R.id.item_account_unbind_delete_v);
        CircleImageView logoView = (CircleImageView) v.findViewById(R.id.item_bind_account_image_iv);
        TextView mainNameView = (TextView) v.findViewById(R.id.item_bind_account_main_name_tv);
        TextView deputyNameView = (TextView) v.findViewById(R.id.item_bind_account_deputy_name_tv);
        TextView changeView = (TextView) v.findViewById(R.id.item_bind_account_change_tv);
        ImageView lookView = (ImageView) v.findViewById(R.id.item_bind_account_look_iv);

        TextView swipeDeleteView = (TextView) v.findViewById(R.id.item_account_change_swipe_delete);

        loadLogo(logoView, mItemInfo.getLogo());
        if (editMode) {
            deleteView.setVisibility(View.VISIBLE);
            changeView.setVisibility(View.GONE);
            lookView.setVisibility(View.GONE);
        } else {
            // Rows are recycled, so a row left open in edit mode is closed here, without
            // animation, once edit mode is off.
            swipeLayout.close(false);
            deleteView.setVisibility(View.GONE);

            // 正在使用状态为查看当前账户图标，非当前账户则为切换账户
            if (mItemInfo.getIsCurrent() > 0) {
                changeView.setVisibility(View.GONE);
                lookView.setVisibility(View.VISIBLE);
            } else {
                changeView.setVisibility(View.VISIBLE);
                lookView.setVisibility(View.GONE);
            }
        }

        // Name line example: merchant "A" with shop "B" shows "A(B)", while an empty or null shop
        // name shows just "A".
        if (TextUtils.isEmpty(mItemInfo.getShopName())) {
            mainNameView.setText(mItemInfo.getMerchantName());
        } else {
            mainNameView.setText(mItemInfo.getMerchantName() + "(" + mItemInfo.getShopName() + ")");
        }
        deputyNameView.setText(mItemInfo.getUserName());

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opening the row reveals the swipe delete label instead of acting at once.
                swipeLayout.open();

            }
        });

        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An open row is closed rather than reported, so the first tap on a swiped row
                // only closes it; outside edit mode and with a listener set, the tap is reported
                // as onCountDecrease.
                if (isOpen(position)) {
                    closeAllItems();
                } else if(!editMode && itemListener != null){
                    itemListener.onCountDecrease(position);
                }
            }
        });

        swipeDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is called directly, so setItemListener has to run before this label
                // can be tapped.
                itemListener.onCountIncrease(position);
            }
        });

    }

    public void setItemListener(com.solririo.merchant.callback2.CountListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever the position.
        return R.id.item_account_change_swipelayout;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onClick(View v) {
        // Only the look icon is handled: it opens AccountManageActivity and finishes the hosting
        // AccountManagerActivity, so going back does not return to this list.
        switch (v.getId()) {
            case R.id.item_bind_account_look_iv:
                context.startActivity(new Intent(context, AccountManageActivity.class));
                accountActivity.finish();
                break;
            default:
                break;
        }
    }
}
