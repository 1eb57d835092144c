package com.syvelor.memories.Room.entities;

import java.util.Calendar;
import java.util.List;

/**
 * Mutable photo record with public fields, so any code can change them without going through the
 * setters below.
 */
public class Photo {
    public int id;
    public String path;
    public Calendar date;
    public String fileName;
    public long fileSize;
    public Double latitude;
    public Double longitude;
    public int orderIndex;
    public int score;

    public int analysisState;
    public List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> labels;

    public Calendar analyzedDate;

    public boolean scanned;
    public boolean processed;
    public boolean extraFlag;
    public Calendar extraDate;
    public List<Object> extras;

    public Photo(int id, String path, Calendar date, int orderIndex,
                 int score, long fileSize, Double latitude, Double longitude){
        this.id = id;
        this.path = path;
        // Keeps only the part after the last '/'. "/a/b/c.jpg" gives "c.jpg". With no '/',
        // lastIndexOf returns -1, so the whole path is kept. A null path throws here.
        this.fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        this.date = date;
        this.orderIndex = orderIndex;
        this.score = score;
        this.fileSize = fileSize;
        this.latitude = latitude;
        this.longitude = longitude;
        // -1 is the starting analysis state. setLocation resets to the same value.
        this.analysisState = -1;
        this.scanned = false;
        this.processed = false;
        this.extraFlag = false;
    }

    public int getAnalysisState() {
        return analysisState;
    }

    public void setAnalyzedDate(Calendar analyzedDate) {
        this.analyzedDate = analyzedDate;
    }

    public void setLocation(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // A location change resets analysisState to its starting value of -1.
        this.analysisState = -1;
    }

    public void setLabels(List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> labels) {
        this.labels = labels;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public void setAnalysisState(int analysisState) {
        this.analysisState = analysisState;
    }

    public Calendar getDate() {
        return date;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public int getScore() {
        return score;
    }

    public int getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> getLabels() {
        return labels;
    }

    public Calendar getAnalyzedDate() {
        return analyzedDate;
    }

    public boolean isScanned() {
        return scanned;
    }

    public boolean isProcessed() {
        return processed;
    }

    public boolean hasLocation() {
        // Coordinates of exactly 0,0 count as having no location. Both values are unboxed, so
        // neither may be null here.
        return latitude != 0 || longitude != 0;
    }
}
