// Stand-in for the Firebase heartbeat consumer marker interface; written for this project's calls.
// The served firebase-common's HeartBeatInfo asks for more than the app's DefaultHeartBeatInfo has.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {}
