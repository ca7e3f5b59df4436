// Stand-in for the Firebase provider interface; written for this project's calls.
package com.google.firebase.n;

public interface b_2<T> {
  T get();
}
