// Stand-in for XRecyclerView's (com.jcodecraeer.xrecyclerview) refresh header: a progress bar row that is as tall
// as its content while refreshing and has no height otherwise.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ArrowRefreshHeader extends FrameLayout {
    final ProgressBar progressBar;

    public ArrowRefreshHeader(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** size: the progress bar's width and height (or WRAP_CONTENT); drawableId: its indeterminate drawable */
    public void setProgressStyle(int size, int drawableId) {
        progressBar.setIndeterminateDrawable(getResources().getDrawable(drawableId));
        progressBar.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
    }

    void setRefreshing(boolean refreshing) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = refreshing ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        setLayoutParams(lp);
    }
}
