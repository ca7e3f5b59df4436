// Stand-in for the Firebase JSON object writer; written for this project's calls.
package com.google.firebase.k.i;

import android.util.JsonWriter;

import com.google.firebase.k.d_2;
import com.google.firebase.k.f_2;
import com.google.firebase.k.g;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/** Writes values as JSON through android.util.JsonWriter, using the registered encoders. */
public final class e_2 implements g {
  private final JsonWriter a;
  private final Map<Class<?>, d_2<?>> b;
  private final Map<Class<?>, f_2<?>> c;
  private final d_2<Object> d;

  e_2(
      Writer writer,
      Map<Class<?>, d_2<?>> objectEncoders,
      Map<Class<?>, f_2<?>> valueEncoders,
      d_2<Object> fallbackEncoder,
      boolean ignoreNullValues) {
    this.a = new JsonWriter(writer);
    // A lone string, boolean or null is a whole document here.
    this.a.setLenient(true);
    // ignoreNullValues is not needed: this writer never writes named members, only values.
    this.b = objectEncoders;
    this.c = valueEncoders;
    this.d = fallbackEncoder;
  }

  @Override
  public e_2 d(String value) throws IOException {
    a.value(value);
    return this;
  }

  @Override
  public e_2 e(boolean value) throws IOException {
    a.value(value);
    return this;
  }

  /** Writes one value; an object encoder's output goes between braces. */
  @SuppressWarnings("unchecked")
  void i(Object value, boolean inline) throws IOException {
    if (value == null) {
      a.nullValue();
      return;
    }
    f_2<Object> valueEncoder = (f_2<Object>) c.get(value.getClass());
    if (valueEncoder != null) {
      valueEncoder.a(value, this);
      return;
    }
    d_2<Object> objectEncoder = (d_2<Object>) b.get(value.getClass());
    if (objectEncoder == null) {
      d.a(value, this);
      return;
    }
    a.beginObject();
    objectEncoder.a(value, this);
    a.endObject();
  }

  void r() throws IOException {
    a.flush();
  }
}
