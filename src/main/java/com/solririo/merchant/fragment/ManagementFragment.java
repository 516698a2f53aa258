/*
 * Merchant business dashboard. loadData fetches an AnalysisIndex, and showIndex spreads it over
 * the balance, today's income and orders, four payment-method amounts and their chart, the SMS
 * balance, pending comments, and the shop title with its open/closed icon. The balance is masked
 * by the eye CheckBox, whose first state comes from UserSettingsManager, and lazyLoad redraws it
 * from the last loaded data whenever the box flips. The unread badge is refreshed from
 * MessageService on EventBus MemberMessageHolder events, received only between onStart and onStop,
 * and on each resume after data has loaded, which also reloads the figures.
 */
package com.solririo.merchant.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.CommentActivity;
import com.solririo.merchant.activity.MyNoticeActivity;
import com.solririo.merchant.activity.WebTabActivity;
import com.solririo.merchant.activity.WebViewActivity;
import com.solririo.merchant.api.WebPageUrls;
import com.solririo.merchant.api.request.AnalysisApi;
import com.solririo.merchant.api.result.AnalysisIndexResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.MemberMessageHolder;
import com.solririo.merchant.mgr.UserSettingsManager;
import com.solririo.merchant.pojo.AnalysisIndex;
import com.solririo.merchant.service.MessageService;
import com.solririo.merchant.ui.CircularChatView;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.MoneyFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 经营数据页面
 */
public class ManagementFragment extends BaseFragment {

    @ViewInject(R.id.title_textview)//页面标题
            TextView titleView;

    @ViewInject(R.id.iv_shop_state)//营业/歇业状态
            ImageView shopStateView;

    @ViewInject(R.id.tv_msg_count)//消息数量
            TextView msgCountView;

    @ViewInject(R.id.tv_total_money)//账户余额
            TextView totalMoneyView;

    @ViewInject(R.id.cb_money_eye)//显示/隐藏金额
            CheckBox moneyEyeCheckBox;

    @ViewInject(R.id.tv_today_money)//今日收入
            TextView todayMoneyView;

    @ViewInject(R.id.tv_today_orders)//今日订单
            TextView todayOrdersView;

    @ViewInject(R.id.tv_money_member)//会员支付
            TextView memberMoneyView;

    @ViewInject(R.id.tv_money_pos)//POS机
            TextView posMoneyView;

    @ViewInject(R.id.tv_money_cash)//现金收款
            TextView cashMoneyView;

    @ViewInject(R.id.tv_money_scan)//扫码支付
            TextView scanMoneyView;

    @ViewInject(R.id.tv_sms_count)//短信余额
            TextView smsCountView;

    @ViewInject(R.id.tv_comment_count)//待回复评论数量
            TextView commentCountView;

    @ViewInject(R.id.cc_chat)//占比照图
            CircularChatView chatView;

    //经营数据
    private AnalysisIndex analysisIndex;

