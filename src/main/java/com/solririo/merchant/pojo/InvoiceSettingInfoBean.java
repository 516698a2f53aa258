/*
 * Carries an invoice support flag and a minimum amount, and can pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the two values in the same order,
 * flag then amount. CREATOR wires that constructor into parcel unmarshalling.
 */
package com.solririo.merchant.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceSettingInfoBean
implements Parcelable
{
    private Integer isSupportInvoice;
    private float minAmount;
    public static final Creator<InvoiceSettingInfoBean> CREATOR = new Creator<InvoiceSettingInfoBean>()
    {
        public InvoiceSettingInfoBean createFromParcel(Parcel parcel)
        {
            return new InvoiceSettingInfoBean(parcel);
        }

        public InvoiceSettingInfoBean[] newArray(int size)
        {
            return new InvoiceSettingInfoBean[size];
        }
    };

    public InvoiceSettingInfoBean()
    {
    }

    /**
     * Reads the values in the order writeToParcel wrote them; reordering either side would pair
     * each value with the wrong field.
     */
    protected InvoiceSettingInfoBean(Parcel parcel)
    {
        this.isSupportInvoice = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.minAmount = (Float) parcel.readValue(Integer.class.getClassLoader());
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Reports true only when the stored code equals 1, so 0, 2 or any other code gives false. The
     * field must be set first, because unboxing a null code throws NullPointerException.
     */
    public Boolean getIsSupportInvoice()
    {
        return this.isSupportInvoice.intValue() == 1;
    }

    public float getMinAmount()
    {
        return this.minAmount;
    }

    public void setIsSupportInvoice(Integer isSupportInvoice)
    {
        this.isSupportInvoice = isSupportInvoice;
    }

    public void setMinAmount(float minAmount)
    {
        this.minAmount = minAmount;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeValue(this.isSupportInvoice);
        parcel.writeValue(Float.valueOf(this.minAmount));
    }
}
