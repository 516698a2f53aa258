/*
 * Maps a merchant account's audit state to the next screen, and builds the network requests for
 * the merchant's bank account details. Navigation checks the runtime type of the given Activity.
 * It calls openPage on a BaseActivity or the navigateTo methods on a WelcomeActivity, always
 * passing true, and does nothing for any other Activity type. The state to route on comes from the
 * caller, while the first-login and logged-in flags come from the shared UserPrefs singleton,
 * which routeByAuditState both reads and writes. Each bank method builds a BaseRequestTask typed
 * with its result class, attaches the caller's callback and executes with the endpoint as a "url"
 * pair followed by the form fields.
 */
package com.solririo.merchant.api.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solririo.merchant.activity.AuditResultActivity;
import com.solririo.merchant.activity.InputMerchantInfoActivity;
import com.solririo.merchant.activity.LoginActivity;
import com.solririo.merchant.activity.MainActivity;
import com.solririo.merchant.activity.WaitingReviewedActivity;
import com.solririo.merchant.activity.WelcomeActivity;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BankListResult;
import com.solririo.merchant.api.result.BankResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.util.DebugLogUtils;
import com.solririo.merchant.util.LoadingHelper;

import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static helpers and keeps no fields, so nothing has to be set up before a call.
 */
public class AccountNavigator {
    /**
     * Opens the page that matches the given audit state.
     * @param activity the current page, a BaseActivity or the WelcomeActivity
     * @param isSelfInvoke for state 4, navigate from a background thread
     */
    public static void routeByAuditState(final Activity activity,final int state, boolean isSelfInvoke) {


        // State 4 splits on the first-login flag: true opens AuditResultActivity and clears the
        // flag, false opens MainActivity. Example: on a member's first login with state 4 the
        // audit result shows, and the next call with state 4 reaches MainActivity because the flag
        // was saved as false.
        if(state==4){
            final Bundle extras = new Bundle();
            // The flag is read before it is cleared below, so on the first-login path the bundle
            // carries true under the member id key, and on the other path it carries false.
            extras.putBoolean(UserPrefs.getInstance().getMemberIdString(), UserPrefs.getInstance().isFirstLogin());

            if(UserPrefs.getInstance().isFirstLogin()){

                // the first login shows the audit result once, then clears the flag
                UserPrefs.getInstance().saveFirstLoginFlag(UserPrefs.getInstance().getMemberIdString(), false);
                // Only this branch adds "state", so the MainActivity extras hold just the
                // member-id flag.
                extras.putInt("state", state);
                if(isSelfInvoke) {
                    // Navigation runs on a new thread. Any exception there is printed and the
                    // first-login flag is set back, so the audit result shows on the next call.
                    new Thread(){
                        public void run() {
                            try{

                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).openPage(AuditResultActivity.class,true,extras);
                                }
                                else if (activity instanceof WelcomeActivity) {
                                    ((WelcomeActivity) activity).navigateToWithExtras(AuditResultActivity.class,true,extras);
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                UserPrefs.getInstance().saveFirstLoginFlag(UserPrefs.getInstance().getMemberIdString(), true);
                            }
                        }
                    }.start();
                }
                else{
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openPage(AuditResultActivity.class,true,extras);
                    }
                    else if (activity instanceof WelcomeActivity) {
                        ((WelcomeActivity) activity).navigateToWithExtras(AuditResultActivity.class,true,extras);
                    }                }

            }
            else{
                // This is the same thread-or-inline split as the first-login branch, but it
                // targets MainActivity.
                if(isSelfInvoke) {
                    new Thread(){
                        public void run() {
                            try{

                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).openPage(MainActivity.class,true,extras);
                                }
                                else if (activity instanceof WelcomeActivity) {
                                    ((WelcomeActivity) activity).navigateToWithExtras(MainActivity.class,true,extras);
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                else {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openPage(MainActivity.class, true, extras);
                    } else if (activity instanceof WelcomeActivity) {
                        ((WelcomeActivity) activity).navigateToWithExtras(MainActivity.class, true, extras);
                    }
                }


            }

        }
        else if( state==2) {
            // State 2 sends a fresh bundle with state fixed at 2.
            Bundle extras = new Bundle();
            extras.putInt("state", 2);

            if (activity instanceof BaseActivity) {

                ((BaseActivity) activity).openPage(WaitingReviewedActivity.class, true, extras);
            }
            else if (activity instanceof WelcomeActivity) {
                ((WelcomeActivity) activity).navigateToWithExtras(WaitingReviewedActivity.class, true, extras);
            }
        }
        else if( state==-1) {
            // State -1 opens the audit result page with no extras, so unlike state 4 that screen
            // gets no "state" value from here.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).openPage(AuditResultActivity.class,true);
            }
            else if (activity instanceof WelcomeActivity) {
                ((WelcomeActivity) activity).navigateTo(AuditResultActivity.class,true);
            }
        }
        else {
            // Every other state, including 0 and unknown values, lands here. Logged-out users go
            // to login and logged-in users go to InputMerchantInfoActivity. isSelfInvoke matters
            // here too: the login page receives "iswelcome" set to true only when it is true.
            if(isSelfInvoke){
                if (!UserPrefs.getInstance().isLoggedIn()){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("iswelcome", true);
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openPage(LoginActivity.class, true, bundle);
                        // Records the caller's class and a fixed tag after navigation has been
                        // requested.
                        DebugLogUtils.log(activity.getClass(), "checkhasInfo 156");

                    } else if (activity instanceof WelcomeActivity) {
                        ((WelcomeActivity) activity).navigateToWithExtras(LoginActivity.class,true,bundle);
                        DebugLogUtils.log(activity.getClass(), "checkhasInfo 158");
                    }
                }
                else{
                    if (activity instanceof BaseActivity)  {
                        ((BaseActivity) activity).openPage(InputMerchantInfoActivity.class,true);
                    }
                    else if (activity instanceof WelcomeActivity) {
                        ((WelcomeActivity) activity).navigateTo(InputMerchantInfoActivity.class, true);
                    }
                }

            }
            else {
                // Without isSelfInvoke, both targets open with no bundle at all.
                if (!UserPrefs.getInstance().isLoggedIn()) {

                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openPage(LoginActivity.class, true);
                        DebugLogUtils.log(activity.getClass(), "checkhasInfo 172");
                    } else if (activity instanceof WelcomeActivity) {
                        ((WelcomeActivity) activity).navigateTo(LoginActivity.class, true);
                        DebugLogUtils.log(activity.getClass(), "checkhasInfo 175");

                    }

                }
                else {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openPage(InputMerchantInfoActivity.class, true);
                    }
                    else if (activity instanceof WelcomeActivity) {
                        ((WelcomeActivity) activity).navigateTo(InputMerchantInfoActivity.class, true);
                    }
                }

            }

        }
    }


    /**
     * Shows the loading indicator first, then sends a request whose only field is the endpoint
     * url, and the parsed BankResult goes to the callback.
     */
    public static void fetchBankInfo(final Context context,final ResultCallback<BankResult> callback) {
        LoadingHelper.showLoading(context);
        final BaseRequestTask task =
                new BaseRequestTask<>(context, BankResult
                        .class);
        task.setCallback(callback);
        task.execute(new BasicNameValuePair("url", ApiUrls.accountInformationUrl));
    }

    /**
     * bankName is sent under the key "brankName" exactly as spelled, the caller's size argument
     * under "limit", and a fixed "size" of 20. Example: bankName "abc" and size "40" become
     * brankName=abc, limit=40, size=20. No loading indicator is shown here, unlike the other two
     * bank calls.
     */
    public static void fetchBankList(final Context context,final ResultCallback<BankListResult> callback,String bankName,String size) {
        final BaseRequestTask task =
                new BaseRequestTask<>(context, BankListResult
                        .class);
        task.setCallback(callback);
        task.execute(new BasicNameValuePair("url", ApiUrls.jsonListBanksUrl),
                new BasicNameValuePair("brankName",bankName),
                new BasicNameValuePair("limit",size),
                new BasicNameValuePair("size", "20"));
    }


    /**
     * bankId becomes decimal text through string concatenation, so 12 becomes "12", and the string
     * fields are passed as given. This is the only request here whose callback is attached through
     * the overload with 0.
     */
    public static void submitBankInfo(final Context context,final ResultCallback<BaseResult> callback,int bankId,String branch,String number,String username){
        LoadingHelper.showLoading(context);
        final BaseRequestTask task = new BaseRequestTask<>(
                context, BaseResult.class);
        task.setCallback(callback, 0);
        task.execute(new BasicNameValuePair("url", ApiUrls.addBankInfoUrl),
                new BasicNameValuePair("bankId", bankId+""),
                new BasicNameValuePair("branchName", branch),
                new BasicNameValuePair("bankNumber", number),
                new BasicNameValuePair("userName", username));
    }

}
