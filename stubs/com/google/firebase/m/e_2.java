// Stand-in for the Firebase heartbeat consumer marker interface; written for this project's calls.
package com.google.firebase.m;

public interface e_2 {}
