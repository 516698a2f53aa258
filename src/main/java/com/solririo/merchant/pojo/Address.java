/*
 * Holds one address entry with contact name, phone, area, coordinates and a default flag, as
 * public mutable fields and no methods.
 */
package com.solririo.merchant.pojo;

public class Address {
    public int areaid;
    public String collectaddress;
    public String collectpeople;
    public String collectphone;
    public String createtime;
    public int gender;
    public long id;
    public int isdefault;
    public double lat;
    public double lon;
    public long memid;
}
