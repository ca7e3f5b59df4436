/*
 * Collects encoders per class, plus a fallback and a null option, and hands them to a DataEncoder
 * that writes values as JSON. A class maps to either an object encoder or a value encoder, never
 * both, because registering one kind removes the other for that class. The encoder returned by
 * build reads the builder's fields each time encode runs, not when build is called.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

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

public final class JsonDataEncoderBuilder implements EncoderConfig<JsonDataEncoderBuilder> {
  // Used for any type that has no registered encoder.
  private static final ObjectEncoder<Object> DEFAULT_FALLBACK_ENCODER =
      (value, context) -> {
        // An unregistered type stops the encoding with an exception that names its class, rather
        // than writing partial output.
        throw new EncodingException(
            "Couldn't find encoder for type " + value.getClass().getCanonicalName());
      };
  private static final ValueEncoder<String> STRING_ENCODER = (value, writer) -> writer.add(value);
  private static final ValueEncoder<Boolean> BOOLEAN_ENCODER = (value, writer) -> writer.add(value);
  private static final TimestampEncoder TIMESTAMP_ENCODER = new TimestampEncoder();

  /**
   * A class appears in at most one of these two maps, and the two registerEncoder overloads keep
   * that rule.
   */
  private final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
  private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();

  private ObjectEncoder<Object> fallbackEncoder = DEFAULT_FALLBACK_ENCODER;
  /**
   * Passed to every encoding context, and false unless ignoreNullValues(true) is called.
   */
  private boolean ignoreNullValues = false;

  public JsonDataEncoderBuilder() {
    // String, Boolean and Date start with built-in value encoders, and registering one of these
    // classes again replaces its encoder.
    registerEncoder(String.class, STRING_ENCODER);
    registerEncoder(Boolean.class, BOOLEAN_ENCODER);
    registerEncoder(Date.class, TIMESTAMP_ENCODER);
  }

  /** Creates an encoder from this builder's configuration. */
  public DataEncoder build() {
    return new DataEncoder() {
      @Override
      public String encode(Object value) {
        StringWriter stringWriter = new StringWriter();
        try {
          encode(value, stringWriter);
        } catch (IOException e) {
          // Impossible.
        }
        return stringWriter.toString();
      }

      @Override
      public void encode(Object obj, Writer writer) throws IOException {
        // Each call gets a new context, so no writer state carries over from one encode to the
        // next.
        JsonValueObjectEncoderContext objectWriter =
            new JsonValueObjectEncoderContext(
                writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
        objectWriter.add(obj, false);
        // close runs only when add returns normally, and an exception from add skips it.
        objectWriter.close();
      }
    };
  }

  public JsonDataEncoderBuilder configureWith(Configurator config) {
    // Lets a Configurator register encoders on this builder, then returns the same builder for
    // chaining.
    config.configure(this);
    return this;
  }

  public JsonDataEncoderBuilder ignoreNullValues(boolean ignoreNullValues) {
    this.ignoreNullValues = ignoreNullValues;
    return this;
  }

  public <T> JsonDataEncoderBuilder registerEncoder(Class<T> cls, ObjectEncoder<? super T> objectEncoder) {
    objectEncoders.put(cls, objectEncoder);
    // Removing any value encoder for the class keeps it in one map only, so the latest
    // registration wins.
    valueEncoders.remove(cls);
    return this;
  }

  public <T> JsonDataEncoderBuilder registerEncoder(Class<T> cls, ValueEncoder<? super T> valueEncoder) {
    valueEncoders.put(cls, valueEncoder);
    // Same rule in the other direction: any object encoder for the class is removed.
    objectEncoders.remove(cls);
    return this;
  }

  private static final class TimestampEncoder implements ValueEncoder<Date> {
    private static final DateFormat dateFormat;

    static {
      // The pattern prints milliseconds and a literal Z, and Locale.US keeps the digits ASCII
      // whatever the device locale is.
      dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      // Without UTC, the formatter would print local time next to the literal Z.
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void encode(Date date, ValueEncoderContext valueWriter) throws IOException {
      valueWriter.add(dateFormat.format(date));
    }
  }

}
