package com.google.firebase.k.i;

import com.google.firebase.k.f_2;
import com.google.firebase.k.g;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class d_2 implements com.google.firebase.k.h.b_2 {
  // Used for any type that has no registered encoder.
  private static final com.google.firebase.k.d_2<Object> e =
      (value, context) -> {
        throw new com.google.firebase.k.b_2(
            "Couldn't find encoder for type " + value.getClass().getCanonicalName());
      };
  private static final f_2<String> f = (value, writer) -> writer.d(value);
  private static final f_2<Boolean> g = (value, writer) -> writer.e(value);
  private static final b_2 h = new b_2();

  private final Map<Class<?>, com.google.firebase.k.d_2<?>> a_4 = new HashMap<>();
  private final Map<Class<?>, f_2<?>> b = new HashMap<>();

  private com.google.firebase.k.d_2<Object> c = e;
  private boolean d = false;

  public d_2() {
    m(String.class, f);
    m(Boolean.class, g);
    m(Date.class, h);
  }

  @Override
  public com.google.firebase.k.h.b_2 a(Class type, com.google.firebase.k.d_2 objectEncoder) {
    return this.l(type, objectEncoder);
  }

  /** Creates an encoder from this builder's configuration. */
  public com.google.firebase.k.a f() {
    return new com.google.firebase.k.a() {
      @Override
      public String a(Object value) {
        StringWriter stringWriter = new StringWriter();
        try {
          b(value, stringWriter);
        } catch (IOException e) {
          // Impossible.
        }
        return stringWriter.toString();
      }

      @Override
      public void b(Object obj, Writer writer) throws IOException {
        e_2 objectWriter =
            new e_2(writer, d_2.this.a_4, d_2.this.b, d_2.this.c, d_2.this.d);
        objectWriter.i(obj, false);
        objectWriter.r();
      }
    };
  }

  public d_2 g(com.google.firebase.k.h.a config) {
    config.a(this);
    return this;
  }

  public d_2 h(boolean ignoreNullValues) {
    this.d = ignoreNullValues;
    return this;
  }

  public <T> d_2 l(Class<T> cls, com.google.firebase.k.d_2<? super T> objectEncoder) {
    a_4.put(cls, objectEncoder);
    b.remove(cls);
    return this;
  }

  public <T> d_2 m(Class<T> cls, f_2<? super T> valueEncoder) {
    b.put(cls, valueEncoder);
    a_4.remove(cls);
    return this;
  }

  private static final class b_2 implements f_2<Date> {
    private static final DateFormat a;

    static {
      a = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      a.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void a(Date date, g valueWriter) throws IOException {
      valueWriter.d(a.format(date));
    }
  }

}
