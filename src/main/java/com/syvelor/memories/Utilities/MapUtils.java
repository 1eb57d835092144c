package com.syvelor.memories.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Photo;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import app.memories.model.Cluster;

import java.util.ArrayList;

/**
 * Helper methods for the map screens.
 */
public class MapUtils {
    /**
     * Determines the great-circle distance between two points on a sphere given their latitudes and longitudes,
     * using the spherical law of cosines.
     * @return The distance in kilometres.
     */
    private static double greatCircleDistanceKm(double lat1, double lon1, double lat2, double lon2) {
        // Nothing clamps the acos argument, so for identical
        // points rounding can push the acos argument above 1 and yield NaN, which the int cast in
        // distanceMeters turns into 0.
        double latR1 = lat1 * (Math.PI / 180);
        double latR2 = lat2 * (Math.PI / 180);
        return Math.acos(Math.sin(latR1) * Math.sin(latR2) +
                Math.cos(latR1) * Math.cos(latR2) *
                        Math.cos(lon2 * (Math.PI / 180) - lon1 * (Math.PI / 180))) * 6371.01;
    }

    /**
     * Yields the estimated scale for a given map zoom level.
     */
    public static int zoomToScale(float zoom) {
        // Each zoom step halves the scale: zoom 1 gives 3,500,000 and zoom 11 gives 3500000 /
        // 1024, truncated to 3417.
        return (int) (3500000 / Math.pow(2, zoom - 1));
    }

    /**
     * Utility to convert dp to px.
     */
    private static int dpToPx(Context context, float dp) {
        // Returns early so that 0 dp stays 0. Other values are rounded up by ceil, so a small
        // positive dp never becomes 0 px.
        if (dp == 0) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.625, 62 dp gives 162.75, rounded up to 163 px.
        return (int) Math.ceil(dp * scale);
    }

    /**
     * Determines the distance between two points.
     * @return The distance in meters.
     */
    public static int distanceMeters(LatLng point1, LatLng point2) {
        return (int) (greatCircleDistanceKm(point1.latitude, point1.longitude, point2.latitude, point2.longitude) * 1000);
    }

    /**
     * Draws a photo as marker for the Google Maps engine.
     * @param photo The photo for which the marker should be drawn.
     * @return A bitmap that shows a rounded thumbnail of the photo.
     */
    public static Bitmap createPinBitmap(Context context, Photo photo) {
        return createPinBitmap(context, photo, 1);
    }

