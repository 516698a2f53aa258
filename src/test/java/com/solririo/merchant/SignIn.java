package com.solririo.merchant;

import host.Phone;

/** Test helper: starts the app and signs in with the seed account through LoginActivity's password page. */
public class SignIn {

    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    public static Phone signedIn() {
        return Phone.start()
                .tap("title_right_textview")
                .type("psd_login_username_edittext", MOBILE)
                .type("psd_longin_password_edittext", PASSWORD)
                .tap("psd_login_button");
    }
}
