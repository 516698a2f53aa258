/*
 * Drives a swipeable staff list. Each row shows an employee's name, sex, role, mobile and avatar,
 * plus two swipe-revealed buttons and a checkbox that is visible only in edit mode. Rows are
 * created once in generateView and rebound in fillValues, which stores the row position as
 * a tag on every clickable view, so all handlers read the position from tags. Selection is a list
 * of row positions that checkbox changes update. Tapping a row surface toggles its checkbox in
 * edit mode and opens AddStaffActivity for that employee otherwise. getCount reports the list and
 * the selection to an optional listener.
 */
package com.solririo.merchant.adapter.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.staffmanage.AddStaffActivity;
import com.solririo.merchant.pojo.StaffInfosBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Maps a row position to the flag set by the swipe listener's onOpen and onClose callbacks. It is cleared
     * on every bind and on every edit-mode change, so it holds only entries recorded since then.
     */
    public Map<Integer, Boolean> checkedItems;

    /**
     * The same list the caller passed in, not a copy, so removeSelected also shrinks the caller's
     * list.
     */
    private List<StaffInfosBean.EmployeeListBean> employees;

    /**
     * Holds indices into employees, not employee ids. The contains checks before each add keep
     * every index unique.
     */
    public List<Integer> selectedPositions;

    private boolean isEdit = false;//是否可编辑

    /**
     * Only the value 1 relabels the action buttons. Any other value keeps the text from the
     * layout.
     */
    private int listType;

    private OnSelectionChangedListener dataListener;

    private OnItemClickListener itemClickListener;

    public OnItemButtonClickListener actionListener;

    public StaffAdapter(List<StaffInfosBean.EmployeeListBean> employees, int type) {
        this.employees = employees;
        this.selectedPositions = new ArrayList<>();
        this.checkedItems = new HashMap<>();
        this.listType = type;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_staff_manage, null);
        final StaffItemHolder holder=new StaffItemHolder(view);
        view.setTag(holder);
        // The adapter itself handles every checkbox, so it identifies the row from the checkbox
        // tag set during binding.
        holder.checkBox.setOnCheckedChangeListener(this);
        holder.swipeLayout.addSwipeListener(new com.daimajia.swipe.SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // The position comes from the SwipeLayout tag set in fillValues, so it matches
                // the row currently bound to this recycled view.
                checkedItems.put((Integer) holder.swipeLayout.getTag(), true);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                checkedItems.put((Integer)holder.swipeLayout.getTag(), false);
            }
        });
        // Labels are set once when the row is created. This is enough because listType is set only
        // in the constructor.
        if (listType == 1) {
            holder.blueButton.setText("入职");
            holder.redButton.setText("删除");
        }
        holder.redButton.setOnClickListener(this);
        holder.blueButton.setOnClickListener(this);

        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                if (isEdit) {//编辑模式下点击切换选中状态
                    // This does not edit selectedPositions directly. Changing the checkbox fires
                    // onCheckedChanged, which updates the selection and refreshes the list.
                    if (selectedPositions.contains(Integer.parseInt(holder.swipeLayout.getTag().toString()))) {
                        holder.checkBox.setChecked(false);
                    } else {
                        holder.checkBox.setChecked(true);
                    }
                } else {
                    Intent intent=new Intent(v.getContext(), AddStaffActivity.class);
                    // The activity is started from the application context, which is not an
                    // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle=new Bundle();
                    StaffInfosBean.EmployeeListBean item= employees.get((Integer) v.getTag());
                    // The list index is recorded on the bean before it is sent as the serializable
                    // extra "staff_infos", so the opened screen knows which row it came from.
                    item.setPosition((Integer) v.getTag());
                    bundle.putSerializable("staff_infos", item);
                    intent.putExtras(bundle);
                    v.getContext().getApplicationContext().startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void fillValues(int i, View view) {
        StaffItemHolder holder = (StaffItemHolder) view.getTag();
        holder.itemLayout.setTag(i);
        holder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The tag is set before setChecked, because setChecked can fire onCheckedChanged, which
        // reads this tag to find the position.
        holder.checkBox.setTag(i);
        // CompoundButton notifies listeners only when the state actually changes, so a row whose
        // checkbox already matches the selection does not trigger another refresh.
        if (selectedPositions.contains(i)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.blueButton.setTag(i);
        holder.redButton.setTag(i);
        holder.swipeLayout.setTag(i);
        // Swiping is turned off while editing, so rows respond only to selection taps.
        holder.swipeLayout.setSwipeEnabled(!isEdit);
        holder.swipeLayout.close();
        holder.nameText.setText(employees.get(i).getName());
        holder.sexText.setText(employees.get(i).getSexFormatText());
        holder.positionText.setText(employees.get(i).getRoleName());
        holder.mobileText.setText(employees.get(i).getMobile());
        holder.headIcon.setImageURI(employees.get(i).getImgPath());
        // Every bind wipes all recorded swipe states, not only this row's entry.
        if (checkedItems != null) {
            checkedItems.clear();
        }
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public static class StaffItemHolder {
        private final SwipeLayout swipeLayout;
        private final Button redButton;
        private final Button blueButton;
        private final TextView sexText;
        private final TextView nameText;
        private final SimpleDraweeView headIcon;
        private final TextView positionText;
        private final TextView mobileText;
        private final LinearLayout itemLayout;


        CheckBox checkBox;

        public StaffItemHolder(View view) {
            redButton = (Button) view.findViewById(R.id.btn_red);
            blueButton = (Button) view.findViewById(R.id.btn_blue);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            headIcon = (SimpleDraweeView) view.findViewById(R.id.iv_head_icn);
            nameText = (TextView) view.findViewById(R.id.tv_staff_name);
            mobileText = (TextView) view.findViewById(R.id.tv_mobile);
            positionText = (TextView) view.findViewById(R.id.tv_staff_position);
            sexText = (TextView) view.findViewById(R.id.tv_sex);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            this.swipeLayout.setClickToClose(true);
        }
    }

    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        // Selection and swipe states are reset whenever the mode is switched, in either direction.
        selectedPositions.clear();
        checkedItems.clear();
        // Invalidating rather than just changing makes rows rebind with the new checkbox
        // visibility and swipe setting.
        notifyDataSetInvalidated();
    }

    /**
     * 关闭已滑开的item
     */
    public void refreshChecked() {
        closeAllItems();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Points the base class at the row's SwipeLayout by its view id in item_staff_manage.
        return R.id.swipe;
    }

    /**
     * 移除选中的item
     */
    public void removeSelected() {
        //按位置从大到小移除，避免前面的移除使后面的位置错位
        Collections.sort(selectedPositions);
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            // Example: selection [4, 1] is sorted to [1, 4], then index 4 is removed before index
            // 1, so index 1 still refers to the right employee. Removal goes by element, so it
            // deletes the first entry equal to the one found at that index.
            employees.remove(employees.get(selectedPositions.get(i)));
        }
        // The old indices no longer match the shortened list, so the selection is emptied and the
        // list refreshed.
        deselectAll();
    }

    /**
     * 选中所有item
     */
    public void selectAll() {
        for (int i = 0; i < employees.size(); i++) {
            // The contains check keeps positions that are already selected from being added twice.
            if (!selectedPositions.contains(i)) {
                selectedPositions.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 取消所有选中
     */
    public void deselectAll() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataListener != null) {
            // The listener runs on every count query, including the one triggered after each
            // notifyDataSetChanged, so it sees every selection change.
            dataListener.onSelectionChanged(employees, selectedPositions);
        }
        return employees.size();
    }

    @Override
    public Object getItem(int i) {
        return employees.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift when rows are removed.
        return i;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!selectedPositions.contains((Integer) buttonView.getTag())) {
                selectedPositions.add((Integer) buttonView.getTag());
            }
        } else {
            if (selectedPositions.contains((Integer) buttonView.getTag())) {
                // Boxing the position selects the remove(Object) overload. With selection [5],
                // this removes the value 5, whereas remove(int) would try to remove index 5.
                selectedPositions.remove((Integer) buttonView.getTag());
            }
        }
        // Refreshes rows so checkboxes match the selection, and through getCount informs the
        // selection listener.
        notifyDataSetChanged();
    }

    /**
     * Item点击监听
     */
    public interface OnItemClickListener {
        /**
         * @param position 当前item的位置
         */
        void onItemClick(int position);
    }

    /**
     * Item中Action按钮点击监听
     */
    public interface OnItemButtonClickListener {
        /**
         * @param view     触发按钮.
         * @param position 当前item的位置.
         */
        void onItemButtonClick(View view, int position);
    }

    /**
     * 列表选中的item改变监听
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<StaffInfosBean.EmployeeListBean> models, List<Integer> miniteList);
    }

    @Override
    public void onClick(View view) {
        // Clicks on ll_item go to the item listener. Any other registered view, such as the red or
        // blue action button, goes to the action listener. Both get the row position from the
        // view's tag.
        switch (view.getId()) {
            case R.id.ll_item:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick((Integer) view.getTag());
                }
                break;
            default:
                if (actionListener != null) {
                    actionListener.onItemButtonClick(view, (Integer) view.getTag());
                }
                break;
        }
    }
}
