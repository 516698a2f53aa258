/*
 * Launch screen that shows a guide image in a pager and then decides where to go. If XGPushManager
 * reports the start came from a push, it just finishes. Otherwise it starts location updates and
 * branches on login: a logged-out user, or one whose stored state is 4, gets login data loaded and
 * is routed at once by the stored audit state. A logged-in user is routed only after the merchant
 * state comes back from the server. onStop reports the stop to XGPushManager, pairing with
 * onActivityStarted.
 */
package com.solririo.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ViewPagerAdapter;
import com.solririo.merchant.api.request.AccountNavigator;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.LoginDataResult;
import com.solririo.merchant.api.result.MerchantStateResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.LocationManager;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.ui.viewpage.MyViewPager;
import com.solririo.merchant.util.DebugLogUtils;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
	@ViewInject(R.id.welcome_background_viewpager)
	private MyViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<View> guideViews = new ArrayList<View>();
	public LayoutInflater layoutInflater ;

	/**
	 * Inflated with no parent and appended to guideViews, the list handed to the pager adapter.
	 */
	private ImageView createGuideView(int bgResId) {
		ImageView iView = (ImageView)layoutInflater.inflate(R.layout.imageview_item, null);
		iView.setBackgroundResource(bgResId);
		guideViews.add(iView);
		return iView;
	}

	private boolean isFirstInstall(){
		// The flag defaults to true and is written false on the first call, so only the first call
		// since install returns true; apply writes in the background.
		SharedPreferences sp = getSharedPreferences("isInstall",MODE_PRIVATE);
		boolean isInstall =  sp.getBoolean("isInstall",true);

		if(isInstall){
			sp.edit().putBoolean("isInstall",false).apply();
		}
		return isInstall;
	}
	
	protected void initViews() {
		ViewUtils.inject(this);
		
		// The adapter is built while guideViews is still empty; the guide image is added later in
		// onCreate, and notifyDataSetChanged at its end tells the pager.
		pagerAdapter = new ViewPagerAdapter(guideViews);
		viewPager.setCanScroll(true);
		viewPager.setAdapter(pagerAdapter);

	}

	public void navigateTo(Class<? extends Activity> cls, boolean isFinish) {
		startActivity(new Intent(this, cls));

		if (isFinish) {
			finish();
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 开启一个新界面，并传递一些参数
	 */
	public void navigateToWithExtras(Class<? extends Activity> cls, boolean isFinish, Bundle params) {
		Intent intent = new Intent(this, cls);
		// params may be null, in which case the intent carries no extras.
		if (params != null) {
			intent.putExtras(params);
		}
		startActivity(intent);

		if (isFinish) {
			this.finish();
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		layoutInflater = getLayoutInflater();

		// Must run before createGuideView and notifyDataSetChanged, since it injects viewPager and
		// creates pagerAdapter.
		initViews();

		isFirstInstall();

		DebugLogUtils.log("WelcomeActivity: onCreate");
		DebugLogUtils.logSession();

		createGuideView(R.drawable.welcome); // 引导页

        if(XGPushManager.onActivityStarted(this)!=null){//消息推动

            WelcomeActivity.this.finish();
        }else{

            LocationManager.getInstance().start();

            // Example: a logged-in user with state 4 skips the logout and keeps the session, while
            // a logged-out user with any other state is logged out before routing.
            if(!UserPrefs.getInstance().isLoggedIn() || UserPrefs.getInstance().getState()==4){
                if(UserPrefs.getInstance().getState()!=4){
                    UserPrefs.getInstance().logout();
                }

                // Routing below runs right after this request is sent, without waiting for its
                // result; a failed reply only shows a toast.
                MerchantRequests.loadLoginData(new ResultCallback<LoginDataResult>() {
                    @Override
                    public void accept(LoginDataResult result, int flag) {
                        if(result.isOK()){
                            UserPrefs.getInstance().saveLoginData(result);
                        }else{
                            Toast.makeText(WelcomeActivity.this,"全场折扣获取失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, WelcomeActivity.this, null);

                AccountNavigator.routeByAuditState(this, UserPrefs.getInstance().getState(), true);
            }else{

                // A null result or any exception while handling it logs out and routes by the
                // state left after logout.
                MerchantRequests.loadMerchantStateWithProgress(WelcomeActivity.this, -1, false, new ResultCallback<MerchantStateResult>() {
                    @Override
                    public void accept(MerchantStateResult result, int flag) {
                        try {
                            if(result==null){
                                UserPrefs.getInstance().logout();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("iswelcome", true);
                                AccountNavigator.routeByAuditState(WelcomeActivity.this, UserPrefs.getInstance().getState(), true);
                            }else{
                                // On success a non-null fail reason and the server's state are
                                // saved, then routing uses that saved state.
                                if(result.isOK()){
                                    if (result.getFailReason() != null) {
                                        UserPrefs.getInstance().setFailCheck(result.getFailReason());
                                    }
                                    UserPrefs.getInstance().saveInt("state", result.getState());

                                    AccountNavigator.routeByAuditState(WelcomeActivity.this, UserPrefs.getInstance().getState(), true);
                                }else{
                                    // A non-OK reply clears the session and sends the user to
                                    // LoginActivity with "iswelcome" true, closing this screen.
                                    UserPrefs.getInstance().logout();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("iswelcome", true);
                                    navigateToWithExtras(LoginActivity.class, true, bundle);
                                    DebugLogUtils.log(WelcomeActivity.this.getClass(), "100");
                                }

                            }



                        } catch (Exception e) {
                            e.printStackTrace();

                            UserPrefs.getInstance().logout();

                            AccountNavigator.routeByAuditState(WelcomeActivity.this, UserPrefs.getInstance().getState(), true);
                        }
                    }
                });
            }


            // Only reached on the non-push path; a push start finishes without refreshing the
            // pager.
            pagerAdapter.notifyDataSetChanged();



        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    protected void onStop() {
        super.onStop();
        XGPushManager.onActivityStoped(this);
    }
}
