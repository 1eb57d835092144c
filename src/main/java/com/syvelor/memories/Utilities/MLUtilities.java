/*
 * Labels photos with the on-device Firebase ML Kit image labeler and groups photos by the
 * resulting label text. labelImage decides per photo whether labeling is needed, and runLabeler
 * runs the model and blocks until it finishes. Results are stored on the Photo and written through
 * the Room photo DAO on a background thread. groupImagesByLabel later reads those stored labels
 * back from PhotoRepository.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Photo;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler;
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MLUtilities {
    /**
     * Created on the first runLabeler call and reused afterwards.
     */
    private static FirebaseVisionImageLabeler labeler;

    // Create a Firebase image from a file on the device
    private static FirebaseVisionImage createVisionImage(Context ctx, String path) throws IOException {
        File file = new File(path);

        // A missing file is reported as an IOException, so labelImage's catch logs it instead of
        // labeling.
        if(!file.exists())
            throw new IOException();

        return FirebaseVisionImage.fromFilePath(ctx, Uri.fromFile(file));
    }

    public static HashMap<String, ArrayList<Integer>> groupImagesByLabel(Context ctx){
        HashMap<String, ArrayList<Integer>> labelImageIdMap = new HashMap<>();
        int photoCount = PhotoRepository.getPhotoCount();
        // Photos are read by index from PhotoRepository, so the count and indices must stay stable
        // while the loop runs.
        for(int i = 0; i < photoCount; i++){
            Photo photo = PhotoRepository.getPhotoAt(i);
            if(photo.getLabels() == null || photo.getLabels().size() <= 0)
                continue;

            for(FirebaseVisionImageLabel label : photo.getLabels()){
                ArrayList<Integer> ids;
                // Labels are grouped by text alone, so two photos both labeled "Dog" share one key
                // holding both ids.
                String labelKey = label.getText();

                if(labelImageIdMap.containsKey(labelKey)) {
                    ids = labelImageIdMap.get(labelKey);
                    ids.add(photo.getId());
                    // Removing and then re-putting keeps the same list object under the key, so
                    // the id just added stays in it.
                    labelImageIdMap.remove(labelKey);
                }
                else
                    (ids = new ArrayList<>()).add(photo.getId());

                labelImageIdMap.put(labelKey, ids);
            }
        }

        return labelImageIdMap;
    }

    public static void labelImage(Context ctx, Photo photo){
        try {
            // Only .jpg and .jpeg files go to the labeler; any other file is given an empty label
            // list and a fresh update time, so it is recorded as processed.
            if (isJpeg(photo.getFileName())) {
                // The image is built before the freshness check, so a missing file ends in the
                // catch even when the labels are current.
                FirebaseVisionImage image = createVisionImage(ctx, photo.getPath());

                if((photo.getLabels() == null)
                        || photo.getLabelsLastUpdate() == null
                        || DateUtilities.isOlderThan(photo.getLabelsLastUpdate(), 6, 60))
                    runLabeler(ctx, image, photo);
            } else {
                // The DAO update runs on its own new thread rather than on the caller's thread.
                new Thread(new Runnable() {
                    public void run() {
                        photo.setLabels(new ArrayList<FirebaseVisionImageLabel>());
                        photo.setLabelsLastUpdate(Calendar.getInstance());
                        RDatabase.getInstance(ctx).photoDao().update(photo);
                    }
                }).start();
            }
        }
        catch (Exception ex){
            Log.d("MLUtilities", "ERROR " + ex.toString());
            Log.d("MLUtilities", "ERROR: " + photo.getPath());
        }
    }

    private static void runLabeler(final Context ctx, FirebaseVisionImage image, final Photo photo) throws InterruptedException, ExecutionException {
        if (labeler == null) {
            // The confidence threshold of 0.75 makes the model drop labels below it.
            FirebaseVisionOnDeviceImageLabelerOptions options = new FirebaseVisionOnDeviceImageLabelerOptions.Builder()
                    .setConfidenceThreshold(0.75f)
                    .build();

            labeler = FirebaseVision.getInstance()
                    .getOnDeviceImageLabeler(options);
        }

        Task<List<FirebaseVisionImageLabel>> task = labeler.processImage(image)
                .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionImageLabel>>() {
                    @Override
                    public void onSuccess(final List<FirebaseVisionImageLabel> labels) {
                        // Task completed successfully
                        if(labels != null) {
                            // Persisting happens on a separate thread, so the awaiting caller may
                            // return before the database write finishes.
                            new Thread(new Runnable() {
                                public void run() {
                                    photo.setLabels(labels);
                                    photo.setLabelsLastUpdate(Calendar.getInstance());
                                    RDatabase.getInstance(ctx).photoDao().update(photo);
                                }
                            }).start();
                        }
                    }
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.d("MLUtilities", "FAILURE: " + photo.getFileName() + " with " + e.toString());
                            }
                        });
        
        // Blocks until labeling succeeds or fails; a failure surfaces as an ExecutionException,
        // which labelImage catches and logs. Tasks.await throws when called on the main thread, so
        // labelImage must run on a worker thread.
        Tasks.await(task);
    }

    private static boolean isJpeg(String fileName){
        // The text after the last dot is the extension, so "IMG.JPG" matches, while a name without
        // a dot compares the whole name.
        String[] parts = fileName.split("\\.");
        String extension = parts[parts.length - 1].toLowerCase();
        return extension.equals("jpg") || extension.equals("jpeg");
    }
}
