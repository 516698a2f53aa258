/*
 * Hosts the email binding flow in one content area and uses the fg_type extra to start with the
 * bind fragment (1) or the verify fragment (2). When verification reports message number 2, the
 * bind fragment replaces it with mType 2. pendingStep then records that pressing back should
 * return to verification. A non-empty result from onMessage saves the email to UserPrefs and
 * closes the screen.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.lidroid.xutils.ViewUtils;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback2.MessageListener;
import com.solririo.merchant.fragment.BindEmailFragment;
import com.solririo.merchant.fragment.EmailChangeFragment;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.util.Logger;

public class UserInfoActivity extends BaseActivity2 implements MessageListener {
    BindEmailFragment emailBindFragment;
    EmailChangeFragment emailVerifyFragment;
    BaseFragment currentFragment;
    private FragmentTransaction fragmentTransaction;
    Bundle args;
    int fgType = 1;
    /**
     * 2 while the new-email bind step follows verification; 0 otherwise, which makes back close
     * the activity.
     */
    int pendingStep = 0;

    /**
     * An empty result leaves the screen open; the result is logged either way.
     */
    @Override
    public void onMessage(String result, String msg, int type) {
        if (!TextUtils.isEmpty(result)) {
            UserPrefs.getInstance().setEmail(result);
            finish();
        }
        Logger.logObject((Object) result);
    }

    /**
     * Only message number 2 acts: it shows the bind fragment with mType 2 and sets pendingStep.
     * Other numbers are ignored.
     */
    @Override
    public void onMessageRead(int messageNumber) {
        if (messageNumber == 2) {
            setTitleText("绑定新邮箱");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("mType", 2);
            emailBindFragment.setArguments(bundle1);
            fragmentTransaction.replace(R.id.ac_user_info_content_ll, emailBindFragment);
            currentFragment = emailBindFragment;
            fragmentTransaction.commit();

            pendingStep = 2;
        }
    }

    /**
     * Reads fg_type from the intent extras. Any value other than 1 or 2 commits the transaction
     * with no fragment added, leaving the content area empty.
     */
    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        args = getIntent().getExtras();

        fgType = args.getInt("fg_type");
        emailBindFragment = new BindEmailFragment();
        emailVerifyFragment = new EmailChangeFragment();

        Bundle bundle = new Bundle();
        switch (fgType) {
            case 1:
                setTitleText("绑定邮箱");
                fragmentTransaction
                        .replace(R.id.ac_user_info_content_ll, emailBindFragment);
                bundle.putInt("mType", 1);
                emailBindFragment.setArguments(bundle);
                currentFragment = emailBindFragment;
                break;
            case 2:
                setTitleText("验证邮箱");
                fragmentTransaction.replace(R.id.ac_user_info_content_ll, emailVerifyFragment);
                bundle.putInt("mType", 2);
                bundle.putString("email", UserPrefs.getInstance().getEmail());
                emailVerifyFragment.setArguments(bundle);
                currentFragment = emailVerifyFragment;
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * In the pendingStep 2 step, back swaps the verify fragment back in with mType 2 and the
     * stored email and resets pendingStep; otherwise it closes the screen.
     */
    @Override
    protected void onBackClick() {
        if (pendingStep == 2) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ac_user_info_content_ll, emailVerifyFragment).commit();
            Bundle data = new Bundle();
            data.putInt("mType", 2);
            data.putString("email", UserPrefs.getInstance().getEmail());
            emailVerifyFragment.setArguments(data);
            currentFragment = emailVerifyFragment;
            pendingStep = 0;
        } else {
            finish();
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_change);
    }
}
