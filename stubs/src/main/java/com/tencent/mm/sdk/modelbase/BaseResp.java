// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): the WeChat app's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
