/*
 * Shows the merchant's business qualification review screen. onResume resets the score and
 * requests the qualification record, accept hands a valid response to showResource, and
 * showResource labels the five items through setAptitudeStatus and setStatusText. Those two
 * methods share passedCount, which decides whether the submit button is enabled. Tapping an item
 * row opens MyCommonUploadingActivity with that item's data, while the submit button asks the
 * server for the merchant state and moves on to WaitingReviewedActivity. The isFirstLogin extra
 * decides whether submit is visible and whether leaving the screen goes back to LoginActivity.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BussinessResourceResult;
import com.solririo.merchant.api.result.MerchantStateResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.Aptitude;
import com.solririo.merchant.pojo.BussinessResourceBean;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;

/**
 * 营业资质（资质审核）
 */
public class MyBussinessResourceActivity
		extends BaseActivity2
		implements ResultCallback<BussinessResourceResult>{
	/**审核失败原因*/
	@ViewInject(R.id.activity_bussiness_ll_checkresult)
	LinearLayout checkResultLayout;
	/**审核失败原因文本*/
	@ViewInject(R.id.activity_bussiness_checkresult)
	TextView checkResultText;
	/**营业执照*/
	@ViewInject(R.id.activity_bussiness_resources_license_ll)
	LinearLayout licenseLayout;
	//营业资质文本
	@ViewInject(R.id.activity_bussiness_resources_license_tv)
	TextView licenseText;
	//服务许可证
	@ViewInject(R.id.activity_bussiness_resources_service_tv)
	TextView serviceText;
	//法人证件照
	@ViewInject(R.id.activity_bussiness_resources_legal_tv)
	TextView legalText;
    //特殊资质
    @ViewInject(R.id.activity_bussiness_resources_special_tv)
    TextView specialText;
    //菜单
    @ViewInject(R.id.activity_bussiness_resources_menu_tv)
    TextView menuText;
	//提交按钮
	@ViewInject(R.id.activity_bussiness_resources_submit_btn)
	Button submitButton;

	/**当前营业资质*/
	private BussinessResourceBean bussinessResource;
	/**是否从登陆过来*/
	private boolean isFirstLogin=false;
	private long startTime;

    /*资质通过的积分*/
    private int passedCount=0;



    /**
     * 资质审核
     * */
	@Override
	public void accept(BussinessResourceResult result, int requestId) {
		// Any exception while rendering is caught and printed, so a malformed response stops the
		// rendering without closing the screen.
		try {
			if (result==null) {
				showToast("服务器异常");
			}else if (!result.isOK()||result.getData()==null) {
				showToast(result.getMsg());
			}else {
                bussinessResource=null;//初始化为空
                showResource(result.getData());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 显示资质详情
     * */
    private void showResource(BussinessResourceBean bussinessResource){
        this.bussinessResource=bussinessResource;
        //是否显示审核失败
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)licenseLayout.getLayoutParams();
        // With a fail reason the banner is shown and the license row loses its top margin, so the
        // banner sits directly above it; without one the banner is hidden and the y40 dimension
        // restores the gap.
        if (DateUtils.nullToEmpty(bussinessResource.getFailReason()).length()>0) {
            checkResultText.setText(DateUtils.nullToEmpty(bussinessResource.getFailReason()));
            checkResultLayout.setVisibility(View.VISIBLE);
            layoutParams.topMargin=0;
        }else{
            checkResultLayout.setVisibility(View.GONE);
            layoutParams.topMargin=getResources().getDimensionPixelOffset(R.dimen.y40);
        }
        // Setting the edited params back makes the view lay out again with the new margin.
        licenseLayout.setLayoutParams(layoutParams);
        //法人证件照
        setAptitudeStatus(legalText,bussinessResource.getFront(),1);
        //营业资质
        setAptitudeStatus(licenseText,bussinessResource.getAptitude(),1);
        //服务许可证
        setAptitudeStatus(serviceText,bussinessResource.getFoodCard(),1);
        //特殊资质
        if(!DateUtils.isEmpty(bussinessResource.getSpecialAptituce())){
            // Only the first special qualification decides the label, and it is worth 0 points, so
            // it never changes whether submit is enabled.
            setAptitudeStatus(specialText,bussinessResource.getSpecialAptituce().get(0),0);
        }else {
            setAptitudeStatus(specialText,null,0);
        }
        //菜单
        if(!DateUtils.isEmpty(bussinessResource.getFoodMenu())){
            setAptitudeStatus(menuText,bussinessResource.getFoodMenu().get(0),0);
        }else {
            setAptitudeStatus(menuText,null,0);
        }
        // At this point passedCount is the number of required items present, from 0 to 3; for
        // example it is 2 when the food card is missing.
        Logger.logObject("perform:"+passedCount);
    }
	
	/**
	 * 设置营业资质状态
	 * */
    private void setAptitudeStatus(final TextView statusText, Aptitude aptitude,int point){
    	// A missing item gets the grey not-uploaded label and adds no points, and setStatusText is
    	// not called, so this item leaves the button state unchanged.
    	if (aptitude==null) {
    		statusText.setText("未上传");
    		statusText.setTextColor(getResources().getColor(R.color.font_7c7c7c));
		}else {
            // Points are added for any present item whatever its review state, so passedCount
            // counts uploaded required items, not approved ones; front, license and food card all
            // present but still under review give 3 and enable submit.
            passedCount+=point;
            try {
                // The state arrives as a string; if it does not parse, the exception is printed
                // and the label keeps its previous text, though the point has already been
                // counted.
                int stutas=Integer.parseInt(aptitude.getSate());
                setStatusText(statusText,stutas);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
		}
    }
    private void setStatusText(final TextView statusText,int status){
        // Maps the numeric review state to a label and colour: 2 passed, 1 under review, 0
        // uploaded, -1 failed, and anything else not uploaded.
        if (status==2) {
            statusText.setText("通过审核");
            statusText.setTextColor(getResources().getColor(R.color.font_65c327));
        }else if (status==1) {
            statusText.setText("审核中");
            statusText.setTextColor(getResources().getColor(R.color.font_ff6600));
        }else if (status==0) {
            statusText.setText("已上传");
            statusText.setTextColor(getResources().getColor(R.color.font_65c327));
        }else if (status==-1) {
            statusText.setText("审核失败");
            statusText.setTextColor(getResources().getColor(R.color.font_e9333b));
        } else  {
            statusText.setText("未上传");
            statusText.setTextColor(getResources().getColor(R.color.font_7c7c7c));
        }
        //特殊资质不作强制上传
        if (passedCount < 3) {
            submitButton.setEnabled(false);
        }else {
            submitButton.setEnabled(true);
        }
    }
    
    /**
     * 设置提交按钮显示
     * */
    private void updateSubmitVisibility(){
        // Submit is only shown when the screen was reached from login; elsewhere it is removed
        // from the layout.
        if (isFirstLogin) {
            submitButton.setVisibility(View.VISIBLE);
        }else {
            submitButton.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initData() {
        // Injection must come first so the annotated views exist before they are used below;
        // disabling submit keeps it off until a loaded record reaches 3 points.
        ViewUtils.inject(this);
        submitButton.setEnabled(false);
		startTime=System.currentTimeMillis();
		setTitleText("营业资质");
        //是否从登录过来的
        Bundle bunsssingResBundle=getIntent().getExtras();
        if (bunsssingResBundle!=null) {
            // Without extras isFirstLogin stays false and the submit button keeps the visibility
            // from the layout.
            isFirstLogin=bunsssingResBundle.getBoolean("isFirstLogin",false);
            updateSubmitVisibility();
        }
    }

    /** 返回登录页 */
    protected void returnToLogin() {
        openPage(LoginActivity.class, true);
    }

    @Override
    protected void onBackClick() {
        //从登陆进入，返回到登陆页面
        if (isFirstLogin) {
            // When reached from login, the login page is opened before this screen finishes;
            // otherwise the screen just closes.
            returnToLogin();
        }
        finish();
    }

    @Override
    public void onRetry() {
    }

    /**
     * Each item row fills the same bundle: a showtype from 0 to 4 selecting the upload page, plus
     * a single Aptitude under "info" or a list under "infos"; the submit button takes an early
     * return instead.
     */
    @OnClick({R.id.activity_bussiness_resources_license_ll,R.id.activity_bussiness_resources_service_ll,
            R.id.activity_bussiness_resources_legal_ll, R.id.activity_bussiness_resources_special_ll,
            R.id.activity_bussiness_resources_menu_ll,R.id.activity_bussiness_resources_submit_btn})
    public void onClicked(View v) {
        Bundle bundle = new Bundle();
        Aptitude info=null;
        ArrayList<Aptitude> infos=new ArrayList<>();
        switch (v.getId()) {
        case R.id.activity_bussiness_resources_license_ll:
            //营业执照
            StatisticsUtils.trackPage(this,"去营业执照");
            bundle.putInt("showtype", 0);
            if (bussinessResource!=null) {
                info=bussinessResource.getAptitude();
            }
            break;
        case R.id.activity_bussiness_resources_service_ll:
            //服务许可证
            StatisticsUtils.trackPage(this,"去餐饮服务许可证");
            bundle.putInt("showtype", 1);
            if (bussinessResource!=null) {
                info= bussinessResource.getFoodCard();
            }
            break;
        case R.id.activity_bussiness_resources_legal_ll:
            //法人证件照
            StatisticsUtils.trackPage(this,"去法人证件照");
            bundle.putInt("showtype", 2);
            if (bussinessResource!=null) {
                info=bussinessResource.getFront();
            }
            // The back of the ID travels with the front under "back", but only when the record has
            // one.
            if(bussinessResource!=null&&bussinessResource.getBack()!=null){
                bundle.putParcelable("back",bussinessResource.getBack());
            }
            break;
        case R.id.activity_bussiness_resources_special_ll:
            //特殊资质
            StatisticsUtils.trackPage(this,"去特殊资质");
            bundle.putInt("showtype", 3);
            // If no record has loaded yet, the null dereference is caught and infos stays empty,
            // so the upload page opens with no existing images.
            try {
                if(!DateUtils.isEmpty(bussinessResource.getSpecialAptituce())){
                    infos.addAll(bussinessResource.getSpecialAptituce());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.activity_bussiness_resources_menu_ll:
            //菜单
            StatisticsUtils.trackPage(this,"去菜单");
            bundle.putInt("showtype",4);
            try {
                if(!DateUtils.isEmpty(bussinessResource.getFoodMenu())){
                    infos.addAll(bussinessResource.getFoodMenu());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
            case R.id.activity_bussiness_resources_submit_btn:
                //提交资质审核
                StatisticsUtils.trackPage(this,"提交资质审核");
                // On an OK reply the returned state, and any fail reason, are saved to UserPrefs
                // and WaitingReviewedActivity opens with the saved state; the server message is
                // shown in both cases.
                MerchantRequests.loadMerchantState(this, 2, new ResultCallback<MerchantStateResult>() {
                    @Override
                    public void accept(MerchantStateResult result, int id) {
                        try {
                            if (result==null) {
                                showToast("服务器异常");
                            }else {
                                if (result.isOK()) {
                                    Bundle bundle = new Bundle();
                                    //赋值商家状态
                                    Logger.logError("state" + result.getState());
                                    UserPrefs.getInstance().saveInt("state", result.getState());
                                    Logger.logError("state" + UserPrefs.getInstance().getState());
                                    if (result.getFailReason() != null && result.getFailReason().length() > 0) {
                                        //审核失败原因
                                        UserPrefs.getInstance().setFailCheck(result.getFailReason());
                                    }
                                    bundle.putInt("state",UserPrefs.getInstance().getState());
                                    openActivity(WaitingReviewedActivity.class, true,bundle);
                                }
                                showToast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Returning here skips the upload-page launch below.
                return;
	    }
        // Only a non-null info and a non-empty list go into the bundle, while isBussiness is
        // always set.
        if (info!=null) {
            bundle.putParcelable("info",info);
        }
        if (!DateUtils.isEmpty(infos)) {
            bundle.putParcelableArrayList("infos", infos);
        }
        // isBussiness is the inverse of isFirstLogin.
        bundle.putBoolean("isBussiness", !isFirstLogin);
        openActivity(MyCommonUploadingActivity.class,false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bussiness_resources);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From login the back key opens the login page and is consumed; otherwise the activity
        // finishes and the key still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
            if (isFirstLogin) {
                returnToLogin();
                return true;
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The reset must come before each load because setAptitudeStatus only adds; without it,
        // coming back from an upload page would count the items again, for example 3 + 3 = 6.
        passedCount=0;
        MerchantRequests.loadBusinessResources(this);
        super.onResume();
    }
}
