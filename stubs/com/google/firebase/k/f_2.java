// Stand-in for the Firebase value encoder interface; written for this project's calls.
package com.google.firebase.k;

import java.io.IOException;

/** Encodes a value as a single JSON value. */
public interface f_2<T> {
  void a(T value, g writer) throws IOException;
}
