// Stand-in for the Firebase encoder builder interface; written for this project's calls.
package com.google.firebase.k.h;

import com.google.firebase.k.d_2;

public interface b_2 {
  /** Registers an object encoder for the given type. */
  <T> b_2 a(Class<T> type, d_2<? super T> objectEncoder);
}
