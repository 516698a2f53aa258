/*
 * Carries one shop-linked record with name, code, address, image path, dates and a failure reason,
 * and can pass between Android components as a Parcelable. writeToParcel writes the thirteen
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The two sequences must match field for field and type for type, or values shift
 * into the wrong fields. The no-argument constructor plus setters is the other way to build an
 * instance.
 */
package com.solririo.merchant.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Aptitude implements Parcelable {

    /**
     * Android uses this factory to rebuild Aptitude objects from a Parcel and to size arrays of
     * them, so it must stay public, static and named CREATOR.
     */
    public static final Creator<Aptitude> CREATOR = new Creator<Aptitude>() {
        @Override
        public Aptitude createFromParcel(Parcel in) {
            return new Aptitude(in);
        }

        @Override
        public Aptitude[] newArray(int size) {
            return new Aptitude[size];
        }
    };
    private String address;
    private String code;
    private long createTime;
    private String endTime;
    private String failReason;
    private int id;
    private String imgPath;
    private String memo;
    private String name;
    private String sate;
    private int shopId;
    private int type;
    private String validTime;

    public Aptitude() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must go at the same position
     * in both; for example, a new int placed after type must be read and written right after type.
     */
    protected Aptitude(Parcel in) {
        address = in.readString();
        code = in.readString();
        // createTime is a long and must use readLong; reading it as an int would misalign every
        // field after it.
        createTime = in.readLong();
        endTime = in.readString();
        failReason = in.readString();
        id = in.readInt();
        imgPath = in.readString();
        memo = in.readString();
        name = in.readString();
        // Read as a String to match writeString; readString gives back null where null was
        // written.
        sate = in.readString();
        shopId = in.readInt();
        type = in.readInt();
        validTime = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFailReason() {
        return failReason;
    }

    public int getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getSate() {
        return sate;
    }

    public int getShopId() {
        return shopId;
    }

    public int getType() {
        return type;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSate(String sate) {
        this.sate = sate;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    /**
     * flags is ignored, and each field is written unconditionally, null Strings included, since
     * writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(code);
        dest.writeLong(createTime);
        dest.writeString(endTime);
        dest.writeString(failReason);
        dest.writeInt(id);
        dest.writeString(imgPath);
        dest.writeString(memo);
        dest.writeString(name);
        dest.writeString(sate);
        dest.writeInt(shopId);
        dest.writeInt(type);
        dest.writeString(validTime);
    }
}
