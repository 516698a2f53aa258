// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler). The Weibo app cannot run here, so no activity
// result is ever Weibo's answer to a sign-in.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
