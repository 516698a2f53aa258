/*
 * Lists time ranges as "begin-end" rows with edit and delete icons. Each icon carries its bean as
 * a tag, so one adapter-level onClick serves every row. Edits are passed to the registered
 * OnEditListener. Deletes go through a confirm dialog and then a server call, and the row is
 * removed only when the server reports success. pageContext is passed to the statistics tracker on
 * each click.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.ReservationApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.StayTimesBean;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

public class StayTimeAdapter extends BaseLayoutAdapter<StayTimesBean> implements View.OnClickListener {

    private OnEditListener listener;
    /**
     * Passed through to StatisticsUtils.trackPage; it is null until setPageContext is called.
     */
    private Object pageContext;

    public StayTimeAdapter(Context context) {
        super(context, R.layout.item_cycle_mgr);
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    public interface OnEditListener {
        void onEdit(StayTimesBean bean);
    }

    public int selectedIndex = -1;
    private int pendingIndex = 0;

    @Override
    public void bindHolder(AdapterViewHolder vh, final StayTimesBean bean, int index) {
        vh.setText(R.id.tv_name, DateUtils.formatTime(bean.getBeginTime())+"-"+ DateUtils.formatTime(bean.getEndTime()));
        // The last row hides its divider.
        if(index >= getCount() - 1) {
            vh.setVisibility(R.id.v_divider, View.INVISIBLE);
        } else {
            vh.setVisibility(R.id.v_divider, View.VISIBLE);
        }

        // The bean in the tag lets onClick find the row without knowing its position.
        vh.getView(R.id.iv_edit).setTag(bean);
        vh.getView(R.id.iv_del).setTag(bean);
        vh.getView(R.id.iv_edit).setOnClickListener(this);
        vh.getView(R.id.iv_del).setOnClickListener(this);

        // When only one range remains, its delete icon is hidden, so the list can't be emptied
        // from here.
        if (getCount() == 1) {
            vh.getView(R.id.iv_del).setVisibility(View.INVISIBLE);
        } else {
            vh.getView(R.id.iv_del).setVisibility(View.VISIBLE);
        }
    }

    protected void edit(StayTimesBean bean) {
        if (listener != null) {
            listener.onEdit(bean);
        }
    }

    public void setPageContext(Object pageContext) {
        this.pageContext = pageContext;
    }

    protected void deleteStayTime(final StayTimesBean bean) {
        // The loading indicator is shown before the request is sent.
        LoadingHelper.showLoading(context);
        ReservationApi.deleteStayTime(context, bean.getId(), new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int index) {
                // The server message is shown whether the delete succeeds or fails.
                showToast(result.getMsg());

                if(result.isOK()) {
                    removeItem(bean);
                }
            }
        });
    }

    protected void confirmDelete(final StayTimesBean bean) {
        DialogHelper.showConfirmDialog(context, "删除提示", "删除后将无法恢复", "确定", new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm(DialogInterface dialog, View view) {
                // The dialog is dismissed first, and then the delete request is sent.
                dialog.dismiss();

                deleteStayTime(bean);
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        // The view id chooses the action and the tag supplies the bean. Clicks from other views
        // are ignored.
        switch (v.getId()) {
            case R.id.iv_edit: {
                StatisticsUtils.trackPage(pageContext,"编辑");
                edit((StayTimesBean)v.getTag());
            } break;
            case R.id.iv_del: {
                StatisticsUtils.trackPage(pageContext,"删除");
                confirmDelete((StayTimesBean)v.getTag());
            } break;
            default:
        }
    }
}
