// Stand-in for the Firebase lazy provider; written for this project's calls.
package com.google.firebase.components;

import com.google.firebase.n.b_2;

/** Calls the wrapped supplier once, on the first get(), and keeps its result. */
public class w<T> implements b_2<T> {
  private b_2<T> a;
  private T b;

  public w(b_2<T> supplier) {
    this.a = supplier;
  }

  @Override
  public synchronized T get() {
    if (a != null) {
      b = a.get();
      a = null;
    }
    return b;
  }
}
