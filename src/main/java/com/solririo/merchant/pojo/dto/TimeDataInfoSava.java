/*
 * Repeat-schedule selection: a list of day entries plus separately stored id, name and repeat
 * style. getSelectTimeID and getSelectTimeName rebuild their strings from the checked entries on
 * every call and never read or update the stored id and name.
 */
package com.solririo.merchant.pojo.dto;

import android.text.TextUtils;

import com.solririo.merchant.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeDataInfoSava implements Serializable {

    private String mSelectTimeName;
    private String mSelectTimeId;
    private int mRepeatstyle;

    private ArrayList<SelectdatetimeBean> mTimeDate;

    /**
     * Numbers follow list order, not each entry's position field: checked entries at indexes 0 and
     * 2 give "1,3," trimmed to "1,3"; null when the list is null, empty or has nothing checked.
     */
    public String getSelectTimeID() {

        String selectTimeid = null;

        if (!CollectionUtils.isEmpty(mTimeDate)) {
            for (int i = 0; i < mTimeDate.size(); i++) {
                if(mTimeDate.get(i).isChecked()){
                    selectTimeid = (selectTimeid == null ? "" : selectTimeid) + (i+1) + ",";
                }
            }
            // 去掉末尾的分隔符
            if(!TextUtils.isEmpty(selectTimeid)){
                selectTimeid = selectTimeid.substring(0,selectTimeid.length() - 1);
            }
        }


        return selectTimeid;
    }

    public String getSelectTimeName() {

        // Starts empty rather than null, unlike getSelectTimeID, so nothing checked yields "".
        String selectTimeName="";

        if (!CollectionUtils.isEmpty(mTimeDate)) {
            for (int i = 0; i < mTimeDate.size(); i++) {
                SelectdatetimeBean bean = mTimeDate.get(i);
                if(bean.isChecked()){
                    // Labels "5" and "12" build "5日、12日、", and trimming one character leaves
                    // "5日、12日".
                    selectTimeName+=bean.getDaysOrWeek()+"日、";
                }
            }
            // 去掉末尾的分隔符
            if(!TextUtils.isEmpty(selectTimeName)){
                selectTimeName = selectTimeName.substring(0,selectTimeName.length() - 1);
            }
        }
        return selectTimeName;
    }

    public int getmRepeatstyle() {
        return mRepeatstyle;
    }

    public String getmSelectTimeId() {
        return mSelectTimeId;
    }

    public String getmSelectTimeName() {
        return mSelectTimeName;
    }

    public ArrayList<SelectdatetimeBean> getmTimeDate() {
        // Creates the list on first access so callers can add to it; the derived getters read the
        // field directly and skip this.
        if(mTimeDate==null){
            mTimeDate = new ArrayList<>();
        }
        return mTimeDate;
    }

    public void setmRepeatstyle(int mRepeatstyle) {
        this.mRepeatstyle = mRepeatstyle;
    }

    public void setmSelectTimeId(String mSelectTimeId) {
        this.mSelectTimeId = mSelectTimeId;
    }

    public void setmSelectTimeName(String mSelectTimeName) {
        this.mSelectTimeName = mSelectTimeName;
    }

    public void setmTimeDate(ArrayList<SelectdatetimeBean> mTimeDate) {
        this.mTimeDate = mTimeDate;
    }
}
