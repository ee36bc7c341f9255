/*
 * Builds display strings from an android.location.Address. Line one joins the house number and the
 * street with a space, and line two joins the locality and the admin area with a comma. The full
 * address then joins the two lines with a comma. Any part that is null or empty is dropped along
 * with its separator, so no result has a stray space or comma, and an address with nothing usable
 * gives an empty string. The Address overloads only pull out fields and hand them to the String
 * overloads.
 */
package com.talvatix.android.sdk.util;

import android.location.Address;

public class AddressUtils {

    public static String getAddressLineOne(Address address) {
        return getAddressLineOne(address.getSubThoroughfare(), address.getThoroughfare());
    }

    public static String getAddressLineTwo(Address address) {
        return getAddressLineTwo(address.getLocality(), address.getAdminArea());
    }

    public static String getFullAddress(Address address) {
        return getFullAddress(getAddressLineOne(address), getAddressLineTwo(address));
    }

    /**
     * Example: ("12", "Main St") gives "12 Main St", (null, "Main St") gives "Main St", and ("",
     * null) gives "".
     */
    public static String getAddressLineOne(String subThoroughfare, String thoroughfare) {
        String addressLineOnePart;
        boolean subThoroughfareIsValid = subThoroughfare != null && !subThoroughfare.isEmpty();
        boolean thoroughfareIsValid = thoroughfare != null && !thoroughfare.isEmpty();

        if (subThoroughfareIsValid && thoroughfareIsValid) {
            addressLineOnePart = String.format("%s %s", subThoroughfare, thoroughfare);
        } else if (subThoroughfareIsValid) {
            addressLineOnePart = subThoroughfare;
        } else if (thoroughfareIsValid) {
            addressLineOnePart = thoroughfare;
        } else {
            addressLineOnePart = "";
        }

        return addressLineOnePart;
    }

    public static String getAddressLineTwo(String locality, String adminArea) {
        String addressLineTwoPart;
        boolean localityIsValid = locality != null && !locality.isEmpty();
        boolean adminAreaIsValid = adminArea != null && !adminArea.isEmpty();

        if (localityIsValid && adminAreaIsValid) {
            addressLineTwoPart = String.format("%s, %s", locality, adminArea);
        } else if (localityIsValid) {
            addressLineTwoPart = locality;
        } else if (adminAreaIsValid) {
            addressLineTwoPart = adminArea;
        } else {
            addressLineTwoPart = "";
        }

        return addressLineTwoPart;
    }

    /**
     * Both arguments must be non-null, because isEmpty is called on each. The Address overload
     * meets this because the line helpers return "" rather than null. Example: ("12 Main St", "")
     * gives "12 Main St".
     */
    public static String getFullAddress(String addressLineOne, String addressLineTwo) {
        String fullAddress;

        if (!addressLineOne.isEmpty() && !addressLineTwo.isEmpty()) {
            fullAddress = String.format("%s, %s", addressLineOne, addressLineTwo);
        } else if (!addressLineOne.isEmpty()) {
            fullAddress = addressLineOne;
        } else if (!addressLineTwo.isEmpty()) {
            fullAddress = addressLineTwo;
        } else {
            fullAddress = "";
        }

        return fullAddress;
    }
}
