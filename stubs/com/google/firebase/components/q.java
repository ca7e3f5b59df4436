// Stand-in for the Firebase component dependency; written for this project's calls.
package com.google.firebase.components;

public final class q {
  private final Class<?> a;
  /** True when the dependency is the set of all instances of the interface. */
  private final boolean b;

  private q(Class<?> anInterface, boolean set) {
    this.a = anInterface;
    this.b = set;
  }

  /** A dependency on exactly one instance of the interface. */
  public static q i(Class<?> anInterface) {
    return new q(anInterface, false);
  }

  /** A dependency on the set of instances of the interface. */
  public static q j(Class<?> anInterface) {
    return new q(anInterface, true);
  }
}
