// Stand-in for ML Kit's FirebaseVisionOnDeviceImageLabelerOptions (firebase-ml-vision): the
// confidence threshold below which labels are dropped.
package com.google.firebase.ml.vision.label;

public class FirebaseVisionOnDeviceImageLabelerOptions {
    private final float confidenceThreshold;

    private FirebaseVisionOnDeviceImageLabelerOptions(float confidenceThreshold) {
        this.confidenceThreshold = confidenceThreshold;
    }

    public float getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public static class Builder {
        private float confidenceThreshold = 0.5f;

        public Builder setConfidenceThreshold(float confidenceThreshold) {
            this.confidenceThreshold = confidenceThreshold;
            return this;
        }

        public FirebaseVisionOnDeviceImageLabelerOptions build() {
            return new FirebaseVisionOnDeviceImageLabelerOptions(confidenceThreshold);
        }
    }
}
