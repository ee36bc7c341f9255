package app.util;

public abstract class DisplayText {

    /**
     * Returns the first two uppercase ASCII letters of `name`, or of `fallbackName` when `name` is null or empty.
     * When fewer than two uppercase letters are present, the first (up to) two characters are returned instead.
     * Returns an empty string when both names are null.
     * e.g. “Acme Co.” -> “AC”
     * @param name the name to get initials for
     * @param fallbackName the name used when `name` is null or empty
     * @return a short string suitable for icon fallback rendering
     */
    public static String initials (final String name, final String fallbackName) {
        // An empty fallbackName gives "". A one-letter name gives that single letter.
        final String user = name == null || name.isEmpty() ? fallbackName : name;
        if (user == null) return "";
        // Only A to Z counts, so lowercase and non-ASCII capitals are ignored. For example, "ab"
        // gives "ab".
        final String result = user.replaceAll("[^A-Z]","");
        return result.length() >= 2 ? result.substring(0, 2) :
                user.substring(0, Math.min(user.length(), 2));
    }

    /**
     * Formats the given ehotp code for readability by adding spaces between groups of three
     * characters. If the ehotp code is not divisible by three, it groups everything in groups of two
     *
     * @param ehotp
     *            the ehotp code to format
     * @return the formatted version of the ehotp code
     */
    public static String groupDigits(final String ehotp) {
        // Only digits are grouped. For example, "123456" gives "123 456" and "12345678" gives "12
        // 34 56 78".
        if (ehotp.length() % 3 == 0) {
            return ehotp.replaceAll("(\\d){3}", "$0 ").trim();
        } else {
            return ehotp.replaceAll("(\\d){2}", "$0 ").trim();
        }
    }

}
