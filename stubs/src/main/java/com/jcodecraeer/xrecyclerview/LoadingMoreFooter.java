// Stand-in for XRecyclerView's (com.jcodecraeer.xrecyclerview) load-more footer: a progress bar row shown while more
// is loading.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingMoreFooter extends FrameLayout {
    final ProgressBar progressBar;

    public LoadingMoreFooter(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** size: the progress bar's width and height (or WRAP_CONTENT); drawableId: its indeterminate drawable */
    public void setProgressStyle(int size, int drawableId) {
        progressBar.setIndeterminateDrawable(getResources().getDrawable(drawableId));
        progressBar.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
    }
}
