// Stand-in for the QQ SDK (com.tencent.tauth.Tencent). The QQ app cannot run here, so no activity result is ever
// QQ's answer: onActivityResultData tells the listener nothing and answers false.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
