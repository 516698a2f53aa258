/*
 * Holds the fields of a QQ login response: return code, openid, access and pay tokens, expiry, a
 * message and three request timings. It pairs each field with a plain getter and setter, plus a
 * toString over all of them. The field and accessor names keep underscores, as in getAccess_token
 * and getLogin_cost, rather than camel case. Values are stored exactly as given, with no trimming
 * or validation.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class QQGetBean implements Serializable{
    private static final long serialVersionUID = 1L;

    private int ret;                        // 返回码；如果成功，该值为0
    private String openid;                  // QQ用户对应于该APP的openid
    private String access_token;            // 用于调用openAPI时生成签名
    private String pay_token;               // 用于调用openAPI时生成签名
    private int expires_in;                 // Access Token和Access Secret的过期时间
    private String pf;                      // 平台标识
    private String pfkey;                   // 调用接口需要传入的参数
    private String msg;                     // Error message
    private int login_cost;                 // login请求耗时；毫秒为单位
    private int query_authority_cost;       // query authority请求耗时；毫秒为单位；如果返回码为0，该值有意义
    private int authority_cost;             // 请求耗时；毫秒为单位，前端登录可以忽略此项

    /**
     * ret is a primitive int, so an instance that was never filled also reads 0, the same value
     * the field note gives for success.
     */
    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPay_token() {
        return pay_token;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    /**
     * expires_in is a primitive int and reads 0 until set.
     */
    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The three timing fields are primitive ints in milliseconds and default to 0 when absent.
     */
    public int getLogin_cost() {
        return login_cost;
    }

    public void setLogin_cost(int login_cost) {
        this.login_cost = login_cost;
    }

    public int getQuery_authority_cost() {
        return query_authority_cost;
    }

    public void setQuery_authority_cost(int query_authority_cost) {
        this.query_authority_cost = query_authority_cost;
    }

    public int getAuthority_cost() {
        return authority_cost;
    }

    public void setAuthority_cost(int authority_cost) {
        this.authority_cost = authority_cost;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, in the form "QQGetBean [ret=0, openid=...,
        // ..., authority_cost=...]", with nulls printed as "null".
        return "QQGetBean [ret=" + ret + ", openid=" + openid + ", access_token=" + access_token + ", pay_token=" + pay_token + ", expires_in="
                + expires_in + ", pf=" + pf + ", pfkey=" + pfkey + ", msg=" + msg + ", login_cost=" + login_cost + ", query_authority_cost="
                + query_authority_cost + ", authority_cost=" + authority_cost + "]";
    }
}
