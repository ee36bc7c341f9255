/*
 * Builds display strings from an Android Address. It makes a street line from the house number and
 * street, a city line from the locality, the abbreviated state or province and the postal code,
 * and a full address that joins the two. Every joining step goes through the singleton's
 * joinParts, which drops null or empty parts instead of leaving stray separators. State names are
 * shortened through a fixed name-to-code table.
 */
package app.util;

import android.location.Address;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AddressFormatter {

    /**
     * The static helpers reach the private joinParts through this single instance.
     */
    public static final AddressFormatter instance = new AddressFormatter();

    private AddressFormatter() {
        // private default constructor to ensure this class is used as a singleton
    }

    public final static int MAX_ADDRESS_LINES = 8;

    /**
     * Uses joinFormat only when both parts are non-empty; otherwise it returns the non-empty part,
     * or an empty string when both are null or empty. For example, ("12", "Main St", "%s %s")
     * gives "12 Main St", while (null, "Main St", "%s %s") gives "Main St".
     */
    private String joinParts(String part1, String part2, String joinFormat) {
        if (part1 == null || part1.length() == 0 || part2 == null || part2.length() == 0) {
            if (part1 != null && part1.length() != 0) {
                return part1;
            } else if (part2 != null && part2.length() != 0) {
                return part2;
            } else {
                return "";
            }
        } else {
            return String.format(joinFormat, part1, part2);
        }
    }

    /**
     * Keys must match the full name exactly, including case and spacing, so "texas" or "District
     * of Columbia" would not be found.
     */
    private static final Map<String, String> stateCodes = MapsKt.mapOf(
            TuplesKt.to("Alabama", "AL"),
            TuplesKt.to("Alaska", "AK"),
            TuplesKt.to("Alberta", "AB"),
            TuplesKt.to("Arizona", "AZ"),
            TuplesKt.to("Arkansas", "AR"),
            TuplesKt.to("British Columbia", "BC"),
            TuplesKt.to("California", "CA"),
            TuplesKt.to("Colorado", "CO"),
            TuplesKt.to("Connecticut", "CT"),
            TuplesKt.to("Delaware", "DE"),
            TuplesKt.to("District Of Columbia", "DC"),
            TuplesKt.to("Florida", "FL"),
            TuplesKt.to("Georgia", "GA"),
            TuplesKt.to("Guam", "GU"),
            TuplesKt.to("Hawaii", "HI"),
            TuplesKt.to("Idaho", "ID"),
            TuplesKt.to("Illinois", "IL"),
            TuplesKt.to("Indiana", "IN"),
            TuplesKt.to("Iowa", "IA"),
            TuplesKt.to("Kansas", "KS"),
            TuplesKt.to("Kentucky", "KY"),
            TuplesKt.to("Louisiana", "LA"),
            TuplesKt.to("Maine", "ME"),
            TuplesKt.to("Manitoba", "MB"),
            TuplesKt.to("Maryland", "MD"),
            TuplesKt.to("Massachusetts", "MA"),
            TuplesKt.to("Michigan", "MI"),
            TuplesKt.to("Minnesota", "MN"),
            TuplesKt.to("Mississippi", "MS"),
            TuplesKt.to("Missouri", "MO"),
            TuplesKt.to("Montana", "MT"),
            TuplesKt.to("Nebraska", "NE"),
            TuplesKt.to("Nevada", "NV"),
            TuplesKt.to("New Brunswick", "NB"),
            TuplesKt.to("New Hampshire", "NH"),
            TuplesKt.to("New Jersey", "NJ"),
            TuplesKt.to("New Mexico", "NM"),
            TuplesKt.to("New York", "NY"),
            TuplesKt.to("Newfoundland", "NF"),
            TuplesKt.to("North Carolina", "NC"),
            TuplesKt.to("North Dakota", "ND"),
            TuplesKt.to("Northwest Territories", "NT"),
            TuplesKt.to("Nova Scotia", "NS"),
            TuplesKt.to("Nunavut", "NU"),
            TuplesKt.to("Ohio", "OH"),
            TuplesKt.to("Oklahoma", "OK"),
            TuplesKt.to("Ontario", "ON"),
            TuplesKt.to("Oregon", "OR"),
            TuplesKt.to("Pennsylvania", "PA"),
            TuplesKt.to("Prince Edward Island", "PE"),
            TuplesKt.to("Puerto Rico", "PR"),
            TuplesKt.to("Quebec", "QC"),
            TuplesKt.to("Rhode Island", "RI"),
            TuplesKt.to("Saskatchewan", "SK"),
            TuplesKt.to("South Carolina", "SC"),
            TuplesKt.to("South Dakota", "SD"),
            TuplesKt.to("Tennessee", "TN"),
            TuplesKt.to("Texas", "TX"),
            TuplesKt.to("Utah", "UT"),
            TuplesKt.to("Vermont", "VT"),
            TuplesKt.to("Virgin Islands", "VI"),
            TuplesKt.to("Virginia", "VA"),
            TuplesKt.to("Washington", "WA"),
            TuplesKt.to("West Virginia", "WV"),
            TuplesKt.to("Wisconsin", "WI"),
            TuplesKt.to("Wyoming", "WY"),
            TuplesKt.to("Yukon Territory", "YT"));

    public static String getStateCode(String state) {
        // Unknown names pass through unchanged: "Texas" becomes "TX" but "Bavaria" stays
        // "Bavaria", so a caller may get back either a code or the original text.
        return stateCodes.getOrDefault(state, state);
    }

    public static String formatStreet(Address location) {
        // A null address still goes through the join, so it yields an empty string rather than
        // null.
        if (location == null)
            return formatStreetLine(null, null);
        return formatStreetLine(location.getSubThoroughfare(), location.getThoroughfare());
    }

    public static String formatStreetLine(String houseNumber, String street) {
        return instance.joinParts(houseNumber, street, "%s %s");
    }

    public static String formatCityLine(Address location) {
        if (location == null)
            return formatCityStateZip(null, null, null);
        return formatCityStateZip(location.getLocality(), location.getAdminArea(), location.getPostalCode());
    }

    public static String formatCityStateZip(String city, String state, String zip) {
        final boolean hasCity = city != null && city.length() != 0;
        final boolean hasState = state != null && state.length() != 0;
        final boolean hasZip = zip != null && zip.length() != 0;

        // Only non-empty states are looked up, so the table never sees null or an empty string.
        if (hasState) {
            state = getStateCode(state);
        }

        String line = "";

        // The city leads when present. For example, ("Springfield", "Ohio", "12345") gives
        // "Springfield, OH 12345", and ("Springfield", null, "12345") gives "Springfield, 12345".
        if (hasCity) {
            line += city;
            if (hasState && hasZip) {
                line += String.format(", %s %s", state, zip);
            } else if (hasState) {
                line += String.format(", %s", state);
            } else if (hasZip) {
                line += String.format(", %s", zip);
            }
        } else if (hasState) {
            // Without a city the state leads, so (null, "Ohio", "12345") gives "OH, 12345". A
            // postal code with neither a city nor a state produces an empty line.
            line += state;
            if (hasZip) {
                line += String.format(", %s", zip);
            }
        }
        return line;
    }

    public static String formatFullAddress(Address location) {
        String streetLine = formatStreet(location);
        String cityLine = formatCityLine(location);
        // Joins the two lines with a comma. For example, "12 Main St" and "Springfield, OH 12345"
        // give "12 Main St, Springfield, OH 12345"; if either line is empty, the other is returned
        // alone.
        return joinAddressLines(streetLine, cityLine);
    }

    public static String joinAddressLines(String streetLine, String cityLine) {
        return instance.joinParts(streetLine, cityLine, "%s, %s");
    }

}
