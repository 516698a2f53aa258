package com.solririo.merchant.ui.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * 可侧滑出菜单、长按拖动排序的ListView。
 * 列表项向左滑露出SlideMenu的按钮；设置了拖动数据源时，长按列表项后上下拖动即在数据源中交换位置。
 */
public class SlideAndDragListView extends ListView {

    private final int touchSlop;
    private SlideMenu menu;
    private ListAdapter innerAdapter;
    private RowAdapter rowAdapter;
    private OnListItemClickListener itemClickListener;
    private OnListItemLongClickListener itemLongClickListener;
    private OnMenuItemClickListener menuItemClickListener;
    private ScrollListener scrollListener;
    private OnDragSortListener dragSortListener;
    private List<?> dragData;
    private int openPosition = -1;
    private int dragPosition = -1;
    private int touchPosition = -1;
    private float downX, downY;
    private boolean sliding;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = toDataPosition(position);
                if (openPosition != -1) {
                    closeMenu();
                } else if (itemClickListener != null && pos >= 0) {
                    itemClickListener.onListItemClick(view, pos);
                }
            }
        });
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = toDataPosition(position);
                if (pos < 0) {
                    return false;
                }
                if (itemLongClickListener != null) {
                    itemLongClickListener.onListItemLongClick(view, pos);
                }
                if (dragSortListener != null && dragData != null && pos < dragData.size()) {
                    closeMenu();
                    dragPosition = pos;
                    refreshRows();
                    dragSortListener.onDragStart(pos);
                }
                return itemLongClickListener != null || dragPosition != -1;
            }
        });
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setMenu(SlideMenu menu) {
        this.menu = menu;
        openPosition = -1;
        refreshRows();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (rowAdapter != null) {
            innerAdapter.unregisterDataSetObserver(rowAdapter.observer);
        }
        innerAdapter = adapter;
        openPosition = -1;
        dragPosition = -1;
        rowAdapter = adapter == null ? null : new RowAdapter();
        super.setAdapter(rowAdapter);
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnListItemLongClickListener(OnListItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnListScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 开启拖动排序：拖动时在data中交换位置；listener为null时关闭拖动
     */
    public void setDragSource(OnDragSortListener listener, List<?> data) {
        this.dragSortListener = listener;
        this.dragData = data;
    }

    /**
     * 数据重新加载后换成新的拖动数据源
     */
    public void setDragSource(List<?> data) {
        this.dragData = data;
    }

    private int toDataPosition(int listPosition) {
        int pos = listPosition - getHeaderViewsCount();
        return innerAdapter != null && pos >= 0 && pos < innerAdapter.getCount() ? pos : -1;
    }

    private int menuWidth() {
        return menu == null || !menu.slidable ? 0 : menu.getWidth();
    }

    private RowLayout rowAt(int dataPosition) {
        View child = getChildAt(dataPosition + getHeaderViewsCount() - getFirstVisiblePosition());
        return child instanceof RowLayout ? (RowLayout) child : null;
    }

    private void refreshRows() {
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    private void closeMenu() {
        if (openPosition != -1) {
            RowLayout row = rowAt(openPosition);
            if (row != null) {
                row.setOffset(0);
            }
            openPosition = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (dragPosition != -1 || (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSlide(ev))) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        sliding = false;
        touchPosition = toDataPosition(pointToPosition((int) downX, (int) downY));
    }

    private boolean isHorizontalSlide(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchPosition != -1 && menuWidth() > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        }
        if (dragPosition != -1) {
            onDragTouch(ev, action);
            return true;
        }
        if (!sliding && action == MotionEvent.ACTION_MOVE && isHorizontalSlide(ev)) {
            sliding = true;
            cancelSuperTouch(ev);
            if (openPosition != touchPosition) {
                closeMenu();
            }
        }
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        RowLayout row = rowAt(touchPosition);
        int width = menuWidth();
        if (action == MotionEvent.ACTION_MOVE && row != null) {
            float start = touchPosition == openPosition ? -width : 0;
            row.setOffset(Math.max(-width, Math.min(0, start + ev.getX() - downX)));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            sliding = false;
            boolean open = row != null && row.offset < -width / 2f;
            if (row != null) {
                row.setOffset(open ? -width : 0);
            }
            openPosition = open ? touchPosition : -1;
        }
        return true;
    }

    private void onDragTouch(MotionEvent ev, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            int to = toDataPosition(pointToPosition((int) ev.getX(), (int) ev.getY()));
            if (to != -1 && to != dragPosition && to < dragData.size()) {
                Collections.swap(dragData, dragPosition, to);
                dragPosition = to;
                if (innerAdapter instanceof BaseAdapter) {
                    ((BaseAdapter) innerAdapter).notifyDataSetChanged();
                }
                dragSortListener.onDragMove(to);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int end = dragPosition;
            dragPosition = -1;
            cancelSuperTouch(ev);
            refreshRows();
            dragSortListener.onDragEnd(end);
        }
    }

    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * 包装列表项：菜单按钮在下层靠右，原列表项在上层，侧滑时平移上层
     */
    private class RowLayout extends FrameLayout {
        final LinearLayout menuLayout;
        View content;
        float offset;
        int position;

        RowLayout(Context context) {
            super(context);
            menuLayout = new LinearLayout(context);
            menuLayout.setGravity(Gravity.END);
            addView(menuLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        void bind(View newContent, int position) {
            this.position = position;
            if (content != newContent) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                addView(content);
            }
            bindMenu();
            content.setAlpha(position == dragPosition ? 0.5f : 1f);
            setOffset(position == openPosition ? -menuWidth() : 0);
        }

        private void bindMenu() {
            menuLayout.removeAllViews();
            if (menu == null) {
                return;
            }
            menuLayout.setBackgroundColor(menu.transparent ? 0 : 0xFFEEEEEE);
            for (int i = 0; i < menu.items.size(); i++) {
                final SlideMenuItem item = menu.items.get(i);
                final int buttonPosition = i;
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                button.setBackgroundDrawable(item.background);
                button.setId(item.id);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(v, position, buttonPosition, item.direction) == 1) {
                            closeMenu();
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        void setOffset(float offset) {
            this.offset = offset;
            content.setTranslationX(offset);
            menuLayout.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 把外部适配器的列表项放进RowLayout
     */
    private class RowAdapter extends BaseAdapter {
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        RowAdapter() {
            innerAdapter.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return innerAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return innerAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return innerAdapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return innerAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return innerAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return innerAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
            row.bind(innerAdapter.getView(position, row.content, row), position);
            return row;
        }
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnListItemLongClickListener {
        void onListItemLongClick(View v, int position);
    }

    public interface OnMenuItemClickListener {
        /**
         * @return 1 表示点击后收起菜单，0 表示保持展开
         */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface ScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface OnDragSortListener {
        void onDragStart(int position);

        void onDragMove(int position);

        void onDragEnd(int position);
    }
}
