/*
 * Keeps the logged-in member's profile, token and account flags in the private "userinfo"
 * preferences, with the Member object cached in memory. saveLoginData is the path after login: it
 * stores the token, then the member fields and login data, then marks the user logged in.
 * getMember rebuilds the cached Member from stored values when the cache is empty. logout clears
 * the cache and every "userinfo" value, then posts an EmptyEvent. First-login flags live in a
 * separate "isFirstLogin" file keyed by member id, so logout leaves them. Writes use apply.
 */
package com.solririo.merchant.mgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solririo.merchant.api.result.LoginDataResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.event.EmptyEvent;
import com.solririo.merchant.pojo.Member;
import com.solririo.merchant.util.DebugLogUtils;

import org.greenrobot.eventbus.EventBus;

public class UserPrefs {
    protected static UserPrefs instance;
    /**
     * Cached profile; null until saveLoginData, saveMember or getMember fills it, and reset by
     * logout.
     */
    protected Member member;

    protected UserPrefs() {

    }

    public static synchronized UserPrefs getInstance() {
        if (instance == null)
            instance = new UserPrefs();
        return instance;
    }

    /**
     * Unlike saveToken, skips a null token.
     */
    private void saveToken2(String token) {
        saveString("token", token);
    }

    public String getRoleName() {
        return getString("roleName");
    }
    public String debugInfo() {
        return "State: " + getState() + ",Token: " + getToken() + ",isLogin: " + isLoggedIn() + ", MemberId: " + getMemberIdString();
    }

    /**
     * Expects a non-null member. Most fields are written as empty or 0 when missing, so values
     * from an earlier account are overwritten; userpass and memberId are written only when
     * present.
     */
    protected void saveMember(Member member) {
        this.member = member;
        if (member.getUserPass() != null) {
            saveString("userpass", member.getUserPass());
        }
        if (member.getId() != null) {
            saveInt("memberId", member.getId());
        }
        if (member.getSex() != null) {
            // Sex 1 stores one label and any other non-null value stores the other; getMember maps
            // these labels back to 1 and 2.
            if (member.getSex() == 1) {
                saveString("gender", "帅哥");
            } else {
                saveString("gender", "美女");
            }
        } else {
            saveString("gender", "");
        }
        if (member.getLevelName() != null) {
            saveInt("grade", member.getLevelName());
        } else {
            saveInt("grade", 0);
        }
        if (!TextUtils.isEmpty(member.getBirthday())) {
            saveString("birthday", member.getBirthday());
        } else {
            saveString("birthday", "");
        }
        if (!TextUtils.isEmpty(member.getEmail())) {
            saveString("email", member.getEmail());
        } else {
            saveString("email", "");
        }
        if (!TextUtils.isEmpty(member.getUserName())) {
            saveString("username", member.getUserName());
        } else {
            saveString("username", "");
        }
        if (!TextUtils.isEmpty(member.getHeadPic())) {
            saveString("headimg", member.getHeadPic());
        } else {
            saveString("headimg", "");
        }
        // When the mobile is missing, the old value stays and only bindmobile turns false.
        if (!TextUtils.isEmpty(member.getMobile())) {
            saveString("mobile", member.getMobile());
            setPrefBoolean("bindmobile", true);
        } else {
            setPrefBoolean("bindmobile", false);
        }
        if (!TextUtils.isEmpty(member.getQqOpenId())) {
            saveString("qqid", member.getQqOpenId());
        } else {
            saveString("qqid", "");
        }
        if (!TextUtils.isEmpty(member.getWechatOpenId())) {
            saveString("wechatid", member.getWechatOpenId());
        } else {
            saveString("wechatid", "");
        }
        if (member.getUserPass() != null) {
            // The password flag is true only when userPass is exactly "1"; null or any other value
            // stores false.
            if ("1".equals(member.getUserPass())) {
                setPrefBoolean("bindpwd", true);
            } else {
                setPrefBoolean("bindpwd", false);
            }
        } else {
            setPrefBoolean("bindpwd", false);
        }
        // Reads the token already in preferences, which is why saveLoginData stores the token
        // before calling this method.
        this.member.setToken(this.getToken());
        //保存会员积分
        if(member.getPoints()!=null){
            saveInt("member_point",member.getPoints());
        }else{
            saveInt("member_point",0);
        }
        //保存餐厅联系人的名字
        if(!TextUtils.isEmpty(member.getRealName())){
            saveString("realName",member.getRealName());
        }else {
            saveString("realName","");
        }
    }

