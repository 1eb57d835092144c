// Stand-in for ML Kit's FirebaseVisionImageLabel (firebase-ml-vision): a label text and its
// confidence, kept in plain fields so that Gson can store and restore it.
package com.google.firebase.ml.vision.label;

public class FirebaseVisionImageLabel {
    private String text;
    private float confidence;

    public FirebaseVisionImageLabel(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }
}
