/*
 * Shows two options, an optional title and a cancel button as a DialogFragment set up through its
 * Builder, and reports the tapped option's text and index to an OnSheetItemClickListener. The
 * Builder's fields are copied by a private constructor. onCreateView builds the view from those
 * fields, and onActivityCreated then styles the dialog window. Option indexes come from view tags:
 * 0 for the first option and 1 for the second. Gravity and animation values left at 0 fall back to
 * the bottom position and the bottom_dialog style.
 */
package com.solririo.merchant.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Space;
import android.widget.TextView;

import com.solririo.merchant.R;

public class ActionSheetDialog2 extends DialogFragment implements View.OnClickListener {
    private TextView secondOptionView;
    private TextView firstOptionView;
    private TextView cancelView;
    private TextView titleView;
    private Space lineSpace;

    private int gravity;
    private int animationRes;
    private String firstText;
    private String secondText;
    private String title;
    private boolean showTitle;
    private OnSheetItemClickListener listener;

    /**
     * A public no-argument constructor lets the framework recreate the fragment. An instance
     * created this way has no listener or texts, because the Builder values are kept only in
     * fields and not in arguments.
     */
    public ActionSheetDialog2() {

    }

    /**
     * The configuration is held only in fields set by this constructor, which is why lint's
     * ValidFragment check is suppressed here.
     */
    @SuppressLint("ValidFragment")
    private ActionSheetDialog2(Builder builder) {
        gravity = builder.gravity;
        animationRes = builder.animationRes;
        firstText = builder.firstText;
        secondText = builder.secondText;
        title = builder.title;
        showTitle = builder.showTitle;
        listener = builder.listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, because that call attaches the
        // dialog's content, and window features cannot be requested after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent background and a MATCH_PARENT width let the layout's own background span
        // the full screen width.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A gravity or animation of 0 means unset, which gives Gravity.BOTTOM and
        // R.style.bottom_dialog.
        getDialog().getWindow().setGravity(gravity != 0 ? gravity : Gravity.BOTTOM);
        getDialog().getWindow().setWindowAnimations(animationRes != 0 ? animationRes : R.style.bottom_dialog);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.tv_selection1) {
                // The index is parsed from the tag set in onCreateView, so tapping the second
                // option reports its text with index 1.
                listener.onOptionSelected(firstOptionView.getText().toString(),
                        Integer.parseInt(firstOptionView.getTag().toString()));
                dismiss();
            } else if (v.getId() == R.id.tv_selection2) {
                listener.onOptionSelected(secondOptionView.getText().toString(),
                        Integer.parseInt(secondOptionView.getTag().toString()));
                dismiss();
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_double_selection, container, false);
        firstOptionView = (TextView) root.findViewById(R.id.tv_selection1);
        secondOptionView = (TextView) root.findViewById(R.id.tv_selection2);
        cancelView = (TextView) root.findViewById(R.id.tv_cancle);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        lineSpace = (Space) root.findViewById(R.id.s_line);

        // These tags are the indexes onClick reports, so changing them changes what the listener
        // receives.
        firstOptionView.setTag(0);
        secondOptionView.setTag(1);

        cancelView.setOnClickListener(this);
        firstOptionView.setOnClickListener(this);
        secondOptionView.setOnClickListener(this);

        // Without a title, the line spacer becomes INVISIBLE rather than GONE, so its height stays
        // in the layout.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        lineSpace.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);

        titleView.setText(title);
        firstOptionView.setText(firstText);
        secondOptionView.setText(secondText);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnSheetItemClickListener {
        void onOptionSelected(String text, int index);
    }

    /**
     * Each setter returns the Builder so calls can be chained. build passes the Builder to the
     * private constructor, which copies every field once, so later changes to the Builder do not
     * reach a dialog that is already built.
     */
    public static final class Builder {
        private int gravity;
        private int animationRes;
        private String firstText;
        private String secondText;
        private String title;
        private boolean showTitle;
        private OnSheetItemClickListener listener;


        public Builder setListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }


        public Builder setFirstText(String val) {
            firstText = val;
            return this;
        }


        public ActionSheetDialog2 build() {
            return new ActionSheetDialog2(this);
        }

        public Builder setSecondText(String val) {
            secondText = val;
            return this;
        }

    }
}
