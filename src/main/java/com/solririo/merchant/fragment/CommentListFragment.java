/*
 * Shows a shop's customer comments in a ListView that can be filtered by star rating through two
 * rows of six tabs: one row in the fragment layout (tagLayout) and one inside the list header
 * view. initData builds both rows and wires the adapter and pull-up paging. Picking a tab
 * (initBodyView) stores selectedStar, resets pageNum to 1 and calls loadComments, whose callback
 * writes the per-star counts into both rows' labels and hands the page to the adapter. Pulling
 * from the bottom raises pageNum and loads the next page, and a failed load lowers it again. A
 * FlagHolder event posted on EventBus triggers refreshComments, so the fragment registers in
 * onCreate and unregisters in onDestroy.
 */
package com.solririo.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRelativeLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.CommentAdapter;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.CommentsResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.FlagHolder;
import com.solririo.merchant.pojo.Counts;
import com.solririo.merchant.pojo.ShopScore;
import com.solririo.merchant.pojo.dto.MerchantCommentsDTO;
import com.solririo.merchant.ui.CommentTagButton;
import com.solririo.merchant.ui.WarpLinearLayout;
import com.solririo.merchant.ui.ratingbar.SolririoRatingBar;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.NumberFormatter;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseFragment implements PullToRefreshRelativeLayout.IPullToRefresh,
        PullToRefreshBase.OnRefreshListener2<RelativeLayout> {

    /**
     * Read from the "type" argument in initData (0 if absent) and passed to both the adapter and
     * the request; refreshComments only replaces the adapter's rows when it is 1.
     */
    private int commentType;
    @ViewInject(R.id.comments_listview)
    private ListView commentsListView;
    private CommentAdapter commentAdapter;
    @ViewInject(R.id.comment_tag_layout)
    private WarpLinearLayout tagLayout;
    /**
     * Reassigned by each load callback, so it holds only the most recent page returned, not every
     * row the adapter shows.
     */
    private List<MerchantCommentsDTO> comments;
    /**
     * Inflated in initData, so it is null before then; updateShopScore checks for this and does
     * nothing while it is null.
     */
    private View headerView;
    @ViewInject(R.id.comments_star_number_layout)
    private LinearLayout starNumberLayout;

    @ViewInject(R.id.rl_container)
    private PullToRefreshRelativeLayout refreshLayout;

    @ViewInject(R.id.inc_empty)
    private View emptyView;
    /**
     * One-based page index sent with each request; every new filter or refresh sets it back to 1.
     */
    private Integer pageNum = 1;
    private int selectedStar = 0;  //0：全部  1:1星  2:2星  3:3星  4:4星  5:5星

    /**
     * Each list gets exactly six buttons from addStarTabs, and position i matches star filter i;
     * updateCounts and resetStarLabels index 0 to 5 directly, so both lists must be filled before
     * they run.
     */
    private List<CommentTagButton> headerStarItems = new ArrayList<>();
    private List<CommentTagButton> stickyStarItems = new ArrayList<>();

    /**
     * Stores the type under "type", the key initData reads it back from.
     */
    public static CommentListFragment newInstance(int type) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unhides the list and hides the empty view after every load, whether it succeeded or failed;
     * the data argument is not read.
     */
    private void showListView(CommentsResult.Data data) {
        commentsListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * count2 is the sum of all five star totals and labels the "all" tab. For example, totals 1,
     * 0, 2, 3 and 10 give count1 = 6 and count2 = 16, so the tabs read 全部(16), 一星(1), 二星, 三星(3),
     * 四星(10). Labels are reset first so that a star whose count has dropped to zero loses its old
     * number.
     */
    private void updateCounts(Counts cnts) {
        int count1 = cnts.getStar1Total() + cnts.getStar2Total() + cnts.getStar3Total() + cnts.getStar4Total();
        int count2 = count1 + cnts.getStar5Total();
        resetStarLabels();
        if (count2 > 0) {
            headerStarItems.get(0).setTextStr("全部(" + count2 + ")");
            stickyStarItems.get(0).setTextStr("全部(" + count2 + ")");
        }
        if (cnts.getStar1Total() > 0) {
            headerStarItems.get(1).setTextStr("一星(" + cnts.getStar1Total() + ")");
            stickyStarItems.get(1).setTextStr("一星(" + cnts.getStar1Total() + ")");
        }
        if (cnts.getStar2Total() > 0) {
            headerStarItems.get(2).setTextStr("二星(" + cnts.getStar2Total() + ")");
            stickyStarItems.get(2).setTextStr("二星(" + cnts.getStar2Total() + ")");
        }
        if (cnts.getStar3Total() > 0) {
            headerStarItems.get(3).setTextStr("三星(" + cnts.getStar3Total() + ")");
            stickyStarItems.get(3).setTextStr("三星(" + cnts.getStar3Total() + ")");
        }
        if (cnts.getStar4Total() > 0) {
            headerStarItems.get(4).setTextStr("四星(" + cnts.getStar4Total() + ")");
            stickyStarItems.get(4).setTextStr("四星(" + cnts.getStar4Total() + ")");
        }
        if (cnts.getStar5Total() > 0) {
            headerStarItems.get(5).setTextStr("五星(" + cnts.getStar5Total() + ")");
            stickyStarItems.get(5).setTextStr("五星(" + cnts.getStar5Total() + ")");
        }
    }

    /**
     * type 0 fills headerStarItems and type 1 fills stickyStarItems; any other value adds buttons
     * to the layout without tracking them.
     */
    private void addStarTabs(WarpLinearLayout rootView, int type) {
        for (int i = 0; i < 6; i++) {
            CommentTagButton itemView = new CommentTagButton(context);
            if (type == 0) {
                headerStarItems.add(itemView);
            } else if (type == 1) {
                stickyStarItems.add(itemView);
            }
            // The tag has to be set before initBodyView runs, because initBodyView casts it to
            // Integer to get selectedStar.
            itemView.setTag(i);
            if (i == 0) {
                itemView.setTextStr("全部");
                // Selects the "all" tab and starts a first load, so each call to this method
                // starts a request for filter 0 and page 1.
                initBodyView(itemView);
            } else if (i == 1) {
                itemView.setTextStr("一星");
            } else if (i == 2) {
                itemView.setTextStr("二星");
            } else if (i == 3) {
                itemView.setTextStr("三星");
            } else if (i == 4) {
                itemView.setTextStr("四星");
            } else if (i == 5) {
                itemView.setTextStr("五星");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initBodyView(v);
                    StatisticsUtils.trackPage(CommentListFragment.this, "评价列表选择星级");
                }
            });
            rootView.addView(itemView);

        }
    }

    /**
     * Only updates the selection marks of the row that is now visible; initBodyView and
     * refreshComments keep both rows in step.
     */
    private void setStickyVisible(boolean b) {
        if (b) {
            starNumberLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < stickyStarItems.size(); i++) {
                if (i == selectedStar) {
                    stickyStarItems.get(i).setSelelct(true);
                } else {
                    stickyStarItems.get(i).setSelelct(false);
                }
            }
        } else {
            starNumberLayout.setVisibility(View.GONE);
            for (int i = 0; i < headerStarItems.size(); i++) {
                if (i == selectedStar) {
                    headerStarItems.get(i).setSelelct(true);
                } else {
                    headerStarItems.get(i).setSelelct(false);
                }
            }
        }
    }

    private void resetStarLabels() {
        headerStarItems.get(0).setTextStr("全部");
        stickyStarItems.get(0).setTextStr("全部");
        headerStarItems.get(1).setTextStr("一星");
        stickyStarItems.get(1).setTextStr("一星");
        headerStarItems.get(2).setTextStr("二星");
        stickyStarItems.get(2).setTextStr("二星");
        headerStarItems.get(3).setTextStr("三星");
        stickyStarItems.get(3).setTextStr("三星");
        headerStarItems.get(4).setTextStr("四星");
        stickyStarItems.get(4).setTextStr("四星");
        headerStarItems.get(5).setTextStr("五星");
        stickyStarItems.get(5).setTextStr("五星");
    }

    /**
     * Page name used for statistics, chosen by commentType.
     */
    @Override
    protected String getPageName() {
        return commentType == 0 ? "F用户评价未回复评价列表" :
                commentType == 1 ? "F用户评价未回复评价列表" :
                        "F用户评价评价列表";
    }


    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void initData() {

        Bundle bd = getArguments();
        if (bd != null) {
            commentType = bd.getInt("type", 0);
        }

        // The header has to be inflated before its tag layout is looked up and before
        // addHeaderView runs.
        headerView = View.inflate(context, R.layout.header_comments_star, null);

        addStarTabs(tagLayout, 0);
        WarpLinearLayout importedTagLayout = (WarpLinearLayout) headerView.findViewById(R.id.header_comment_tag_layout);
        addStarTabs(importedTagLayout, 1);

        // The header is added before setAdapter, which older ListView versions require.
        commentsListView.addHeaderView(headerView);
        comments = new ArrayList<MerchantCommentsDTO>();
        commentAdapter = new CommentAdapter(context, comments, commentType, this);
        // Only pull-up paging is enabled, which matches the empty onPullDownToRefresh.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshLayout.setIPullToRefresh(this);
        refreshLayout.setOnRefreshListener(this);

        commentsListView.setAdapter(commentAdapter);
        commentsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the ListView still handles the touch and scrolls; the reply
                // input that has focus in the adapter loses it.
                KeyboardUtils.hideKeyboardForView(v);
                if (commentAdapter.focusedReplyEdit != null) {
                    commentAdapter.focusedReplyEdit.clearFocus();
                }
                return false;
            }
        });

        commentsListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // FOCUS_AFTER_DESCENDANTS lets a child view of the selected row, such as an input,
                // take focus before the row does; when nothing is selected, the list takes focus
                // first again.
                parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }

        });
        commentsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The header's top goes negative as it scrolls up; once it has moved at least the
                // y382 dimension, the other tab row is shown.
                if (Math.abs(headerView.getTop()) >= getResources().getDimensionPixelOffset(R.dimen.y382)) {

                    setStickyVisible(true);
                } else {

                    setStickyVisible(false);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RelativeLayout> refreshView) {

    }

    /**
     * 更新店铺总体评价数据
     */
    public void updateShopScore(ShopScore score) {
        // Each score is applied only if it is positive, so a zero keeps the header's current text
        // and rating. Scores are shown with one decimal place through NumberFormatter.
        if (headerView != null) {
            if (score.getTotalScore() > 0) {
                TextView totalView = (TextView) headerView.findViewById(R.id.shop_comment_score_textview);
                totalView.setText(NumberFormatter.formatFixedOneDecimal(score.getTotalScore()));
            }
            if (score.getTasteScore() > 0) {
                SolririoRatingBar tasteRatingBar = (SolririoRatingBar) headerView.findViewById(R.id.shop_comment_taste_ratingbar);
                tasteRatingBar.setRating(score.getTasteScore());
                TextView tasteTextView = (TextView) headerView.findViewById(R.id.shop_comment_taste_textview);
                tasteTextView.setText(NumberFormatter.formatFixedOneDecimal(score.getTasteScore()));
            }
            if (score.getServiceScore() > 0) {
                SolririoRatingBar serviceRatingBar = (SolririoRatingBar) headerView.findViewById(R.id.shop_comment_service_ratingbar);
                serviceRatingBar.setRating(score.getServiceScore());
                TextView serviceTextView = (TextView) headerView.findViewById(R.id.shop_comment_service_textview);
                serviceTextView.setText(NumberFormatter.formatFixedOneDecimal(score.getServiceScore()));
            }
            if (score.getEnvironmentScore() > 0) {
                SolririoRatingBar environmentRatingBar = (SolririoRatingBar) headerView.findViewById(R.id.shop_comment_surroundings_ratingbar);
                environmentRatingBar.setRating(score.getEnvironmentScore());
                TextView environmentTextView = (TextView) headerView.findViewById(R.id.shop_comment_surroundings_textview);
                environmentTextView.setText(NumberFormatter.formatFixedOneDecimal(score.getEnvironmentScore()));
            }
        }

    }

    /**
     * Sends the current filter, type and page. isRefresh is true when a tab is picked and false
     * for paging.
     */
    public void loadComments(boolean isRefresh) {
        MerchantRequests.loadComments(context, selectedStar, commentType, pageNum, isRefresh, new ResultCallback<CommentsResult>() {
            @Override
            public void accept(CommentsResult result, int code) {
                if (result.isOK()) {
                    if (result.data != null) {
                        if (result.data.getCounts() != null) {
                            // 更新页头的评论数量
                            updateCounts(result.data.getCounts());
                        }
                        comments = result.data.getComments();
                        // For type 0, every row's reply box is hidden again by comment id.
                        if (commentType == 0 && comments != null && comments.size() > 0) {
                            for (int i = 0; i < comments.size(); i++) {
                                commentAdapter.setReplyVisible(comments.get(i).getId(), false);
                            }
                        }
                    } else {
                        comments = null;
                    }
                    // Page 1 replaces the adapter's data, even with null or an empty list, which
                    // leaves the list empty. Later pages go to replaceData only when they contain
                    // rows, so an empty page leaves the list as it was.
                    if (pageNum == 1) {
                        if (comments == null || comments.size() == 0) {
                            //无数据
                            commentAdapter.setData(comments);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            commentAdapter.setData(comments);
                        }
                    } else {
                        if (comments != null && comments.size() > 0) {
                            commentAdapter.replaceData(comments);
                        }
                    }
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment made in onPullUpToRefresh, so the next pull asks for
                    // the same page again. For example, page 3 fails, pageNum drops back to 2, and
                    // the next pull requests page 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showShortToast(result.msg);
                }
                showListView(result.data);

                // Runs on both success and failure, so the pull indicator always stops.
                refreshLayout.onRefreshComplete();
            }
        });
    }

    // 列表是否在顶部
    @Override
    public boolean lazyLoad() {
        // Reports through IPullToRefresh whether the list is at its top.
        return commentsListView.getScrollY() <= 0;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RelativeLayout> refreshView) {
        // Increments before the request; loadComments lowers it again if the request fails.
        pageNum++;
        loadComments(false);
    }

    // 列表是否已滚到底部
    @Override
    public boolean isAtBottom() {
        // canScrollVertically(1) is false once the list can no longer move down, so that case
        // counts as the bottom.
        return !commentsListView.canScrollVertically(1);
    }

    /**
     * A null view is ignored. The view's tag must be the Integer set in addStarTabs, from 0 to 5.
     * Both rows are marked so the selection matches whichever row is shown, then page 1 is
     * reloaded.
     */
    protected void initBodyView(View v) {
        if (v != null) {
            selectedStar = (Integer) v.getTag();
            for (int i = 0; i < headerStarItems.size(); i++) {
                if (i == selectedStar) {
                    headerStarItems.get(i).setSelelct(true);
                } else {
                    headerStarItems.get(i).setSelelct(false);
                }
            }
            for (int i = 0; i < stickyStarItems.size(); i++) {
                if (i == selectedStar) {
                    stickyStarItems.get(i).setSelelct(true);
                } else {
                    stickyStarItems.get(i).setSelelct(false);
                }
            }
            pageNum = 1;
            loadComments(true);
        }
    }

    @Override
    public void onRetry() {

    }

    /**
     * Type 1 is reset to the "all" filter in both rows; other types keep their current filter. The
     * request always asks for page 1 with isRefresh false. Only type 1 puts the returned rows into
     * the adapter, while every type refreshes the tab counts, or resets the labels when data is
     * null. pageNum is not rolled back here, and neither onRefreshComplete nor showListView is
     * called.
     */
    public void refreshComments() {
        pageNum = 1;
        if (commentType == 1) {
            selectedStar = 0;
            for (int i = 0; i < headerStarItems.size(); i++) {
                headerStarItems.get(i).setSelelct(i == selectedStar);
            }
            for (int i = 0; i < stickyStarItems.size(); i++) {
                stickyStarItems.get(i).setSelelct(i == selectedStar);
            }
        }
        MerchantRequests.loadComments(context, selectedStar, commentType, pageNum, false, new ResultCallback<CommentsResult>() {
            @Override
            public void accept(CommentsResult result, int code) {
                if (result.isOK()) {
                    if (result.data != null) {
                        if (result.data.getCounts() != null) {
                            // 更新页头的评论数量
                            updateCounts(result.data.getCounts());
                        }
                        if (commentType == 1) {
                            comments = result.data.getComments();
                            if (comments==null||comments.size()==0){
                                //无数据
                                commentAdapter.setData(comments);
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                commentAdapter.setData(comments);
                            }
                        }
                    } else {
                        //重置评论数量
                        resetStarLabels();
                    }

                    commentAdapter.notifyDataSetChanged();
                } else {
                    showShortToast(result.msg);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Delivered on the main thread because it touches views; a null flag or one that is not
     * enabled is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(FlagHolder flag) {
        // 刷新评价列表
        if (flag != null && flag.enabled) {
            refreshComments();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
