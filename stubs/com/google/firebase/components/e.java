// Stand-in for the Firebase component container interface; written for this project's calls.
package com.google.firebase.components;

import java.util.Set;

public interface e {
  /** Returns the instance of the interface. */
  <T> T a(Class<T> anInterface);

  /** Returns all instances of the interface. */
  <T> Set<T> b(Class<T> anInterface);
}
