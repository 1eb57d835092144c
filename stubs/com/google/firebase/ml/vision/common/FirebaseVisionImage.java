// Stand-in for ML Kit's FirebaseVisionImage (firebase-ml-vision): an image file on the device,
// given as a file:// or plain path Uri; its pixels are read when it is labelled.
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FirebaseVisionImage {
    private final File file;

    private FirebaseVisionImage(File file) {
        this.file = file;
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri imageUri) throws IOException {
        String scheme = imageUri.getScheme();
        if (scheme != null && !scheme.equals("file"))
            throw new IOException("Unsupported image Uri: " + imageUri);
        File file = new File(scheme == null ? imageUri.toString() : imageUri.getPath());
        if (!file.isFile())
            throw new IOException("No image file: " + file);
        return new FirebaseVisionImage(file);
    }

    /** Stand-in only: the file the labeler reads. */
    public File getFile() {
        return file;
    }
}
