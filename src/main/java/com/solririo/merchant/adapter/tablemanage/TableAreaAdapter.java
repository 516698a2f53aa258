/*
 * Shows table areas as list rows, each with a name plus edit and delete icons, and reports icon
 * taps to an OnAreaActionListener. bindHolder stores the row position in both icon tags. onClick
 * reads that tag back, logs the tap through StatisticsUtils against the object passed to
 * setTarget, and hands an action code with the position to the listener. A delete first needs
 * confirmation in a dialog, while an edit is reported at once. Each count query also pushes the
 * current data to the OnDataChangedListener.
 */
package com.solririo.merchant.adapter.tablemanage;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.TableManageAreaBean;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.StatisticsUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class TableAreaAdapter extends BaseLayoutAdapter<TableManageAreaBean> implements View.OnClickListener {
    private OnDataChangedListener dataListener;
    private OnAreaActionListener areaActionListener;
    private Object target;

    public TableAreaAdapter(Context context, List<TableManageAreaBean> beans) {
        super(context, beans, R.layout.item_food_type_mgr);
    }

    public void setDataListener(OnDataChangedListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setAreaActionListener(OnAreaActionListener listener) {
        this.areaActionListener = listener;
    }

    @Override
    public void bindHolder(final AdapterViewHolder helper, TableManageAreaBean item, final int position) {
        // Tags are rewritten on every bind because rows are recycled; onClick casts them back to
        // int, so they must always hold the current position.
        helper.getView(R.id.iv_edit).setTag(position);
        helper.getView(R.id.iv_del).setTag(position);
        // The adapter itself handles clicks for both icons and tells them apart by view id.
        helper.getView(R.id.iv_edit).setOnClickListener(this);
        helper.getView(R.id.iv_del).setOnClickListener(this);
        helper.setText(R.id.tv_name, item.getName());
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    @Override
    public int getCount() {
        // This runs on each count query, so the data listener hears about the list whenever the
        // view re-reads the size, not only when items change.
        if (dataListener != null) {
            dataListener.onDataChanged(data);
        }
        return super.getCount();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                StatisticsUtils.trackPage(target, "编辑");
                // With no action listener set, the tap is only logged.
                if (areaActionListener != null) {
                    // edit action code
                    areaActionListener.onAreaAction(2147483646, (int) v.getTag());
                }
                break;
            case R.id.iv_del:
                StatisticsUtils.trackPage(target, "删除");
                if (areaActionListener != null) {
                    // Nothing is reported unless the user confirms. The trailing null gives no
                    // callback for the other button, and the position is read from the tag when
                    // confirm is pressed.
                    DialogHelper.showConfirmDialog(context, "确定要删除已选中区域", "", new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog, View dialogView) {
                            dialog.dismiss();
                            // delete action code
                            areaActionListener.onAreaAction(Integer.MAX_VALUE, (int) v.getTag());
                        }
                    }, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This source-only marker labels the action parameter but declares no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    public interface OnAreaActionListener {
        void onAreaAction(@Action int action, int position);
    }

    public interface OnDataChangedListener {
        void onDataChanged(List data);
    }
}
