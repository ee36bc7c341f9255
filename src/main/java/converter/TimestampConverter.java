/*
 * Every method funnels into toLong or toDate, so changing the encoding there changes all five
 * names at once.
 */
package converter;

import java.util.Date;

/**
 * Converts between Date and the epoch-millisecond Long that the Room tables store. A null on
 * either side becomes null on the other, so a nullable column stays NULL. The DAOs call the pair
 * under three names (toLong/toDate, toTimestamp/fromTimestamp, dateToTimestamp/fromTimestamp); all
 * use the same encoding.
 */
public class TimestampConverter {

    public Long toLong(Date date) {
        // Date.getTime counts milliseconds from the epoch. A Date 1.5 s after it stores 1500, and
        // toDate(1500L) gives back an equal Date.
        return date == null ? null : date.getTime();
    }

    public Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public Long toTimestamp(Date date) {
        return toLong(date);
    }

    public Long dateToTimestamp(Date date) {
        return toLong(date);
    }

    public Date fromTimestamp(Long timestamp) {
        return toDate(timestamp);
    }
}
