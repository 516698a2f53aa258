/*
 * An overlay that shows a retry screen when it is given a negative state code and hides itself for
 * any other code. Its layout is added as a ViewStub, which is inflated the first time an error
 * state is set. The retry button then calls the registered RetryListener when some network reports
 * as connected, and shows a toast otherwise.
 */
package com.solririo.merchant.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.util.Logger;

/**
 * 重试页面
 */
public class RetryLayoutView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private View contentView;
    private RetryListener retryListener;
    private int currState;
    private boolean needShow;
    private View stubView;
    private boolean isHaveTitleBar;

    public RetryLayoutView(Context context) {
        super(context);
        init();
    }

    public RetryLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetryLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        if (!isInEditMode()) {

            inflater = LayoutInflater.from(getContext());
            // The layout's root must be a ViewStub, because inflateStub casts contentView to one.
            contentView = inflater.inflate(R.layout.layout_retry_view, null);
            addView(contentView);
            // A hook for subclasses that runs after the stub has been added; it is not called in
            // the editor preview.
            onInitViews();
        }
    }

    protected void inflateStub() {
        //防止每次状态切换都去动态创建UI
        if(stubView == null) {
            ViewStub view = (ViewStub) contentView;
            stubView = view.inflate();
            stubView.findViewById(R.id.btn_base_retry).setOnClickListener(this);

            if(isHaveTitleBar) {

            }
        }

    }

    protected void onInitViews() {
    }

    /**
     * 网络是否可用
     */
    public boolean isNetworkConnected() {
        Context context = getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is true as soon as any NetworkInfo reports connected. A missing service, a
        // null array or an exception from getAllNetworkInfo all lead to false, and the exception
        // is logged first.
        if (cm != null) {
            NetworkInfo[] ni = null;
            try {
                if (cm.getAllNetworkInfo() == null) {
                    return false;
                }
                ni = cm.getAllNetworkInfo();
            } catch (Exception e) {
                Logger.logWithTag("----getAllNetworkInfo()---", "try: catch " + e);
            }
            if (ni != null) {
                for (int i = 0; i < ni.length; i++) {
                    if (ni[i].isConnected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public int getCurrState() {
        return currState;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener has been set.
        if(retryListener != null) {
            switch (v.getId()) {
                case R.id.btn_base_retry: {
                    if (isNetworkConnected()) {
                        retryListener.onRetry();
                    } else {
                        Toast.makeText(getContext(), R.string.err_network_broken, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }
        }
    }

    public void setCurrState(int currState) {
        this.currState = currState;
        // 负数状态表示出错，显示重试页面
        switch (currState) {
            // The codes -1 through -4 show the screen and inflate it on first use. Every other
            // value, including 0 and positive codes, hides the whole view.
            case -3:
            case -2:
            case -4:
            case -1: {
                setVisibility(VISIBLE);
                inflateStub();
                break;
            }
            default:{
                setVisibility(GONE);
                break;
            }
        }
    }

    public void setIsHaveTitleBar(boolean isHaveTitleBar) {
        this.isHaveTitleBar = isHaveTitleBar;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;

    }

    public void setOnRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    public interface RetryListener {

        void onRetry();

        void onStateChanged(int currentState);
    }
}
