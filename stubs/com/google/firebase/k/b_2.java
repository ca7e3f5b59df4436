// Stand-in for the Firebase encoding exception; written for this project's calls.
package com.google.firebase.k;

public final class b_2 extends RuntimeException {
  public b_2(String message) {
    super(message);
  }
}
