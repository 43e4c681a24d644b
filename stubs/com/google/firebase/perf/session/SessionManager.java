// Stands for Firebase Performance's SessionManager (firebase-perf's dependency tree is not served here); it is only
// passed to FirebasePerformance.
package com.google.firebase.perf.session;

public class SessionManager {
}
