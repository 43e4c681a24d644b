// Stands for Firebase Remote Config's RemoteConfigComponent (firebase-config is not served by any registry here);
// it is only passed, behind a Provider, to FirebasePerformance.
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
}