    /**
     * 初始化页面
     */
    @Override
    protected void initData() {
        // Starts with an empty title, an invisible shop icon and a hidden badge until the first
        // data arrives.
        updateShop(null);
        setMsgCount(0);
        //点击显示/隐藏金额 flag
        moneyEyeCheckBox.setChecked(UserSettingsManager.getInstance().isManagementMoneyVisible());

        final View headContainer = rootView.findViewById(R.id.ll_head_container);
        headContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 调整大小
                int height = headContainer.getHeight();
                // Removed on the first callback so the resize runs only once.
                headContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The height is read before the bitmap background is set and then pinned: a
                // background raises a view's minimum size to the drawable's size, so without
                // fixing layoutParams.height the header could grow to the bitmap's height instead
                // of keeping its laid-out height.
                headContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bitmap_mgr_header_background));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headContainer.getLayoutParams();
                layoutParams.height = height;
                headContainer.setLayoutParams(layoutParams);
            }
        });

        // Runs after the CheckBox is restored, so the balance starts as "****" when hidden, or "0"
        // when visible since no data is loaded yet.
        lazyLoad();
    }

    /**
     * 懒加载
     */
    @Override
    public void onRetry() {

        // Reloads the whole dashboard when the base page asks for a retry.
        loadData();
    }

    /**
     * 第一次页面可见
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

    }

    /**
     * 绑定控件点击事件
     *
     * @param v
     */
    @OnClick({R.id.include_title_right_rl, R.id.tv_total_money, R.id.rl_money_eye,
            R.id.btn_experience, R.id.tv_operating_report, R.id.tv_order_report, R.id.tv_food_report,
            R.id.tv_member_report, R.id.ll_sms_count, R.id.ll_comment_count})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_right_rl: //右上角消息
                openPage(MyNoticeActivity.class, null);
                break;
            case R.id.tv_total_money: //账户余额
                //打开网页版帐户管理
                WebViewActivity.openPage(getActivity(), WebPageUrls.financePageUrl, "帐户管理");
                break;
            // Flips the CheckBox and calls lazyLoad, so only the balance changes; the other
            // amounts stay shown either way.
            case R.id.rl_money_eye: //"睁开"icon
                //金额显示/隐藏
                moneyEyeCheckBox.setChecked(!moneyEyeCheckBox.isChecked());
                //点击"睁开"icon后更新UI
                lazyLoad();
                break;
            case R.id.btn_experience: //体验报表
                WebViewActivity.openPage(getActivity(), WebPageUrls.reportPageUrl, "");
                break;
            case R.id.tv_operating_report://经营报表
                WebTabActivity.startBusinessTabs(getContext());
                break;
            case R.id.tv_order_report://订单报表
                WebTabActivity.startOrderTabs(getContext());
                break;
            case R.id.tv_food_report://菜品报表
                WebTabActivity.startSalesTabs(getContext());
                break;
            case R.id.tv_member_report://会员报表
                WebTabActivity.startCustomerTabs(getContext());
                break;
            case R.id.ll_sms_count://短信账户
                WebViewActivity.openPage(getActivity(), WebPageUrls.smsAccountPageUrl, "短信账户");
                break;
            case R.id.ll_comment_count://评论
                openPage(CommentActivity.class, null);
                break;
        }
    }

    /**
     * 消息中心 更新
     *
     * @param msgHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChanged(MemberMessageHolder msgHolder) {
        // The event's payload is not read; the count comes from MessageService, so the badge shows
        // its current unread total.
        setMsgCount(MessageService.getInstance().getUnreadCount());
    }

    /**
     * 小红点
     *
     * @param count
     */
    private void setMsgCount(long count) {
        // Zero or negative hides the badge, 1 to 99 shows the number, and larger counts show
        // "···": 5 shows "5", 150 shows "···".
        if (count <= 0) {
            msgCountView.setVisibility(View.GONE);
        } else {
            msgCountView.setVisibility(View.VISIBLE);
            if (count > 99) {
                msgCountView.setText("···");
            } else {
                msgCountView.setText("" + count);
            }
        }
    }

    //页面恢复时刷新消息数和经营数据
    @Override
    public void onResume() {
        super.onResume();
        // Runs only once data has been loaded, then refreshes the badge, which gets no events
        // while stopped, and reloads the figures.
        if (isDataLoaded()) {
            setMsgCount(MessageService.getInstance().getUnreadCount());
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onMsgChanged fires only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        // The loading indicator is shown before the request. The status goes to onStateChanged in
        // both outcomes, and a failure keeps the old figures and shows the server message.
        LoadingHelper.showLoading(getContext());
        AnalysisApi.getAnalysisIndex(getContext(), new ResultCallback<AnalysisIndexResult>() {

            @Override
            public void accept(AnalysisIndexResult indexResult, int tag) {
                onStateChanged(indexResult.getStatus());
                if (indexResult.isOK()) {
                    showIndex(indexResult.getData());
                } else {
                    showShortToast(indexResult.getMsg());
                }
            }
        });
    }

    /**
     * 获取经营数据实体后设置值
     *
     * @param analysisIndex
     */
    private void showIndex(AnalysisIndex analysisIndex) {
        // Stored before updateShop, which reads the shop's name and close flag through this field
        // rather than its parameter; later lazyLoad redraws also read it.
        this.analysisIndex = analysisIndex;
        // While the balance is hidden it keeps "****"; the other amounts are filled either way.
        if (moneyEyeCheckBox.isChecked()) {
            //设置账户余额
            totalMoneyView.setText(MoneyFormatter.format(this.analysisIndex.getAmount()));
        }
        //设置今日收入
        todayMoneyView.setText(MoneyFormatter.format(this.analysisIndex.getTotalPrice()));
        //设置今日订单
        todayOrdersView.setText("" + this.analysisIndex.getTotalOrder());
        //设置现金收款
        cashMoneyView.setText(MoneyFormatter.format(this.analysisIndex.getCashPrice()));
        //设置会员支付
        memberMoneyView.setText(MoneyFormatter.format(this.analysisIndex.getShopMemberPrice()));
        //设置pos机支付
        posMoneyView.setText(MoneyFormatter.format(this.analysisIndex.getUnionPayPrice()));
        //设置扫码支付
        scanMoneyView.setText(MoneyFormatter.format(this.analysisIndex.getMobilePayPrice()));
        // SMS and comment counts are shown as raw numbers with a unit suffix, e.g. 12 becomes
        // "12条" and "12条待回复".
        smsCountView.setText(this.analysisIndex.getSmsNum() + "条");
        commentCountView.setText(this.analysisIndex.getCommentNum() + "条待回复");
        //设置占比照图
        chatView.setValues(this.analysisIndex.getShopMemberPrice(), this.analysisIndex.getUnionPayPrice(),
                this.analysisIndex.getCashPrice(), this.analysisIndex.getMobilePayPrice());
        updateShop(this.analysisIndex.getShop());
    }

    /**
     * 根据营业状态更新UI
     *
     * @param shop
     */
    private void updateShop(AnalysisIndex.AnalysisShop shop) {
        // A null shop or an empty merchant name clears the title and makes the icon INVISIBLE,
        // which unlike GONE keeps its space in the layout.
        if (shop == null || TextUtils.isEmpty(shop.getMerchantName())) {
            setTitle("");
            shopStateView.setVisibility(View.INVISIBLE);
        } else {
            setTitle(analysisIndex.getShop().getMerchantName());
            shopStateView.setVisibility(View.VISIBLE);
            // An isClose value of 0 picks the open icon; any other value picks the closed one.
            shopStateView.setImageResource(analysisIndex.getShop().getIsClose() == 0 ? R.drawable.analysis_nav_open : R.drawable.analysis_nav_closed);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        // The null check turns a call made before titleView is injected into a no-op.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 显示/隐藏金额
     */
    private void lazyLoad() {
        //如果选择隐藏,账户余额设置为"****",如果显示,则用已加载的经营数据填充
        if (!moneyEyeCheckBox.isChecked()) {
            // Hidden balances always show "****", whether or not data has loaded.
            totalMoneyView.setText("****");
        } else if (analysisIndex != null) {
            totalMoneyView.setText(MoneyFormatter.format(analysisIndex.getAmount()));
        } else {
            // Covers a visible balance before any AnalysisIndex has arrived.
            totalMoneyView.setText("0");
        }
    }

    @Override
    protected String getPageName() {
        return "F经营";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_management_page;
    }
}
