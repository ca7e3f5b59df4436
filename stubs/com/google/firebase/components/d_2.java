// Stand-in for the Firebase component and its builder; written for this project's calls.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d_2<T> {
  private final Class<T> a;
  private final List<q> b;
  private final g<T> c;

  private d_2(Class<T> anInterface, List<q> dependencies, g<T> factory) {
    this.a = anInterface;
    this.b = Collections.unmodifiableList(new ArrayList<>(dependencies));
    this.c = factory;
  }

  public static <T> b_2<T> a(Class<T> anInterface) {
    return new b_2<>(anInterface);
  }

  public static final class b_2<T> {
    private final Class<T> a;
    private final List<q> b = new ArrayList<>();
    private g<T> c;

    private b_2(Class<T> anInterface) {
      this.a = anInterface;
    }

    public b_2<T> b(q dependency) {
      b.add(dependency);
      return this;
    }

    public b_2<T> e(g<T> factory) {
      this.c = factory;
      return this;
    }

    public d_2<T> c() {
      return new d_2<>(a, b, c);
    }
  }
}
