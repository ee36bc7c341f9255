package e5;

import b5.n_2;
import b5.o_2;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for Time from {@link java.sql.Time}.
 */
public final class j_2
        extends n_2 {
    /**
     * Matches only when c() is exactly Time.class; subclasses and any other type get null.
     */
    public static final o_2 b = new o_2() {
        @Override
        public n_2 a(b5.d_2 registry, h5.a_2 type) {
            return type.c() == Time.class ? new j_2() : null;
        }
    };

    /**
     * SimpleDateFormat holds mutable state, hence the synchronized methods; the pattern keeps only
     * a 12-hour time with AM/PM.
     */
    private final DateFormat a = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public void d(i5.c_2 writer, Object value) throws IOException {
        this.f(writer, (Time) value);
    }

    @Override
    public synchronized Time b(i5.a_2 reader) throws IOException {
        if (reader.W() == i5.b_2.NULL) {
            reader.M();
            return null;
        }

        try {
            Date date = a.parse(reader.T());
            return new Time(date.getTime());
        } catch (ParseException e) {
            // Text not matching the pattern surfaces as b5.l_2 wrapping the ParseException.
            throw new b5.l_2(e);
        }
    }

    public synchronized void f(i5.c_2 writer, Time time) throws IOException {
        String timeString = time == null ? null : a.format(time);
        writer.c0(timeString);
    }
}
