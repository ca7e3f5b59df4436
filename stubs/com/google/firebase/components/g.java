// Stand-in for the Firebase component factory interface; written for this project's calls.
package com.google.firebase.components;

public interface g<T> {
  /** Creates the instance, taking its dependencies from the container. */
  T a(e container);
}