    public void saveInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public void saveLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public void saveString(String key, String value) {
        if (value == null)
            return;
        getPrefs().edit().putString(key, value).apply();
    }

    public void saveFirstLoginFlag(String userId, boolean value) {
        // Kept outside "userinfo" so the flag survives logout. isFirstLogin reads it back using
        // the member id as a string, so userId must be in the same form.
        BasicApplication.getInstance().getSharedPreferences("isFirstLogin", Context.MODE_PRIVATE)
                .edit().putBoolean(userId, value).apply();
    }

    public void setBindPwd(boolean bindPwd){
        // Writes the same bindpwd flag that saveMember derives from userPass.
        getPrefs().edit().putBoolean("bindpwd", bindPwd).apply();
    }

    /**
     * Returns false only when the reply has no member. In that case the token is still stored, but
     * nothing else is, and isLogin is left unchanged.
     */
    public boolean saveLoginData(LoginDataResult result) {
        Member member = result.getMember();
        String token = result.getToken();
        boolean success = true;
        if (token != null) {
            // Stored before saveMember so the member copy picks up this token.
            saveToken2(token);
        }
        if (member == null) {
            success = false;
        } else {
            this.member = member;
            saveMember(member);
            // Data is dereferenced without a check, so a reply that carries a member must also
            // carry data.
            LoginDataResult.Data data = result.getData();
            // saveString skips null values, so a missing phone or hotline keeps any earlier value.
            saveString("managemobile", data.marketMobile);
            saveInt("fulldiscount", data.getFullDiscount());
            saveInt("isNewDevice", data.getIsNewDevice());
            saveInt("points",data.getPoints());//首次登录积分
            saveString("consumerHotline",data.consumerHotline);//运营商电话
            if (!TextUtils.isEmpty(data.getManageName())) {
                saveString("managename", data.getManageName());
            }
            if (!TextUtils.isEmpty(data.getQRCode())) {
                saveString("QRCODE", data.getQRCode());
            }
            // Only positive states are written; otherwise the previous state stays.
            if (data.getState() > 0) {
                saveInt("state", data.getState());
            }
            // Set only on this success path; logout clears it along with everything else.
            setPrefBoolean("isLogin", true);
            if (!TextUtils.isEmpty(result.getData().getRoleName())) {
                saveString("roleName", result.getData().getRoleName());
            }
        }
        return success;
    }

    public boolean getBoolean(String key) {
        // Missing keys read as false.
        return getPrefs().getBoolean(key, false);
    }

    protected SharedPreferences getPrefs() {
        return BasicApplication.getInstance().getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        getPrefs().edit().putString("token", token).apply();
    }

    public void setPrefBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public void setLoggedIn(boolean isLogIn) {
        getPrefs().edit().putBoolean("isLogin", isLogIn).apply();
    }

    public String getString(String key) {
        // Missing keys read as an empty string.
        return getPrefs().getString(key, "");
    }


    public boolean isLoggedIn() {
        return getBoolean("isLogin");
    }

    public void logout() {
        DebugLogUtils.log(getClass(), "logout");
        member = null;
        // Removes every key in "userinfo", including the token and login flag; the separate
        // "isFirstLogin" file is kept.
        getPrefs().edit().clear().apply();
        // Posted after the clear, so subscribers see the logged-out values.
        EventBus.getDefault().post(new EmptyEvent());
    }

    public void setFailCheck(String failCheck) {
        getPrefs().edit().putString("failcheck", failCheck).apply();
    }

    /** 资料审核通过后第一次进入主页前为 true，之后由 saveUserStatus 置为 false */
    public boolean isFirstCompleteData() {
        // Defaults to true when no flag is stored, including after logout.
        return getPrefs().getBoolean("member_isfirstcompletedata", true);
    }

    public void saveUserStatus(int state, boolean firstCompleteData) {
        // State and flag go through one edit, so they are applied together.
        getPrefs().edit().putInt("state", state).putBoolean("member_isfirstcompletedata", firstCompleteData).apply();
    }

