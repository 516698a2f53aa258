// Stand-in for the PullToRefresh library's PullToRefreshRelativeLayout (not part of the published library): a
// PullToRefreshBase around a RelativeLayout that holds the children written inside it; whether a pull may start at
// the top or the end is asked of the IPullToRefresh that the screen sets.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PullToRefreshRelativeLayout extends PullToRefreshBase<RelativeLayout> {

	public interface IPullToRefresh {
		/** true when the content is at its top, so pulling down may refresh */
		boolean lazyLoad();

		/** true when the content is at its bottom, so pulling up may load more */
		boolean isAtBottom();
	}

	private IPullToRefresh iPullToRefresh;

	public PullToRefreshRelativeLayout(Context context) {
		super(context);
	}

	public PullToRefreshRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIPullToRefresh(IPullToRefresh iPullToRefresh) {
		this.iPullToRefresh = iPullToRefresh;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected RelativeLayout createRefreshableView(Context context, AttributeSet attrs) {
		return new RelativeLayout(context);
	}

	// children written inside this view in a layout go to the RelativeLayout, so they keep their RelativeLayout rules
	private static class XmlParams extends LayoutParams {
		final RelativeLayout.LayoutParams rel;

		XmlParams(RelativeLayout.LayoutParams rel) {
			super(rel);
			this.rel = rel;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new XmlParams(new RelativeLayout.LayoutParams(getContext(), attrs));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params instanceof XmlParams ? ((XmlParams) params).rel : params);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return iPullToRefresh != null ? iPullToRefresh.lazyLoad() : getRefreshableView().getScrollY() <= 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return iPullToRefresh != null ? iPullToRefresh.isAtBottom() : !getRefreshableView().canScrollVertically(1);
	}
}
