/*
 * Lists coupon codes, each row with a revoke button whose taps are reported by row position to an
 * optional OnRevokeListener, with the adapter itself handling every button click.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.util.AdapterViewHolder;

public class CouponCodeAdapter extends BaseLayoutAdapter<String> implements View.OnClickListener {

    public CouponCodeAdapter(Context context) {
        super(context, R.layout.item_group_coupons_check);
    }

    private OnRevokeListener listener;

    public void setListener(OnRevokeListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_code, item);
        holder.getView(R.id.tv_revoke).setTag(position);
        holder.getView(R.id.tv_revoke).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag set in bindHolder is the row position, so parsing its string form gives back the
        // index passed to onRevoke; with no listener set, the tap is ignored.
        int key = Integer.parseInt(v.getTag().toString());
        if (listener != null) {
            listener.onRevoke(key);
        }
    }

    public interface OnRevokeListener {
        void onRevoke(int key);
    }
}