    public long getLongValue(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public boolean isFirstLogin() {
        // Defaults to true when no flag exists for the current id; with no stored id the key is
        // "0".
        return BasicApplication.getInstance().getSharedPreferences("isFirstLogin", Context.MODE_PRIVATE)
                .getBoolean(getInstance().getMemberIdString(), true);
    }

    public int getState() {
        return getPrefs().getInt("state", 0);
    }

    public int getIntValue(String key) {
        return getPrefs().getInt(key, 0);
    }

    public String getToken() {
        return getPrefs().getString("token", "");
    }

    public void setQqId(String qqId) {
        getPrefs().edit().putString("qqid", qqId).apply();
    }

    public String getFailCheck() {
        return getPrefs().getString("failcheck", "");
    }

    public void setWechatId(String wechatId) {
        getPrefs().edit().putString("wechatid", wechatId).apply();
    }

    public String getWifiName() {
        return getPrefs().getString("wifiname", "");
    }

    public void setEmail(String email) {
        getPrefs().edit().putString("email", email).apply();
    }

    public String getWifiPwd() {
        return getPrefs().getString("wifipwd", "");
    }

    public void setBirthday(String birthday) {
        getPrefs().edit().putString("birthday", birthday).apply();
    }

    public Member getMember() {
        // Built once from preferences and then reused; fields never saved come back as empty
        // strings or 0.
        if (member == null) {
            member = new Member();
            member.setEmail(getString("email"));
            member.setHeadPic(getString("headimg"));
            member.setUserName(getString("username"));
            member.setId(getIntValue("memberId"));
            member.setBirthday(getString("birthday"));
            member.setMobile(getString("mobile"));
            member.setLevelName(getIntValue("grade"));
            member.setManageMobile(getString("managemobile"));
            member.setManageName(getString("managename"));
            member.setToken(getString("token"));
            // An empty or unknown label gives a null sex.
            if (getString("gender").equals("帅哥")) {
                member.setSex(1);
            } else if (getString("gender").equals("美女")) {
                member.setSex(2);
            } else {
                member.setSex(null);
            }
        }
        return member;
    }

    public void setGender(String s) {
        getPrefs().edit().putString("gender", s).apply();
        // Also stores sex 1 for the first label and 2 for any other string.
        if (s.equals("帅哥")) {
            getPrefs().edit().putInt("sex", 1).apply();
        } else {
            getPrefs().edit().putInt("sex", 2).apply();
        }
    }

    public int getIntPref(String key) {
        return getPrefs().getInt(key, 0);
    }

    public String getMemberIdString() {
        // Gives "0" when no member id has been stored.
        return "" + getIntValue("memberId");
    }

    public int getMemberId() {
        return getIntValue("memberId");
    }

    public void setWifiName(String wifiName) {
        getPrefs().edit().putString("wifiname", wifiName).apply();
    }

    public String getSessionId(){
        return getString("JSESSIONID");
    }
    public void setWifiPwd(String wifiPwd) {
        getPrefs().edit().putString("wifipwd", wifiPwd).apply();
    }

    public String getUsername() {
        return getString("username");
    }

    public void setHeadImg(String headImg) {
        getPrefs().edit().putString("headimg", headImg).apply();
    }

    public boolean isImageQuality() {
        return getBoolean("imagequality");
    }

    public String getMobile() {
        return getString("mobile");
    }

    public String getEmail() {
        return getString("email");
    }

    public boolean isPasswordBound() {
        return getBoolean("bindpwd");
    }

    public boolean isWechatBound() {
        String wechatId = getString("wechatid");
        // An empty id or "0" counts as not bound.
        return !TextUtils.isEmpty(wechatId) && !"0".equals(wechatId);
    }
    public boolean hasBindPassword() {
        // Reads the same bindpwd flag as isPasswordBound.
        return getBoolean("bindpwd");
    }


    public String getHeadImg() {
        return getString("headimg");
    }

    public String getBirthday() {
        return getString("birthday");
    }

    public String getGender() {
        return getString("gender");
    }
    public String getManageMobile() {
        return getString("managemobile");
    }

    public String getManageName() {
        return getString("managename");
    }

}
