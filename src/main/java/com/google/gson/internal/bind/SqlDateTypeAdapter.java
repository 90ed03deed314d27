/*
 * Converts java.sql.Date to and from text in the pattern "MMM d, yyyy": abbreviated month name,
 * day, and four-digit year. Each adapter owns one SimpleDateFormat, and both methods are
 * synchronized because SimpleDateFormat is not thread-safe. A null value is written as JSON null,
 * and a JSON null reads back as null.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new SqlDateTypeAdapterFactory();
    /**
     * Uses the default locale and time zone, so month names written under one locale may fail to
     * parse under another.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }

    @Override
    public synchronized Date read(JsonReader in) throws IOException {
        Date date;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            date = null;
        } else {
            try {
                // parse reads from the start of the string and may ignore trailing text. Its
                // millisecond value becomes a sql Date, and a ParseException becomes a
                // JsonSyntaxException.
                date = new Date(this.format.parse(in.nextString()).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return date;
    }
}
