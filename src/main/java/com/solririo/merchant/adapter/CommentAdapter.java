/*
 * Binds merchant review rows and, depending on the reply mode chosen at construction, shows either
 * an inline reply editor or the shop's existing reply. In mode 0 each row's edit box and button
 * share adapter state: visibleMap records which comment ids have their editor open, drafts keeps
 * typed text per comment id, and focusedReplyEdit tracks the one editor that currently holds
 * focus. The text watcher stores drafts as the user types, and binding restores them. A successful
 * reply posts a refresh event on EventBus and drops that comment from the list. Mode 1 is
 * read-only and shows the reply time and content.
 */
package com.solririo.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.FlagHolder;
import com.solririo.merchant.fragment.CommentListFragment;
import com.solririo.merchant.pojo.dto.MerchantCommentsDTO;
import com.solririo.merchant.ui.ratingbar.SolririoRatingBar;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.NumberFormatter;
import com.solririo.merchant.util.OssImageUrl;
import com.solririo.merchant.util.StatisticsUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommentAdapter extends BaseLayoutAdapter<MerchantCommentsDTO> {
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd HH:mm");
    /**
     * Keyed by comment id; true means that row's reply box is open and its button reads "save
     * reply".
     */
    private ConcurrentHashMap<Integer, Boolean> visibleMap = new ConcurrentHashMap<Integer, Boolean>();
    /**
     * Stays null until the first text change or setReplyDraft call, so readers must null-check it.
     */
    private ConcurrentHashMap<Integer, String> drafts;

    /**
     * 0 shows the reply editor and 1 shows the existing reply; any other value leaves both reply
     * containers untouched.
     */
    private int replyMode;
    private CommentListFragment fragment;

    public CommentAdapter(Context context, List<MerchantCommentsDTO> list, int mode, CommentListFragment fragment) {
        super(context, list, R.layout.item_comment_list);
        this.replyMode = mode;
        this.fragment = fragment;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void bindHolder(AdapterViewHolder vh, MerchantCommentsDTO dto, int position) {
        Log.e("KRG", "进来了==========="+position);
        LinearLayout lin = (LinearLayout) vh.getView(R.id.ll_reply);         //此控件包包含 添加回复
        RelativeLayout rl = (RelativeLayout)vh.getView(R.id.rl_reply);
        if (replyMode == 0) {
            lin.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            final EditText replyEdit = (EditText) vh.getView(R.id.ed_reply);
            // The position tag lets the watcher and touch listener map this view back to a row in
            // data.
            replyEdit.setTag(position);

            replyEdit.addTextChangedListener(new ReplyTextWatcher(replyEdit));
            replyEdit.setOnTouchListener(new ReplyTouchListener(replyEdit));

            replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only one reply box keeps focus: when a different box gains it, the
                        // earlier one is cleared and replaced. Refocusing the same box changes
                        // nothing.
                        if (focusedReplyEdit != null && focusedReplyEdit != replyEdit) {
                            focusedReplyEdit.clearFocus();
                            focusedReplyEdit = replyEdit;
                        } else if (focusedReplyEdit == null) {
                            focusedReplyEdit = replyEdit;
                        }
                        // The placeholder is stored as real grey text rather than a hint, so it
                        // must be wiped and the colour reset before the user types.
                        if (!TextUtils.isEmpty(replyEdit.getText().toString().trim()) && "请输入回复内容, 不得低于8个字".equals(replyEdit.getText().toString().trim())) {
                            replyEdit.getEditableText().clear();
                            replyEdit.setTextColor(context.getResources().getColor(R.color.font_222222));
                        }
                    }


                }
            });

            final Button button = (Button) vh.getView(R.id.bt_reply);
            // Rows whose id has no entry keep the edit box's current visibility and button text.
            for (Map.Entry<Integer, Boolean> entry : visibleMap.entrySet()) {
                if (dto.getId().intValue() == entry.getKey()) {
                    if (entry.getValue()) {
                        replyEdit.setVisibility(View.VISIBLE);
                        button.setText("保存回复");
                        // A draft may be the placeholder itself. Setting it after the button click
                        // fires the watcher, which then saves it as that comment's draft.
                        if (drafts != null && !TextUtils.isEmpty(drafts.get(dto.getId()))) {
                            replyEdit.setText(drafts.get(dto.getId()));
                        } else {
                            replyEdit.getEditableText().clear();
                        }
                    } else {
                        replyEdit.setVisibility(View.GONE);
                        button.setText("回复");
                    }
                }
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first press opens the box. A press while it is visible validates and
                    // submits.
                    if (replyEdit.getVisibility() == View.GONE) {
                        //点击回复变成保存回复
                        replyEdit.getEditableText().clear();
                        replyEdit.setVisibility(View.VISIBLE);
                        ((Button) v).setText("保存回复");
                        setReplyVisible(dto.getId(), true);
                        replyEdit.setTextColor(context.getResources().getColor(R.color.font_bebebe));
                        // setText fires ReplyTextWatcher, so the placeholder is also recorded as
                        // this comment's draft.
                        replyEdit.setText("请输入回复内容, 不得低于8个字");

                    } else if (replyEdit.getVisibility() == View.VISIBLE) {
                        //校验并提交回复
                        if(replyEdit.getText() == null || "".equals(replyEdit.getText().toString().trim()) || "请输入回复内容, 不得低于8个字".equals(replyEdit.getText().toString().trim())){
                            showToast("请输入回复内容");
                            return;
                        }else if(replyEdit.getText().toString().trim().length() < 8){
                            showToast("请输入回复内容, 不得少于8个字");
                            return;
                        }

                        MerchantRequests.replyComment(context, dto.getId(), replyEdit.getText().toString().trim(), new ResultCallback<BaseResult>() {
                            @Override
                            public void accept(BaseResult result, int index) {
                                if (result.isOK()) {
                                    showToast("回复成功");
                                    //通知list树刷新
                                    EventBus.getDefault().post(new FlagHolder(true));
                                    //更新个数
                                    data.remove(dto);
                                    notifyDataSetChanged();
                                } else {
                                    showToast(result.msg);
                                }
                            }
                        });
                    }
                    
                    // Tracking runs after opening or submitting, but not when validation returns
                    // early.
                    StatisticsUtils.trackPage(fragment,"评价列表订单评价回复");
                }
            });
        } else if (replyMode == 1) {
            lin.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            // With no shop content, the whole reply block is hidden instead of showing empty
            // fields.
            if(TextUtils.isEmpty(dto.getShopContent())){
                vh.setVisibility(R.id.rl_reply, View.GONE);
            }else {
                vh.setVisibility(R.id.rl_reply, View.VISIBLE);
                vh.setText(R.id.tv_reply_time, format.format(dto.getReplyTime()));
                vh.setText(R.id.tv_reply_content, dto.getShopContent());
            }

        }

        ImageView user_head_iv = (ImageView) vh.getView(R.id.iv_user_head);
        //头像未变化时不重复加载
		if (user_head_iv.getTag() == null  || !user_head_iv.getTag().equals(dto.getHeadPic())){
            ImageCache.displayImage(context,user_head_iv, OssImageUrl.buildUrlWithSize(dto.getHeadPic(),R.dimen.x100,R.dimen.y100));
            user_head_iv.setTag(dto.getHeadPic());
        }

        vh.setText(R.id.tv_user_name, DateUtils.formatUserName(dto.getUserName()));

        ImageView levelIv = (ImageView)vh.getView(R.id.iv_user_evaluate_grade);
        levelIv.setVisibility(View.VISIBLE);
        // Null or 0 shows copper, 1 shows silver and 2 shows gold. Any other value sets no image,
        // so a recycled view keeps its earlier drawable.
        if (dto.getLevelName() == null||dto.getLevelName()==0) {
            //如果是空，则显示铜牌
            levelIv.setImageResource(R.drawable.vip_point_icon_copper);
        }else{
        //铜牌：level为0
        //银牌：level为1
        //金牌：level为2

            if (dto.getLevelName() == 1) {
                levelIv.setImageResource(R.drawable.vip_point_icon_silver);
            }
            else if (dto.getLevelName() == 2) {
                levelIv.setImageResource(R.drawable.vip_point_icon_gold);
            }

        }

        //时间
        vh.setText(R.id.tv_comment_time, format.format(dto.getCreateTime()));
        // A zero amount clears the text so a recycled row doesn't show another review's discount.
        if(dto.getBenefitAmount() != 0){
            vh.setText(R.id.tv_user_benefit, "已优惠¥" + NumberFormatter.formatTwoDecimals(dto.getBenefitAmount()));
        } else {
            vh.setText(R.id.tv_user_benefit, "");
        }


        vh.setText(R.id.tv_content, dto.getContent());

        ((SolririoRatingBar) vh.getView(R.id.rb_user_evaluate)).setRating(dto.getTotalScore());
        if (dto.getGoodsName() != null&& !"".equals(dto.getGoodsName())) {
            vh.setVisibility(R.id.food_layout, View.VISIBLE);
            // Commas between goods names become spaces, so "A,B" is shown as "A B".
            vh.setText(R.id.comment_goods_name, dto.getGoodsName().replaceAll(",", " "));
        } else {
            vh.setVisibility(R.id.food_layout, View.GONE);
        }
    }

    @SuppressLint("UseSparseArrays")
    public void setReplyVisible(Integer commentId, Boolean visible) {
        // Both setters create their map on first use.
        if (visibleMap == null) {
            visibleMap = new ConcurrentHashMap<Integer, Boolean>();
        }

        visibleMap.put(commentId, visible);
    }

    @SuppressLint("UseSparseArrays")
    public void setReplyDraft(Integer commentId, String draft) {
        if (drafts == null) {
            drafts = new ConcurrentHashMap<Integer, String>();
        }
        drafts.put(commentId, draft);
    }

    /**
     * Saves each change to the bound comment's draft, keyed by the id of the row found through the
     * edit box's position tag.
     */
    public class ReplyTextWatcher implements TextWatcher{

        public EditText editText;

        public ReplyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(editText != null){
                // The tag is set in bindHolder before this watcher is attached, so it is always an
                // Integer row position.
                int position = (int)editText.getTag();
                setReplyDraft(data.get(position).getId(), s.toString());
            }
        }
    }
    /**
     * On finger release it records the touched row's position.
     */
    public class ReplyTouchListener implements View.OnTouchListener{

        private final EditText editText;
        public ReplyTouchListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                focusedPosition = (int)editText.getTag();
                Log.e("KRG", "进来了"+editText);
                Log.e("KRG", "进来了"+editText.isFocused());
            }

            // Returning false leaves the touch unconsumed, so the EditText still handles focus and
            // cursor placement.
            return false;
        }
    }

    @Override
    public void setData(List<MerchantCommentsDTO> list) {
        super.setData(list);
    }

    /**
     * Replaces the list contents through the base class's replaceAll, unlike setData.
     */
    public void replaceData(List<MerchantCommentsDTO> list) {
        replaceAll(list);
    }

    /**
     * The reply box that last gained focus. It is shared across rows and used to clear focus when
     * another box takes it.
     */
    public EditText focusedReplyEdit;
    private int focusedPosition = -1;
}
