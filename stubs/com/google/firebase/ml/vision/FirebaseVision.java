// Stand-in for ML Kit's FirebaseVision (firebase-ml-vision): hands out the stand-in on-device
// image labeler.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler;
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions;

public class FirebaseVision {
    private static FirebaseVision instance;

    private FirebaseVision() {
    }

    /**
     * Works without an initialized FirebaseApp; the library's getInstance throws then.
     */
    public static synchronized FirebaseVision getInstance() {
        if (instance == null)
            instance = new FirebaseVision();
        return instance;
    }

    public FirebaseVisionImageLabeler getOnDeviceImageLabeler(FirebaseVisionOnDeviceImageLabelerOptions options) {
        return new FirebaseVisionImageLabeler(options);
    }
}
