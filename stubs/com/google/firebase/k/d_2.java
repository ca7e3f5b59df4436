// Stand-in for the Firebase object encoder interface; written for this project's calls.
package com.google.firebase.k;

import com.google.firebase.k.i.e_2;

import java.io.IOException;

/** Encodes a value as a JSON object; the context is the JSON writer in use. */
public interface d_2<T> {
  void a(T value, e_2 context) throws IOException;
}
