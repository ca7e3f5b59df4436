// Stand-in for the Firebase heartbeat info interface; written for this project's calls.
package com.google.firebase.m;

public interface f_2 {
  /** Which heartbeats are due for the SDK now. */
  a a(String sdkName);

  enum a {
    NONE,
    SDK,
    GLOBAL,
    COMBINED
  }
}
