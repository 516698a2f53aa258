// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeAddress): the parts of a point's address
// (each "" when the host's Geocoder has none).
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private final String city, district, township, neighborhood;
    private final StreetNumber streetNumber;

    /**
     * Parts come from the host Address: township from its sub-admin area, neighborhood from its
     * premises.
     */
    RegeocodeAddress(Address a) {
        city = text(a.getLocality());
        district = text(a.getSubLocality());
        township = text(a.getSubAdminArea());
        neighborhood = text(a.getPremises());
        streetNumber = new StreetNumber(text(a.getThoroughfare()), text(a.getSubThoroughfare()));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
