/*
 * Collects a new member's name, mobile, birthday, sex, ID card number and level, and registers the
 * member through VipRequests.registerVip. Views are bound in onInitViews. Clicks open a sex sheet,
 * a birthday picker or the level list, and each writes its choice into a TextView: the text is for
 * display and the tag is what gets submitted. The level comes back through onActivityResult from
 * VipLevelListActvity under request code 5. Save requires a level tag, sends the tags and trimmed
 * inputs, and on success posts a LevelHolder carrying the caller's tab position before finishing.
 */
package com.solririo.merchant.activity.vipmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.VipRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.LevelHolder;
import com.solririo.merchant.filter.InputFilters;
import com.solririo.merchant.ui.dialog.BottomSheetDialog;
import com.solririo.merchant.ui.popup.DateTimePickerPopup;
import com.solririo.merchant.ui.customview.DatePicker;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddVipActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener, DatePicker.DatePickerListener {

    private EditText nameEdit;
    private EditText mobileEdit;
    /**
     * Shows the birthday as text. Its tag holds the yyyy/MM/dd string sent on save, and stays null
     * until a date is picked.
     */
    private TextView birthdayText;
    private LinearLayout birthdayLayout;
    /**
     * The tag holds the sex code sent on save: 1 for the first option and 0 for the second.
     */
    private TextView sexText;
    private LinearLayout sexLayout;
    private TextView idCardEdit;
    private Button saveButton;
    /**
     * The tag holds the chosen level id and stays null until a level is returned, which blocks
     * saving.
     */
    private TextView levelText;
    /**
     * Preselects the picker with the birthday already shown, so reopening it starts at the earlier
     * choice. The pattern lacks the final day character used for display, but
     * DateFormat.parse(String) only needs a leading match and ignores trailing text. An unparsable
     * value is logged and the picker keeps its default.
     */
    private void setPickerDate(DateTimePickerPopup datePicker,
                               TextView textView) {
        if (!TextUtils.isEmpty(textView.getText())) {
            String formate = "yyyy年MM月dd";
            String textFormate = textView.getText().toString();
            try {
                Date date = new SimpleDateFormat(formate)
                        .parse(textFormate);
                datePicker.getPicker().setDate(date,null);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    private void setInputFilters(){
        nameEdit.setFilters(new InputFilter[]{InputFilters.emptyAcceptFilter(),new InputFilter.LengthFilter(6)});
        idCardEdit.setFilters(new InputFilter[]{InputFilters.nonEmptyRejectFilter(),new InputFilter.LengthFilter(18)});
    }

    /**
     * Gives sexText a tag from the start, so the (int) cast on save never meets null even if the
     * sex sheet is never opened.
     */
    private void setDefaultSex() {
        sexText.setTag(1);
        sexText.setText("男");
    }

    @NonNull
    private BottomSheetDialog buildSexDialog() {
        String[] items = {
                "男",
                "女"
        };
        return new BottomSheetDialog(this, items, new BottomSheetDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                // Position 0 (first item) maps to tag 1 and position 1 maps to tag 0, matching
                // setDefaultSex.
                if (pos == 0){
                    sexText.setText("男");
                    sexText.setTag(1);
                }else {
                    sexText.setText("女");
                    sexText.setTag(0);
                }
            }
        });
    }


    @Override
    public void onDateSelected(Date date) {
        if (date.getTime() > Calendar.getInstance().getTime().getTime()) {
        }

        // Two formats are used: the display text uses the localized pattern, while the tag keeps a
        // slash-separated value for the request.
        SimpleDateFormat showFormat = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd");
        this.birthdayText.setText(showFormat.format(date));
        this.birthdayText.setTag(timeFormat.format(date));
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Asks the server about the number only when the field holds exactly 11 characters. A
        // failed check just shows the server message and does not block saving.
        if (editable.length() == 11) {
            VipRequests.checkVipMobile(this, mobileEdit.getText().toString(), new ResultCallback<BaseResult>() {
                @Override
                public void accept(BaseResult baseResult, int sequence) {
                    if (!baseResult.isOK()){
                        showToast(baseResult.msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        nameEdit = (EditText) findViewById(R.id.et_name);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        // The activity is its own TextWatcher, so afterTextChanged runs on every edit of the
        // mobile field.
        mobileEdit.addTextChangedListener(this);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        birthdayLayout.setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.tv_sex);
        sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        sexLayout.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        idCardEdit = (EditText) findViewById(R.id.et_id_card);
        levelText = (TextView) findViewById(R.id.tv_level);
        findViewById(R.id.ll_level).setOnClickListener(this);

        setInputFilters();
        setDefaultSex();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_sex:
                buildSexDialog().show();
                break;
            case R.id.ll_birthday:
                DateTimePickerPopup picker = new DateTimePickerPopup(this,this);
                Calendar calendar = Calendar.getInstance();
                // Limits the picker to the last 70 years. With current year Y, selectable years
                // run from Y-70 to Y. The preselection is applied after the range is set.
                picker.showForRange(calendar.get(Calendar.YEAR) - 70,calendar.get(Calendar.YEAR));
                setPickerDate(picker, birthdayText);
                break;
            case R.id.btn_save:
                // Unlike level, sex always has a tag, so only the level needs a guard here.
                if (levelText.getTag() == null){
                    showToast("请选择会员等级");
                    break;
                }
                // An unpicked birthday is sent as an empty string.
                String birth = birthdayText.getTag() == null ? "" : birthdayText.getTag().toString();

                VipRequests.registerVip(this, nameEdit.getText().toString().trim(), mobileEdit.getText().toString().trim(),birth,(int)sexText.getTag(),idCardEdit.getText().toString().trim(),(int)levelText.getTag(), new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int sequence) {
                        if (result.isOK()){
                            // curretPosition is supplied by VipManageActivity.onRightClick. The
                            // result message toast is shown whether or not registration succeeded.
                            EventBus.getDefault().post(new LevelHolder(getIntent().getExtras().getInt("curretPosition")));
                            AddVipActivity.this.finish();
                        }
                        AddVipActivity.this.showToast(result.getMsg());
                    }
                });
                break;
            case R.id.ll_level:
                Intent intent = new Intent(this, VipLevelListActvity.class);
                // Request code 5 must match the case in onActivityResult.
                startActivityForResult(intent, 5);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vip);
        setTitleText("添加会员");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the level list without choosing gives null data, so nothing changes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    levelText.setText(data
                            .getStringExtra("level_name"));
                    // Falls back to -1 if the level_id extra is absent. A non-null tag then still
                    // lets the save go through.
                    levelText.setTag(data.getIntExtra("level_id",-1));
                }
                break;
            default:
                break;
        }
    }
}
