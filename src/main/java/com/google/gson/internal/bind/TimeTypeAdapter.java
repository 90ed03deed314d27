/*
 * Converts java.sql.Time to and from text in the pattern "hh:mm:ss a", a 12-hour clock with an
 * AM/PM marker. Each adapter owns one SimpleDateFormat, and both methods are synchronized because
 * SimpleDateFormat is not thread-safe. Null is written as JSON null, and JSON null reads back as
 * null.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class TimeTypeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TimeTypeAdapterFactory();
    /**
     * Example: 14:05:09 is written as "02:05:09 PM", with the marker text taken from the default
     * locale.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized void write(JsonWriter out, Time value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }

    @Override
    public synchronized Time read(JsonReader in) throws IOException {
        Time time;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            time = null;
        } else {
            try {
                // The parsed value carries only the time of day; a ParseException becomes a
                // JsonSyntaxException.
                time = new Time(this.format.parse(in.nextString()).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return time;
    }
}
