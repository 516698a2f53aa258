// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushClickedResult): a notification the user acted on
// (action type 0: clicked).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String title, content, customContent;
    private final long actionType;

    public XGPushClickedResult(String title, String content, String customContent, long actionType) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}
