// Stand-in for the Firebase heartbeat info interface; written for this project's calls.
// The served firebase-common's HeartBeatInfo asks for more than the app's DefaultHeartBeatInfo has.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
  /** Which heartbeats are due for the SDK now. */
  HeartBeat getHeartBeatCode(String sdkName);

  enum HeartBeat {
    NONE,
    SDK,
    GLOBAL,
    COMBINED
  }
}
