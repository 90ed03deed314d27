package com.google.gson.b.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Reflective object adapter: reads and writes a JSON object through a map from JSON name to bound
 * field.
 */
public final class s<T> extends com.google.gson.ag<T> {
    private final com.google.gson.b.ag<T> a;
    private final Map<String, t> b;

    s(com.google.gson.b.ag<T> a, Map<String, t> b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public T b(JsonReader in) throws IOException {
        Object obj;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            obj = null;
        } else {
            // The instance is created before any field is read, so an empty JSON object yields a
            // default instance, not null.
            obj = this.a.a();
            try {
                in.beginObject();
                while (in.hasNext()) {
                    t field = this.b.get(in.nextName());
                    // Names not in the map, and fields whose j flag is false, are skipped rather
                    // than rejected.
                    if (field != null && field.j) {
                        field.a(in, obj);
                    } else {
                        in.skipValue();
                    }
                }
            } catch (IllegalStateException e) {
                // Reader state errors, such as a value where a name was expected, surface as
                // JsonSyntaxException.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e2) {
                throw new AssertionError(e2);
            }
            in.endObject();
        }
        return (T) obj;
    }

    @Override
    public void a(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            // Fields are written in the map's iteration order; a field failing boundField.a(value)
            // is left out, name included.
            for (t boundField : this.b.values()) {
                if (boundField.a(value)) {
                    out.name(boundField.h);
                    boundField.a(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        out.endObject();
    }
}
