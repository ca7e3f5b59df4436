// Stand-in for the Firebase heartbeat storage; written for this project's calls.
package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last heartbeat time of each SDK, and a global one, in SharedPreferences. A
 * heartbeat is due when none was recorded on the same UTC day.
 */
public class g {
  private static final String PREFERENCES_NAME = "heartbeat_times";
  private static final String GLOBAL_KEY = "global";
  private static final String SDK_KEY_PREFIX = "sdk:";
  private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

  private final SharedPreferences a;

  private g(SharedPreferences preferences) {
    this.a = preferences;
  }

  public static g a(Context context) {
    return new g(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
  }

  /** Returns true, and records the time, when the SDK's heartbeat is due. */
  public boolean d(String sdkName, long time) {
    return b(SDK_KEY_PREFIX + sdkName, time);
  }

  /** Returns true, and records the time, when the global heartbeat is due. */
  public boolean c(long time) {
    return b(GLOBAL_KEY, time);
  }

  private synchronized boolean b(String key, long time) {
    if (a.contains(key)
        && Math.floorDiv(a.getLong(key, 0L), DAY_MILLIS) == Math.floorDiv(time, DAY_MILLIS)) {
      return false;
    }
    a.edit().putLong(key, time).apply();
    return true;
  }
}
