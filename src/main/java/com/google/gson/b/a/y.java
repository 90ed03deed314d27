package com.google.gson.b.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reading goes through b when set and writing through a when set; whichever is null falls back to
 * the adapter returned by b().
 */
public final class y<T> extends com.google.gson.ag<T> {
    private com.google.gson.ag<T> g;
    private final com.google.gson.w<T> b;
    private final com.google.gson.k c;
    private final com.google.gson.c.a_2<T> d;
    private final com.google.gson.ai e;
    private final com.google.gson.ac<T> a;
    private final aa f = new aa(this);

    public y(com.google.gson.ac<T> a, com.google.gson.w<T> b, com.google.gson.k c, com.google.gson.c.a_2<T> d, com.google.gson.ai e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public T b(JsonReader in) throws IOException {
        T t;
        if (this.b == null) {
            t = b().b(in);
        } else {
            // The whole value is parsed into a tree first; if value.j() is true the result is null
            // and b is never called.
            com.google.gson.x value = com.google.gson.b.ai.a(in);
            if (value.j()) {
                t = null;
            } else {
                t = this.b.b(value, this.d.b(), this.f);
            }
        }
        return t;
    }

    @Override
    public void a(JsonWriter out, T value) throws IOException {
        if (this.a == null) {
            b().a(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            com.google.gson.b.ai.a(this.a.a(value, this.d.b(), this.f), out);
        }
    }

    /**
     * Fetched from c on first use and cached in g; this is not synchronized, so concurrent first
     * calls may each fetch one.
     */
    private com.google.gson.ag<T> b() {
        com.google.gson.ag typeAdapter = this.g;
        if (typeAdapter == null) {
            typeAdapter = this.c.a(this.e, this.d);
            this.g = typeAdapter;
        }
        return typeAdapter;
    }

    public static com.google.gson.ai a(com.google.gson.c.a_2<?> type, Object o) {
        return new ab(o, type, false, null);
    }
}
