package com.solririo.merchant.ui.customview;

/**
 * CustomCheckBox的一个选项
 */
public class CheckItem {
    private String text;
    private int imageRes;
    private boolean checked;

    public CheckItem(String text, int imageRes, boolean checked) {
        this.text = text;
        this.imageRes = imageRes;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
