package com.solririo.merchant.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solririo.merchant.ui.WarpLinearLayout;

import java.util.List;

/**
 * 自动换行的标签列表；点击标签时先切换标签的选中状态，再通知监听器
 */
public class TagListView extends WarpLinearLayout {

    private int tagBackgroundRes;
    private OnTagClickListener tagClickListener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagViewBackgroundRes(int res) {
        this.tagBackgroundRes = res;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * @param checkable 为true时标签控件显示并切换选中状态
     */
    public void setTags(List<TagItem> tags, final boolean checkable) {
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (final TagItem item : tags) {
            final TagView view = new TagView(getContext());
            view.setText(item.getText());
            view.setPadding(pad, pad / 2, pad, pad / 2);
            if (tagBackgroundRes != 0) {
                view.setBackgroundResource(tagBackgroundRes);
            }
            view.setSelected(checkable && item.isSelected());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkable) {
                        item.setSelected(!item.isSelected());
                        view.setSelected(item.isSelected());
                    }
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(view, item);
                    }
                }
            });
            addView(view);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagView view, TagItem item);
    }
}
