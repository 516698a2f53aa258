/*
 * Holds a member's account profile, balance, points, login details and linked manager contact, and
 * moves them between Android components as a Parcelable. Values enter through the 25-argument
 * constructor, the no-argument constructor plus setters, or the Parcel constructor. writeToParcel
 * and Member(Parcel) must handle all 29 fields in the same order and with the same kind of call,
 * because a Parcel carries no field names. Most text setters trim their input, while realName,
 * token, manageMobile and manageName are stored as given, and the constructor trims nothing.
 */
package com.solririo.merchant.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class Member implements Parcelable {

    /**
     * Numbers are boxed Integers, and they cross the parcel through writeValue and readValue, so
     * an unset value comes back as null, not 0.
     */
    private Integer id;
    private String mobile;
    private String email;
    private Integer emailValid;
    private String qqOpenId;
    private String wechatOpenId;
    private String userName;
    private String userPass;
    private String payPass;
    private BigDecimal amount;
    private Integer points;
    private Integer usedPoints;
    private Integer couponsCounts;
    private Integer transCounts;
    private Integer levelName;
    private String birthday;
    private Integer sex;
    private Integer memberType;
    private String headPic;
    private String validCode;
    private Integer errorTimes;
    /**
     * Crosses the parcel as Date.getTime() milliseconds and is rebuilt with new Date, so the copy
     * is a new Date object equal to the original.
     */
    private Date loginTime;
    private String loginIp;
    private Integer state;
    private String realName;
    /**
     * Not set by the 25-argument constructor; it is filled only by setMemberLevel or the parcel,
     * where it travels through Java serialization.
     */
    private MemberLevel memberLevel;
    /**
     * Like manageName, this is not a constructor argument; it is filled by its setter or read from
     * the parcel.
     */
    private String manageMobile;
    private String manageName;

    /**
     * Assigns the 25 values exactly as passed, with no trimming, so "  abc  " keeps its spaces
     * here but not through setUserName. memberLevel, token, manageMobile and manageName are left
     * null.
     */
    public Member(Integer id, String mobile, String email, Integer emailValid, String qqOpenId, String wechatOpenId,
            String userName, String userPass, String payPass, BigDecimal amount, Integer points, Integer usedPoints,
            Integer couponsCounts, Integer transCounts, Integer levelName, String birthday, Integer sex,
            Integer memberType, String headPic, String validCode, Integer errorTimes, Date loginTime, String loginIp,
            Integer state, String realName) {
        this.id = id;
        this.mobile = mobile;
        this.email = email;
        this.emailValid = emailValid;
        this.qqOpenId = qqOpenId;
        this.wechatOpenId = wechatOpenId;
        this.userName = userName;
        this.userPass = userPass;
        this.payPass = payPass;
        this.amount = amount;
        this.points = points;
        this.usedPoints = usedPoints;
        this.couponsCounts = couponsCounts;
        this.transCounts = transCounts;
        this.levelName = levelName;
        this.birthday = birthday;
        this.sex = sex;
        this.memberType = memberType;
        this.headPic = headPic;
        this.validCode = validCode;
        this.errorTimes = errorTimes;
        this.loginTime = loginTime;
        this.loginIp = loginIp;
        this.state = state;
        this.realName = realName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getCouponsCounts() {
        return couponsCounts;
    }

    public String getEmail()
    {
        return this.email;
    }

    public Integer getEmailValid() {
        return emailValid;
    }

    public Integer getErrorTimes() {
        return errorTimes;
    }

    public String getHeadPic() {
        return headPic;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLevelName() {
        return levelName;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public String getManageMobile() {
        return manageMobile;
    }

    public String getManageName() {
        return manageName;
    }

    public MemberLevel getMemberLevel()
    {
        return this.memberLevel;
    }

    public Integer getMemberType() {
        return memberType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPayPass() {
        return payPass;
    }

    public Integer getPoints() {
        return points;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public String getRealName() {
        return realName;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getState() {
        return state;
    }

    /**
     * Reads the token field declared further down; it is not a constructor argument and is filled
     * only by setToken or the parcel.
     */
    public String getToken() {
        return token;
    }

    public Integer getTransCounts() {
        return transCounts;
    }

    public Integer getUsedPoints() {
        return usedPoints;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPass() {
        return userPass;
    }

    public String getValidCode() {
        return validCode;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public void setAmount(BigDecimal amount)
    {
        this.amount = amount;
    }

    /**
     * Trims leading and trailing whitespace; null stays null. The other trimmed text setters below
     * follow the same rule.
     */
    public void setBirthday(String birthday)
    {
        this.birthday = birthday == null ? null : birthday.trim();
    }

    public void setCouponsCounts(Integer couponsCounts)
    {
        this.couponsCounts = couponsCounts;
    }

    public void setEmail(String email)
    {
        this.email = email == null ? null : email.trim();
    }

    public void setEmailValid(Integer emailValid)
    {
        this.emailValid = emailValid;
    }

    public void setErrorTimes(Integer errorTimes)
    {
        this.errorTimes = errorTimes;
    }

    public void setHeadPic(String headPic)
    {
        this.headPic = headPic == null ? null : headPic.trim();
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setLevelName(Integer levelName)
    {
        this.levelName = levelName;
    }

    public void setLoginIp(String loginIp)
    {
        this.loginIp = loginIp == null ? null : loginIp.trim();
    }

    public void setLoginTime(Date loginTime)
    {
        this.loginTime = loginTime;
    }

    public void setManageMobile(String manageMobile)
    {
        this.manageMobile = manageMobile;
    }

    public void setManageName(String manageName)
    {
        this.manageName = manageName;
    }

    public void setMemberLevel(MemberLevel memberLevel)
    {
        this.memberLevel = memberLevel;
    }

    public void setMemberType(Integer memberType)
    {
        this.memberType = memberType;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile == null ? null : mobile.trim();
    }

    public void setPayPass(String payPass)
    {
        this.payPass = payPass == null ? null : payPass.trim();
    }

    public void setPoints(Integer points)
    {
        this.points = points;
    }

    public void setQqOpenId(String qqOpenId)
    {
        this.qqOpenId = qqOpenId == null ? null : qqOpenId.trim();
    }

    /**
     * Stores realName untrimmed, unlike most text setters in this class.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(Integer sex)
    {
        this.sex = sex;
    }

    public void setState(Integer state)
    {
        this.state = state;
    }

    /**
     * Stores the token untrimmed; null is accepted.
     */
    public void setToken(String token){this.token=token;}

    public void setTransCounts(Integer transCounts)
    {
        this.transCounts = transCounts;
    }

    public void setUsedPoints(Integer usedPoints)
    {
        this.usedPoints = usedPoints;
    }

    public void setUserName(String userName)
    {
        this.userName = userName == null ? null : userName.trim();
    }

    public void setUserPass(String userPass)
    {
        this.userPass = userPass == null ? null : userPass.trim();
    }

    public void setValidCode(String validCode)
    {
        this.validCode = validCode == null ? null : validCode.trim();
    }

    public void setWechatOpenId(String wechatOpenId)
    {
        this.wechatOpenId = wechatOpenId == null ? null : wechatOpenId.trim();
    }

    /**
     * Prints the fields from id through state in declaration order; realName, token, memberLevel,
     * manageMobile and manageName are not included.
     */
    public String toString()
    {
        return "Member [id=" + this.id + ", mobile=" + this.mobile + ", email=" + this.email + ", emailValid=" + this.emailValid + ", qqOpenId=" + this.qqOpenId + ", wechatOpenId=" + this.wechatOpenId + ", userName=" + this.userName + ", userPass=" + this.userPass + ", payPass=" + this.payPass + ", amount=" + this.amount + ", points=" + this.points + ", usedPoints=" + this.usedPoints + ", couponsCounts=" + this.couponsCounts + ", transCounts=" + this.transCounts + ", levelName=" + this.levelName + ", birthday=" + this.birthday + ", sex=" + this.sex + ", memberType=" + this.memberType + ", headPic=" + this.headPic + ", validCode=" + this.validCode + ", errorTimes=" + this.errorTimes + ", loginTime=" + this.loginTime + ", loginIp=" + this.loginIp + ", state=" + this.state + "]";
    }

    /**
     * Part of the parcel payload, written between realName and memberLevel, although it is
     * declared apart from the other fields.
     */
    private String token;

    /**
     * Leaves every field null; values then come from the setters.
     */
    public Member() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 29 values in a fixed order with one kind of call per field: writeValue for
     * Integers so that null survives, writeString for text, writeSerializable for amount and
     * memberLevel, and writeLong for loginTime. A new field needs the matching call at the same
     * position here and in Member(Parcel); any mismatch shifts every later read. The flags
     * argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.id);
        parcel.writeString(this.mobile);
        parcel.writeString(this.email);
        parcel.writeValue(this.emailValid);
        parcel.writeString(this.qqOpenId);
        parcel.writeString(this.wechatOpenId);
        parcel.writeString(this.userName);
        parcel.writeString(this.userPass);
        parcel.writeString(this.payPass);
        // BigDecimal goes through Java serialization, which keeps both the unscaled value and the
        // scale, so 12.50 arrives as 12.50, not 12.5.
        parcel.writeSerializable(this.amount);
        parcel.writeValue(this.points);
        parcel.writeValue(this.usedPoints);
        parcel.writeValue(this.couponsCounts);
        parcel.writeValue(this.transCounts);
        parcel.writeValue(this.levelName);
        parcel.writeString(this.birthday);
        parcel.writeValue(this.sex);
        parcel.writeValue(this.memberType);
        parcel.writeString(this.headPic);
        parcel.writeString(this.validCode);
        parcel.writeValue(this.errorTimes);
        // -1 marks a missing login time
        parcel.writeLong(this.loginTime != null ? this.loginTime.getTime() : -1);
        parcel.writeString(this.loginIp);
        parcel.writeValue(this.state);
        parcel.writeString(this.realName);
        parcel.writeString(this.token);
        parcel.writeSerializable(this.memberLevel);
        parcel.writeString(this.manageMobile);
        parcel.writeString(this.manageName);
    }

    /**
     * Reads values back in exactly the order writeToParcel used. Each readValue result is cast to
     * Integer, and the readSerializable results are cast to BigDecimal and MemberLevel.
     */
    protected Member(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mobile = in.readString();
        this.email = in.readString();
        this.emailValid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.qqOpenId = in.readString();
        this.wechatOpenId = in.readString();
        this.userName = in.readString();
        this.userPass = in.readString();
        this.payPass = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.points = (Integer) in.readValue(Integer.class.getClassLoader());
        this.usedPoints = (Integer) in.readValue(Integer.class.getClassLoader());
        this.couponsCounts = (Integer) in.readValue(Integer.class.getClassLoader());
        this.transCounts = (Integer) in.readValue(Integer.class.getClassLoader());
        this.levelName = (Integer) in.readValue(Integer.class.getClassLoader());
        this.birthday = in.readString();
        this.sex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.memberType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.headPic = in.readString();
        this.validCode = in.readString();
        this.errorTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        // The long is read right after errorTimes because loginTime was written at that position;
        // the -1 sentinel becomes null, and any other value becomes a Date.
        long tmpLoginTime = in.readLong();
        this.loginTime = tmpLoginTime == -1 ? null : new Date(tmpLoginTime);
        this.loginIp = in.readString();
        this.state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.realName = in.readString();
        this.token = in.readString();
        this.memberLevel = (MemberLevel) in.readSerializable();
        this.manageMobile = in.readString();
        this.manageName = in.readString();
    }

    /**
     * Android looks up this static field by name when unmarshalling. createFromParcel delegates to
     * the Parcel constructor, and newArray allocates a typed array of nulls of the requested size.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
