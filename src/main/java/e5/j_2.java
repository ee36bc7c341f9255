/*
 * Gson adapter that reads and writes java.sql.Time as a 12-hour clock string, with JSON null
 * mapping to and from a null Time. For example, 13:05:00 is written as "01:05:00 PM".
 */
package e5;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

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
        extends TypeAdapter<Time> {
    /**
     * Matches only when getRawType() is exactly Time.class; subclasses and any other type get null.
     */
    public static final TypeAdapterFactory b = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson registry, TypeToken<T> type) {
            return type.getRawType() == Time.class ? (TypeAdapter<T>) new j_2() : null;
        }
    };

    /**
     * SimpleDateFormat holds mutable parse state, which is why read and f are synchronized on this
     * adapter. The pattern has no date part, so a parsed value lands on the epoch day in the
     * default time zone.
     */
    private final DateFormat a = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public void write(JsonWriter writer, Time value) throws IOException {
        this.f(writer, value);
    }

    @Override
    public synchronized Time read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        try {
            // "01:05:00 PM" parses to 13:05 local time, and that Date's millisecond value becomes
            // the Time.
            Date date = a.parse(reader.nextString());
            return new Time(date.getTime());
        } catch (ParseException e) {
            // Text not matching the pattern surfaces as JsonSyntaxException wrapping the ParseException.
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * write routes here so that formatting shares the same lock as read. A null time writes a JSON
     * null.
     */
    public synchronized void f(JsonWriter writer, Time time) throws IOException {
        String timeString = time == null ? null : a.format(time);
        writer.value(timeString);
    }
}
