/*
 * Groups the qualification documents for a shop, each one an Aptitude, together with two Aptitude
 * lists and a failure reason. It is Parcelable, so it can travel in an Android Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle fields in the same order: the four single
 * Aptitude values, then specialAptituce, then foodMenu, then failReason. Reading rebuilds both
 * lists as fresh ArrayLists, so a list written as null comes back empty.
 */
package com.solririo.merchant.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BussinessResourceBean implements Parcelable {

    /**
     * Public no-arg constructor for building the bean in code; CREATOR uses the protected Parcel
     * constructor instead.
     */
    public BussinessResourceBean() {
    }

    /**
     * 营业执照
     */
    private Aptitude aptitude;
    /**
     * 经营资料
     */
    private Aptitude back;
    /**
     * 食品经营许可证
     */
    private Aptitude foodCard;
    /**
     * 身份证正面
     */
    private Aptitude front;

    /**
     * 菜单
     */
    private List<Aptitude> foodMenu;

    /**
     * 特殊说明材料
     */
    private List<Aptitude> specialAptituce;

    /**
     * 审核失败原因
     */
    private String failReason;


    /**
     * 营业执照
     *
     * @return
     */
    public Aptitude getAptitude() {
        return aptitude;
    }

    public void setAptitude(Aptitude aptitude) {
        this.aptitude = aptitude;
    }

    /**
     * 经营资料
     *
     * @return
     */
    public Aptitude getBack() {
        return back;
    }

    public void setBack(Aptitude back) {
        this.back = back;
    }

    /**
     * 失败理由
     *
     * @return
     */
    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * 食品经营许可证
     *
     * @return
     */
    public Aptitude getFoodCard() {
        return foodCard;
    }

    public void setFoodCard(Aptitude foodCard) {
        this.foodCard = foodCard;
    }

    /**
     * 菜单
     *
     * @return
     */
    public List<Aptitude> getFoodMenu() {
        return foodMenu;
    }

    public void setFoodMenu(List<Aptitude> foodMenu) {
        this.foodMenu = foodMenu;
    }

    /**
     * 身份证正面
     *
     * @return
     */
    public Aptitude getFront() {
        return front;
    }

    public void setFront(Aptitude front) {
        this.front = front;
    }

    /**
     * 特殊资料
     *
     * @return
     */
    public List<Aptitude> getSpecialAptituce() {
        return specialAptituce;
    }

    public void setSpecialAptituce(List<Aptitude> specialAptituce) {
        this.specialAptituce = specialAptituce;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads the same fields in the same
        // sequence, so a new field must go in the same position in both methods.
        dest.writeParcelable(this.aptitude, flags);
        dest.writeParcelable(this.back, flags);
        dest.writeParcelable(this.foodCard, flags);
        dest.writeParcelable(this.front, flags);
        // specialAptituce is written before foodMenu, the reverse of their declaration order, and
        // reading follows this order.
        dest.writeList(this.specialAptituce);
        dest.writeList(this.foodMenu);
        dest.writeString(this.failReason);
    }

    protected BussinessResourceBean(Parcel in) {
        // The Aptitude class loader lets readParcelable find Aptitude's CREATOR when the bean is
        // unparcelled in another context.
        this.aptitude = in.readParcelable(Aptitude.class.getClassLoader());
        this.back = in.readParcelable(Aptitude.class.getClassLoader());
        this.foodCard = in.readParcelable(Aptitude.class.getClassLoader());
        this.front = in.readParcelable(Aptitude.class.getClassLoader());
        // New lists are needed because readList adds items into the list it is given. A list that
        // was written as null reads back as this empty list, not as null.
        this.specialAptituce = new ArrayList<Aptitude>();
        in.readList(this.specialAptituce, Aptitude.class.getClassLoader());
        this.foodMenu = new ArrayList<Aptitude>();
        in.readList(this.foodMenu, Aptitude.class.getClassLoader());
        this.failReason = in.readString();
    }

    /**
     * Required by Parcelable: Android finds this static field by name to rebuild instances and
     * arrays.
     */
    public static final Creator<BussinessResourceBean> CREATOR = new Creator<BussinessResourceBean>() {
        @Override
        public BussinessResourceBean createFromParcel(Parcel source) {
            return new BussinessResourceBean(source);
        }

        @Override
        public BussinessResourceBean[] newArray(int size) {
            return new BussinessResourceBean[size];
        }
    };
}