    /**
     * Draws a photo as marker for the Google Maps engine.
     * @param photo The photo for which the marker should be drawn.
     * @param clusterSize How many markers will merged into this marker?
     * @return A bitmap that shows a rounded thumbnail of the photo.
     */
    public static Bitmap createPinBitmap(Context context, Photo photo, int clusterSize) {
        // Stays null if createBitmap throws. If a later step fails, the bitmap is returned only
        // partly drawn.
        Bitmap bitmap = null;

        try {
            // Create base bitmap - start from the pin.
            bitmap = Bitmap.createBitmap(dpToPx(context, 62), dpToPx(context, 76), Bitmap.Config.ARGB_8888);
            // The pin is drawn onto a transparent background so that the area around it stays
            // see-through on the map.
            bitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmap);

            Drawable drawable = context.getResources().getDrawable(R.drawable.livepin);
            // MULTIPLY with opaque red keeps only the red channel of the pin drawable.
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            drawable.setBounds(0, 0, dpToPx(context, 62), dpToPx(context, 76));
            drawable.draw(canvas);

            // Now load thumbnail of the photo.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF rect = new RectF();
            canvas.save();

            Bitmap thumbnail = ThumbnailLoader.loadThumbnail(context, photo.getId());
            // The crop comes before the rotation, so the rotated bitmap is still square. That is
            // why a scale taken from its width also fits its height.
            thumbnail = ThumbnailLoader.cropToSquare(thumbnail);
            thumbnail = ThumbnailLoader.rotateBitmap(thumbnail, ExifUtilities.getRotation(photo.getPath()));

            BitmapShader shader = new BitmapShader(thumbnail, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shaderMatrix = new Matrix();

            // Maps the thumbnail width onto 52 dp, the side of the rect set below (5 dp to 57 dp):
            // scaled first, then moved to the rect.
            final float scale = (float) dpToPx(context, 52) / (float) thumbnail.getWidth();
            shaderMatrix.postTranslate(dpToPx(context, 5), dpToPx(context, 5));
            shaderMatrix.preScale(scale, scale);

            paint.setShader(shader);

            shader.setLocalMatrix(shaderMatrix);

            rect.set(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 57), dpToPx(context, 57));

            // A radius of 26 dp is half of the 52 dp side, so the thumbnail is drawn as a circle.
            canvas.drawRoundRect(rect, dpToPx(context, 26), dpToPx(context, 26), paint);

            /* Draw a badge showing how many photo are grouped into this marker */
            if (clusterSize > 1) {
                Paint paintMsg = new Paint();
                paintMsg.setColor(Color.WHITE);
                // The text size shrinks as the count gains digits so that it fits the 10 dp badge.
                // These sizes are raw pixels, not dp.
                if (clusterSize < 10) {
                    paintMsg.setTextSize(50);
                } else if (clusterSize < 100) {
                    paintMsg.setTextSize(40);
                } else {
                    paintMsg.setTextSize(30);
                }
                paintMsg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paintMsg.setTextAlign(Paint.Align.CENTER);

                Paint pBadge = new Paint();
                pBadge.setStyle(Paint.Style.FILL);
                pBadge.setColor(Color.RED);
                canvas.drawCircle(dpToPx(context, 11), dpToPx(context, 11), dpToPx(context, 10), pBadge);
                // The x value matches the badge centre and Align.CENTER centres the text on it.
                // The y value of 14 dp is the text baseline, slightly below the 11 dp centre.
                canvas.drawText("" + clusterSize, dpToPx(context, 11), dpToPx(context, 14), paintMsg);
            }
            canvas.restore();
            try {
                // Detaches the canvas from the bitmap. Any failure here is ignored so that the
                // finished bitmap is still returned.
                canvas.setBitmap(null);
            } catch (Exception e) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Filters the albums (photo ids) and responds with only those photo ids having a location.
     * @param albumPhotoIds photo ids of an album
     * @return All photo ids having a valid location
     */
    public static ArrayList<Integer> filterExistingIds(ArrayList<Integer> albumPhotoIds) {
        ArrayList<Integer> result = new ArrayList<>();
        // A null input gives an empty list. Otherwise the input order and any duplicates are kept.
        if (albumPhotoIds == null) {
            return result;
        }
        for (Integer i : albumPhotoIds) {
            final Photo photo = PhotoRepository.getPhoto(i);
            if (photo.hasLocation()) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * Clusters a list of photo ids into an array of clusters. The cluster radius
     * depends on the scale. This way the map won't get too crowded with markers.
     * @param ids All photo ids that needs to be clustered.
     * @param zoom The current zoom level of the map.
     * @param bounds The current visible region of the map.
     * @return An array of cluster that aggregates multiple photo ids into a marker position.
     */
    public static ArrayList<Cluster> clusterPhotos(ArrayList<Integer> ids, float zoom, VisibleRegion bounds) {
        // Greedy first fit: each photo joins the first existing cluster that accepts it, so the
        // result depends on the order of ids.
        final ArrayList<Cluster> clusters = new ArrayList<Cluster>();
        final int scale = MapUtils.zoomToScale(zoom);

        for(Integer photoId : ids) {
            final Photo photo = PhotoRepository.getPhoto(photoId);
            if(photo.hasLocation()) {
                final LatLng location = new LatLng(photo.getLatitude(), photo.getLongitude());
                if(MapUtils.isWithinBounds(bounds, location)) {
                    boolean added = false;
                    for(Cluster cluster: clusters) {
                        // The scale derived from the zoom is passed as the distance threshold, so
                        // clusters cover more ground when zoomed out.
                        if (cluster.isWithin(location, scale)) {
                            cluster.addPoint(photoId, location);
                            added = true;
                            break;
                        }
                    }
                    if(!added) {
                        final Cluster cluster = new Cluster();
                        cluster.addPoint(photoId, location);
                        clusters.add(cluster);
                    }
                }
            }
        }
        return clusters;
    }

    /**
     * Determines if a location is within the bounds.
     * @param bounds The visible region of the map
     * @param location The location that should be tested
     * @return True if the location is within the bounds.
     */
    public static boolean isWithinBounds(VisibleRegion bounds, LatLng location) {
        // latLngBounds is the bounding box of the visible region. On a tilted or rotated map it
        // can contain points outside the visible area.
        return bounds.latLngBounds.contains(location);
    }

    /**
     * Creates a camera update that shows the locations of all given photos.
     * @param albumPhotoIds The photo ids that should be visible.
     * @return The camera update, or null if no ids are given.
     */
    public static CameraUpdate createBoundsUpdate(ArrayList<Integer> albumPhotoIds) {
        // An empty list returns null, and callers must handle that.
        if(albumPhotoIds.size() == 0) {
            return null;
        }
        // Every id's coordinates are included without a hasLocation check, so pass the ids through
        // filterExistingIds first.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(int id: albumPhotoIds) {
            final Photo photo = PhotoRepository.getPhoto(id);
            builder.include(new LatLng(photo.getLatitude(), photo.getLongitude()));
        }
        // Zero padding: the outermost photos sit on the map edge. This update requires that the
        // map has already been laid out.
        return CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
    }

    /**
     * Determines if one of the given photos has a valid location.
     * @return true if at least one of the photo ids has a valid location.
     */
    public static boolean hasLocatedPhoto(ArrayList<Integer> photoIds) {
        // Stops at the first located photo. An empty list gives false.
        for(Integer i: photoIds) {
            if (PhotoRepository.getPhoto(i).hasLocation()) {
                return true;
            }
        }
        return false;
    }
}
