// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.StreetNumber): street and house number.
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String street, number;

    StreetNumber(String street, String number) {
        this.street = street;
        this.number = number;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}
