// Stand-in for Firebase's FirebaseApp (firebase-common): nothing to set up, as the Firebase
// stand-ins need no configuration.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null)
            instance = new FirebaseApp();
        return instance;
    }
}
