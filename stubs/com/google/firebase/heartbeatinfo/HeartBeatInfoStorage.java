// Stand-in for the Firebase heartbeat storage; written for this project's calls.
// The served firebase-common's HeartBeatInfo asks for more than the app's DefaultHeartBeatInfo has.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last heartbeat time of each SDK, and a global one, in SharedPreferences. A
 * heartbeat is due when none was recorded on the same UTC day.
 */
public class HeartBeatInfoStorage {
  private static final String PREFERENCES_NAME = "heartbeat_times";
  private static final String GLOBAL_KEY = "global";
  private static final String SDK_KEY_PREFIX = "sdk:";
  private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

  private final SharedPreferences preferences;

  private HeartBeatInfoStorage(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static HeartBeatInfoStorage getInstance(Context context) {
    // Builds a new storage on each call, whereas Firebase's getInstance keeps one shared instance.
    return new HeartBeatInfoStorage(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
  }

  /** Returns true, and records the time, when the SDK's heartbeat is due. */
  public boolean shouldSendSdkHeartBeat(String sdkName, long time) {
    return isDue(SDK_KEY_PREFIX + sdkName, time);
  }

  /** Returns true, and records the time, when the global heartbeat is due. */
  public boolean shouldSendGlobalHeartBeat(long time) {
    return isDue(GLOBAL_KEY, time);
  }

  private synchronized boolean isDue(String key, long time) {
    if (preferences.contains(key)
        && Math.floorDiv(preferences.getLong(key, 0L), DAY_MILLIS) == Math.floorDiv(time, DAY_MILLIS)) {
      return false;
    }
    preferences.edit().putLong(key, time).apply();
    return true;
  }
}
