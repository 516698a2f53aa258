/*
 * Builds a list of tappable rows from a string array at construction and reports the position of
 * the tapped row to an ItemSelectListener before closing. Each row's tag holds its index, and
 * onClick reads the tag back to find which item was chosen. show is overridden so that every
 * display uses the screen width and the bottom slide animation.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.application.BasicApplication;

import java.util.Arrays;
import java.util.List;

public class BottomSheetDialog extends Dialog implements View.OnClickListener {
    private List<String> items;
    private ItemSelectListener listener;
    Context context;

    public BottomSheetDialog(Context context, String[] items, ItemSelectListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.listener = listener;
        // Arrays.asList wraps the given array, so items.size() equals the array length, and a null
        // array throws here.
        this.items = Arrays.asList(items);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.dialog_bottom_sheet);
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < items.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(items.get(i));
            // onClick parses this tag back into the index; for the third row the tag is 2, and
            // onItemSelected receives 2.
            view.setTag(i);
            view.setTextColor(getContext().getResources().getColor(R.color.font_4d4d4d));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.y48));
            view.setBackgroundResource(R.drawable.select_main);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(this);
            // Each row spans the full container width and has a fixed height taken from dimension
            // y160.
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelOffset(R.dimen.y160)));
        }
        findViewById(R.id.tv_cancle).setTag(-1);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.v_cancel).setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // A view without a tag, such as v_cancel, skips the callback and only cancels.
        Object tag = v.getTag();
        if (tag != null) {
            try {
                int index = Integer.parseInt(tag.toString());
                if (index < items.size() && listener != null) {
                    listener.onItemSelected(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cancel();
    }

    @Override
    public void show() {
        // Width and animation are applied after super.show, so every call resets the window to the
        // screen width.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = BasicApplication.getScreenWidth();
        getWindow().setWindowAnimations(R.style.from_the_bottom_up);
        getWindow().setAttributes(lp);

    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }
}
