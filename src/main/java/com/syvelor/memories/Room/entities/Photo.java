/*
 * Describes one image on the device: its path, capture date, size in pixels and bytes,
 * coordinates, a link to an address row, machine-learning labels and user flags. The constructor
 * derives the file name from the path and starts with no address (-1) and all three flags false,
 * while labels, faces and their update times start null. setLocation replaces the coordinates and
 * drops the address link, so whoever moves a photo has to link an address again. All fields are
 * public, so code can also change them without going through the setters.
 */
package com.syvelor.memories.Room.entities;

import java.util.Calendar;
import java.util.List;

public class Photo {
    public int id;
    public String path;
    public Calendar date;
    public String fileName;
    public long fileSize;
    public Double latitude;
    public Double longitude;
    public int width;
    public int height;

    public int addressId;
    /**
     * Stays null until setLabels is called, and MainService.analyzePhotos treats a null list as a
     * photo still waiting to be labelled.
     */
    public List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> labels;

    public Calendar labelsLastUpdate;

    public boolean favorite;
    public boolean hidden;
    public boolean scanned;
    public Calendar facesLastUpdate;
    public List<Object> faces;

    public Photo(int id, String path, Calendar date, int width,
                 int height, long fileSize, Double latitude, Double longitude){
        this.id = id;
        this.path = path;
        // Takes the text after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg". With no slash,
        // lastIndexOf returns -1, the start becomes 0, and the whole path is used. A null path
        // throws here.
        this.fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        this.date = date;
        this.width = width;
        this.height = height;
        this.fileSize = fileSize;
        this.latitude = latitude;
        this.longitude = longitude;
        // -1 means no address is linked yet. setLocation resets to the same value.
        this.addressId = -1;
        this.favorite = false;
        this.hidden = false;
        this.scanned = false;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setLabelsLastUpdate(Calendar labelsLastUpdate) {
        this.labelsLastUpdate = labelsLastUpdate;
    }

    /**
     * Callers that want an address for the new point must call setAddressId after this, not
     * before.
     */
    public void setLocation(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // A location change resets addressId to its starting value of -1.
        this.addressId = -1;
    }

    public void setLabels(List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> labels) {
        this.labels = labels;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public Calendar getDate() {
        return date;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getHeight() {
        return height;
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

    public int getWidth() {
        return width;
    }

    public List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> getLabels() {
        return labels;
    }

    public Calendar getLabelsLastUpdate() {
        return labelsLastUpdate;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Treats only the point (0, 0) as having no location, so (0.0, 12.5) counts as located.
     * Comparing with 0 unboxes both Doubles, so both must be non-null.
     */
    public boolean hasLocation() {
        return latitude != 0 || longitude != 0;
    }
}
