/*
 * Reads JSON objects into instances and writes instances back as JSON objects, field by field.
 * read creates an instance with the ObjectConstructor and fills it through the name-to-BoundField
 * map. write emits each BoundField whose writeField check passes. JSON null maps to a Java null in
 * both directions.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory.BoundField;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

public final class ReflectiveTypeAdapter<T> extends TypeAdapter<T> {
    private final ObjectConstructor<T> constructor;
    /**
     * Keyed by JSON member name; the same map serves reading and writing.
     */
    private final Map<String, BoundField> boundFields;

    ReflectiveTypeAdapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        Object instance;
        if (in.peek() == JsonToken.NULL) {
            // The null token is consumed so the reader moves past it.
            in.nextNull();
            instance = null;
        } else {
            // The instance is created before beginObject. If the next token is not an object,
            // beginObject's IllegalStateException becomes a JsonSyntaxException.
            instance = this.constructor.construct();
            try {
                in.beginObject();
                while (in.hasNext()) {
                    BoundField field = this.boundFields.get(in.nextName());
                    // Names not in the map, and fields whose deserialized flag is false, are skipped rather
                    // than rejected.
                    if (field != null && field.deserialized) {
                        field.read(in, instance);
                    } else {
                        in.skipValue();
                    }
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e2) {
                // Reported as an AssertionError instead of an IOException.
                throw new AssertionError(e2);
            }
            in.endObject();
        }
        // Unchecked cast; the value comes from the constructor typed for T, or is null.
        return (T) instance;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
            // A null value becomes JSON null, not an empty object.
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            // Fields are written in the map's iteration order; a field failing boundField.writeField(value)
            // is left out, name included.
            for (BoundField boundField : this.boundFields.values()) {
                if (boundField.writeField(value)) {
                    out.name(boundField.name);
                    boundField.write(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        out.endObject();
    }
}
