/*
 * Gives fragments a shared frame whose body stub is filled from getBodyLayoutId and injected with
 * xUtils. The root view is kept for the life of the instance, so inflation and initData run only
 * once even when the view is rebuilt. onFirstVisible runs once after both onActivityCreated and a
 * visible user hint, and onDestroyView resets that so it can fire again. The host must be a
 * BaseActivity, which supplies titles, progress dismissal and the network check, and each page
 * reports start and end to the statistics helper under getPageName.
 */
package com.solririo.merchant.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.solririo.merchant.R;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.ui.RetryLayoutView;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment
        implements RetryLayoutView.RetryListener {
    public static String userInfoKey = "userinfo";
    protected View rootView;

    /**
     * Set when the instance is constructed, from the runtime subclass name.
     */
    public String className = getClass().getName();

    public FragmentManager fragmentManager;

    public Context context;

    public BaseActivity activity;

    public BasicApplication app;

    private RetryLayoutView retryLayout;

    private Toast toast;
    /**
     * Both flags gate lazyLoad and are cleared together in onDestroyView.
     */
    private boolean isViewCreated = false;

    private boolean isDataLoaded = false;

    /**
     * Runs onFirstVisible only when all three conditions hold, then marks the data loaded. For
     * example, a pager that sets the hint to true before the view exists calls this in vain;
     * onActivityCreated then sets isViewCreated and calls it again, and this time it runs.
     */
    private void lazyLoad() {
        if (getUserVisibleHint() && isViewCreated && !isDataLoaded) {
            onFirstVisible();
            isDataLoaded = true;
        }
    }

    /**
     * Reads rootView through initRetryLayout, so onCreateView must assign rootView before calling
     * this.
     */
    private void initBodyView(View view) {
        ViewStub fstub = (ViewStub) view.findViewById(R.id.body_stub);
        fstub.setLayoutResource(getBodyLayoutId());
        ViewUtils.inject(this, fstub.inflate());
        initRetryLayout();

    }

    /**
     * Needs the fragment to be attached, because the first call takes the application context from
     * getActivity.
     */
    protected Toast makeToast(String str, int duration) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (toast != null) {
            toast.setText(str);
        } else {
            toast = Toast.makeText(getActivity().getApplicationContext(), str, duration);
        }
        final int resId = Resources.getSystem().getIdentifier("message", "id", "android");
        TextView tv = (TextView) toast.getView()
                .findViewById(resId);
        tv.setGravity(Gravity.CENTER);
        toast.show();
        return toast;
    }

    /**
     * Uses the context saved in onAttach and the host's push_left transition.
     */
    public void openPage(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    public void setTitle(String title) {
        activity.setTitleText(title);
    }

    public Toast showShortToast(String msg) {
        return makeToast(msg, Toast.LENGTH_SHORT);
    }

    protected abstract String getPageName();

    protected abstract int getBodyLayoutId();

    protected abstract void initData();

    /**
     * Unlike the activity version, it also tells the retry view whether a title bar is present,
     * through isHaveTitleBar.
     */
    protected void initRetryLayout() {
        retryLayout = (RetryLayoutView) rootView.findViewById(R.id.lay_retry);
        retryLayout.setOnRetryListener(this);
        retryLayout.setNeedShow(needShowRetry());
        retryLayout.setIsHaveTitleBar(isHaveTitleBar());
    }

    @Override
    public void onStateChanged(int state) {
        if (retryLayout != null) {
            retryLayout.setCurrState(state);
        }
    }

    protected boolean isHaveTitleBar() {
        return true;
    }

    protected boolean needShowRetry() {
        return true;
    }

    public void dismissProgress() {
        activity.dismissProgress();
    }

    public boolean isNetworkAvailable() {
        return activity.isNetworkAvailable2();
    }

    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    public void onFirstVisible() {
        // nothing to do, just override when needed
    }

    public void onVisible() {
        // nothing to do, just override when needed
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyLoad();

        Logger.logObject("onActivityCreated>init()");
    }

    @Override
    public void onAttach(Context context) {
        // The host is cast to BaseActivity, so attaching to any other activity throws
        // ClassCastException. onAttach runs before onCreate, which reads activity.
        super.onAttach(context);
        this.context = context;
        activity = (BaseActivity) getActivity();
        app = (BasicApplication) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null)
            Logger.logError("onCreateView SaveInst != NULL" + getClass().getName());
        // The root view is inflated only once. Later calls reuse it, so initData runs only on the
        // first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_frame, container,
                    false);
            initBodyView(rootView);
            initData();

        }

        // A reused root may still be attached to its old container, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        Logger.logObject("onCreateView>init()");
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.printObject(this + " onDestory()");
    }

    @Override
    public void onDestroyView() {
        Logger.printObject(this + " onDestroyView()");
        super.onDestroyView();
        // Resets lazy loading, so onFirstVisible runs again the next time the view is created and
        // visible, while initData does not because rootView is kept.
        isViewCreated = false;
        isDataLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(getContext(), getPageName());
        LoadingHelper.hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(getContext(), getPageName());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logDebug("onSaveInstanceState：" + getClass().getName());
    }

    @Override
    public void onStart() {
        // Marks this fragment as the host's current one before super.onStart.
        activity.currentFragment = this;
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the host's progress dialog whenever the fragment stops.
        dismissProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onVisible fires on every visible hint once the view exists. lazyLoad is attempted on
        // every visible hint but runs its work only once.
        if (isViewCreated && isVisibleToUser) {
            onVisible();
        }
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

}
