// Stands for Firebase Performance's RemoteConfigManager (firebase-perf's dependency tree is not served here); it is
// only passed to FirebasePerformance.
package com.google.firebase.perf.config;

public class RemoteConfigManager {
}
