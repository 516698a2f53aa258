// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a support RecyclerView whose adapter is shown behind a
// refresh header (position 0) and the added header views, and before a load-more footer. Pulling down at the top
// (or refresh()) calls LoadingListener.onRefresh; coming to rest at the last row calls onLoadMore. As the library does,
// it hands the adapter's item range notifications on at the adapter's own positions (callers add the header rows).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000, TYPE_FOOTER = 10001, TYPE_HEADER = 10002;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> headerViews = new ArrayList<>();
    private ArrowRefreshHeader refreshHeader;
    private LoadingMoreFooter footView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingData;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        footView = new LoadingMoreFooter(context);
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footView.setVisibility(GONE);
        }
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            refreshing = true;
            refreshHeader.setRefreshing(true);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        refreshHeader.setRefreshing(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        footView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // Only a LinearLayoutManager (or a subclass) can trigger onLoadMore here, while
        // XRecyclerView also handles StaggeredGridLayoutManager.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || refreshing || !loadingMoreEnabled
                || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 1 && lm.getItemCount() > lm.getChildCount()) {
            loadingData = true;
            footView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The header does not follow the finger here; a release more than 50dp below the
                // press starts a refresh, unlike XRecyclerView, which grows the header while
                // pulling.
                downY = canScrollVertically(-1) ? -1 : e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY < 0 ? 0 : e.getRawY() - downY;
                downY = -1;
                if (e.getAction() == MotionEvent.ACTION_UP && pulled > 50 * getResources().getDisplayMetrics().density) {
                    refresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                public void onChanged() {
                    notifyDataSetChanged();
                }

                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                // A move redraws everything here, where XRecyclerView passes it on as
                // notifyItemMoved.
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            // Counts the footer row even when loading more is disabled (it is only hidden), while
            // XRecyclerView leaves the footer out of the count then.
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // An adapter view type of 10000 or more is returned as is, so it can clash with the
            // header and footer types, where XRecyclerView throws IllegalStateException.
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            int p = position - offset();
            return p >= 0 && p < adapter.getItemCount() ? adapter.getItemId(p) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = viewType == TYPE_REFRESH_HEADER ? refreshHeader : viewType == TYPE_FOOTER ? footView
                    : viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()
                    ? headerViews.get(viewType - TYPE_HEADER) : null;
            if (fixed != null) {
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                return new ViewHolder(fixed) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int p = position - offset();
            if (p >= 0 && p < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, p);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int p = position - offset();
            if (p >= 0 && p < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, p, payloads);
            }
        }
    }
}
