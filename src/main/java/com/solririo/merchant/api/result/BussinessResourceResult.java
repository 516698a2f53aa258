/*
 * Carries a BussinessResourceBean plus a status int, and lets them travel between Android
 * components as a Parcelable. writeToParcel writes data and then status, and the Parcel
 * constructor reads them back in that order. Only these two fields cross the parcel, so nothing
 * else on the object is restored.
 */
package com.solririo.merchant.api.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.solririo.merchant.pojo.BussinessResourceBean;

public class BussinessResourceResult extends BaseResult implements Parcelable {

    private BussinessResourceBean data;

    public BussinessResourceBean getData() {
        return data;
    }

    public void setData(BussinessResourceBean data) {
        this.data = data;
    }
    /**
     * Set only from a parcel and written back to one, with no accessor.
     */
    private int status;

    public BussinessResourceResult() {

    }

    /**
     * The read order must match writeToParcel exactly, data first and then status. Otherwise
     * status would be read from the bytes of data.
     */
    protected BussinessResourceResult(Parcel in) {
        data = in.readParcelable(BussinessResourceBean.class.getClassLoader());
        status = in.readInt();
    }

    /**
     * Android finds this static CREATOR field to rebuild instances from a parcel. newArray only
     * sizes an empty array.
     */
    public static final Creator<BussinessResourceResult> CREATOR = new Creator<BussinessResourceResult>() {
        @Override
        public BussinessResourceResult createFromParcel(Parcel in) {
            return new BussinessResourceResult(in);
        }

        @Override
        public BussinessResourceResult[] newArray(int size) {
            return new BussinessResourceResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeInt(status);
    }
}
