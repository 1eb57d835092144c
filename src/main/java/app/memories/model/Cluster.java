/*
 * Builds a location cluster of photo ids whose centroid is the running mean of the added points;
 * isWithin checks a point against that centroid with a distance threshold.
 */
package app.memories.model;

import com.syvelor.memories.Utilities.MapUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Cluster{

  private LatLng centroid;
  private ArrayList<Integer> photoIds = new ArrayList<>();
  private ArrayList<LatLng> points = new ArrayList<>();

  // Running mean of the points added so far, before next is added to points
  private void updateCentroid(LatLng next) {
    // For example, a centroid latitude of 10 from one point plus a new latitude of 12 gives
    // (10*1+12)/2 = 11.
    double latitude = (centroid.latitude * points.size() + next.latitude) / (points.size() + 1);
    double longitude = (centroid.longitude * points.size() + next.longitude) / (points.size() + 1);

    centroid = new LatLng(latitude, longitude);
  }

  public LatLng getCentroid() {
    return centroid;
  }

  public void addPoint(int id, LatLng nextPoint){
    photoIds.add(id);

    if(centroid == null) {
      centroid = nextPoint;
    } else {
      updateCentroid(nextPoint);
    }

    // Added only after the update, so points.size() still counts just the points already averaged.
    points.add(nextPoint);
  }

  public boolean isWithin(LatLng point, int delta) {
    return MapUtils.distanceMeters(point, centroid) < delta;
  }

  public int getFirstId() {
    return photoIds.get(0);
  }

  public ArrayList<Integer> getPhotoIds(){
    return photoIds;
  }

}
