/*
 * Sets the seated-person count for the tables whose ids arrive in the launching intent.
 * onInitViews binds the input and the confirm button. A click on that button builds an updateTable
 * request with state 2, the ids and the count. On success the screen closes and
 * ActiveFlagHolder(true) is posted on the EventBus.
 */
package com.solririo.merchant.activity.tablemange;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.TableRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ActiveFlagHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//更改餐桌的就坐人数
public class ChangeTablePeronNumActivity extends BaseActivity2 implements View.OnClickListener{

    private EditText personNumInput;
    private Button confirmButton;

    @Override
    protected void onInitViews(){
        this.personNumInput = (EditText)this.findViewById(R.id.et_person_num);
        this.confirmButton = (Button)this.findViewById(R.id.btn_sure);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_table_peron_num);
        this.setTitleText("就坐人数设置");
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_sure:
                Map<String, Object> seatParams = new HashMap<>();
                seatParams.put("state", 2);
                // getExtras() is dereferenced directly, so the launching intent must include an
                // extras bundle holding ids.
                seatParams.put("ids", this.getIntent().getExtras().getString("ids"));
                //就坐人数
                seatParams.put("sitNumber", this.personNumInput.getText().toString().trim());
                TableRequests.updateTable(this, seatParams, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int code) {
                        if (result.isOK()) {
                            // finish() only schedules the close, so the event post and the toast
                            // below still run.
                            ChangeTablePeronNumActivity.this.finish();
                            EventBus.getDefault().post(new ActiveFlagHolder(true));
                        }
                        // The toast is shown for both success and failure.
                        ChangeTablePeronNumActivity.this.showShortToast(result.getMsg());
                    }
                });
                break;
            default:
                break;
        }
    }
}
