package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.request.OrderPayApi;
import com.solririo.merchant.api.result.SMSRechargeNumResult;
import com.solririo.merchant.api.result.UnteadMsgCountResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.MemberMessageHolder;
import com.solririo.merchant.fragment.ManagementFragment;
import com.solririo.merchant.fragment.ManagerHomeFragment;
import com.solririo.merchant.fragment.MerchantCenterFragment;
import com.solririo.merchant.fragment.OrderManagerFragment;
import com.solririo.merchant.mgr.SmsPrefs;
import com.solririo.merchant.service.MessageService;
import com.solririo.merchant.service.MyNoticeService;
import com.solririo.merchant.util.ActivityTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：店铺管理、订单管理、经营、商家中心四个标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ResultCallback<UnteadMsgCountResult> {

    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_order, R.id.rb_main_manage, R.id.rb_main_center};

    private Fragment[] fragments = new Fragment[4];

    private int currentTab = -1;

    private UnteadMsgCountResult.UnteadMsgCountData unread;

    /**
     * 停止提示音服务（注销时调用）
     */
    public static void unRegisterService(Context context) {
        if (context == null) {
            context = BasicApplication.appContext;
        }
        context.stopService(new Intent(context, MyNoticeService.class));
        ActivityTracker.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, MyNoticeService.class));
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.rg_main_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        tabGroup.check(TAB_IDS[getIntent().getIntExtra("extra_data", 0)]);
        loadSmsRechargeNum();
        EventBus.getDefault().register(this);
    }

    /**
     * 短信充值套餐存入 SmsPrefs，供短信账户页面打开的 SmsRechargeActivity 读取
     */
    private void loadSmsRechargeNum() {
        OrderPayApi.getSmsRechargeNum(this, new ResultCallback<SMSRechargeNumResult>() {
            @Override
            public void accept(SMSRechargeNumResult result, int status) {
                if (result.isOK()) {
                    SmsPrefs.getInstance().saveRechargeNum(result.data);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 推送来的订单消息：刷新未处理订单数（悬浮球）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceived(MemberMessageHolder holder) {
        if (holder.getMemberMessage() != null && holder.getMemberMessage().isOrderMsg()) {
            OrderApi.getUnreadMsgCount(this, 0, this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new ManagerHomeFragment() : index == 1 ? new OrderManagerFragment()
                    : index == 2 ? new ManagementFragment() : new MerchantCenterFragment();
            transaction.add(R.id.fl_main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        applyFlags();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OrderApi.getUnreadMsgCount(this, 0, this);
    }

    @Override
    public void accept(UnteadMsgCountResult result, int status) {
        if (result.isOK() && result.data != null) {
            MessageService.getInstance().syncUnreadMessages(result.data.orders);
            ActivityTracker.setNoticeCount(result.data.UntreatedOrderCount);
            unread = result.data;
            applyFlags();
        }
    }

    /**
     * 订单 tab 的红点：未读数已到且 tab 已建时才显示（新建的 tab 先建好它的视图）
     */
    private void applyFlags() {
        if (fragments[1] != null && unread != null) {
            getSupportFragmentManager().executePendingTransactions();
            ((OrderManagerFragment) fragments[1]).updateFlags(unread.pendingCount, unread.UntreatedOrderCount);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnSecondBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRetry() {
        OrderApi.getUnreadMsgCount(this, 0, this);
    }

    @Override
    protected boolean needShowRetry() {
        return false;
    }
}
