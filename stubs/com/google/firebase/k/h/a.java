// Stand-in for the Firebase encoder configuration interface; written for this project's calls.
package com.google.firebase.k.h;

public interface a {
  /** Registers encoders with the given builder. */
  void a(b_2 builder);
}
