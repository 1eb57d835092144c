/*
 * Shows a Google map whose markers are clusters of the photo ids in IMAGES_TO_SHOW, next to a
 * horizontal strip of photos. onCreate fills the strip with the focused ids that still exist and
 * requests the map. onMapReady registers the listeners and, after layout, fits the camera to the
 * focused photos. Each time the camera stops, onCameraIdle reclusters, redraws every marker and
 * lists all of their photos in the strip, and a marker tap narrows the strip to that cluster. Each
 * activity lifecycle callback is forwarded to mapView.
 */
package com.syvelor.memories.Activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapters.MapGridAdapter;
import app.memories.model.Cluster;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syvelor.memories.CustomViews.RoundedCornerMapView;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.MapUtils;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.RecyclerViewHelper;

import java.util.ArrayList;

/**
 * Map of the located photos among IMAGES_TO_SHOW, opened on those of IMAGES_TO_FOCUS, with a strip
 * of the photos in view below it.
 */
public class LocationsActivity extends BaseFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    private RoundedCornerMapView mapView;
    /**
     * Null until onMapReady; the camera and marker listeners are registered only after it is set,
     * so they never see null.
     */
    private GoogleMap map;
    private MapGridAdapter adapter;
    /**
     * Candidate ids for markers, clustered again on every camera idle.
     */
    private ArrayList<Integer> imagesToShow;
    /**
     * Used twice: as the first strip contents and as the bounds for the first camera move.
     */
    private ArrayList<Integer> focusedIds;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.locations);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        imagesToShow = (ArrayList<Integer>) getIntent().getSerializableExtra("IMAGES_TO_SHOW");
        focusedIds = MapUtils.filterExistingIds(
                (ArrayList<Integer>) getIntent().getSerializableExtra("IMAGES_TO_FOCUS"));

        // The strip starts with the focused photos, so it is filled even if the map never gets
        // ready.
        RecyclerView photoStrip = findViewById(R.id.mapRecyclerView);
        photoStrip.setLayoutManager(RecyclerViewHelper.createLinearLayoutManager(this, RecyclerView.HORIZONTAL));
        adapter = new MapGridAdapter(this, focusedIds);
        photoStrip.setAdapter(adapter);

        mapView = findViewById(R.id.mapView);
        // The map view must get onCreate with the saved state before getMapAsync is called.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    private void showInStrip(ArrayList<Integer> ids) {
        // Replaces the strip's whole list, so a full data-set change is signalled.
        adapter.setItems(ids);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Both listeners are set only here, so neither callback fires before map exists.
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(this);
        // A bounds update needs the map laid out, so it is posted to run after layout.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                CameraUpdate update = MapUtils.createBoundsUpdate(focusedIds);
                // A null update leaves the camera where the map first opened.
                if (update != null)
                    map.moveCamera(update);
            }
        });
    }

    @Override
    public void onCameraIdle() {
        // Clustering depends on the zoom and the visible region, so it is redone whenever the
        // camera settles.
        ArrayList<Cluster> clusters = MapUtils.clusterPhotos(imagesToShow,
                map.getCameraPosition().zoom, map.getProjection().getVisibleRegion());
        ArrayList<Integer> idsInView = new ArrayList<>();
        // Drops every old marker first so clusters from the previous view do not linger.
        map.clear();
        for (Cluster cluster : clusters) {
            // Each pin bitmap is built from the cluster's first photo and its photo count.
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(cluster.getCentroid())
                    .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.createPinBitmap(this,
                            PhotoRepository.getPhoto(cluster.getFirstId()), cluster.getPhotoIds().size()))));
            // Tagging each marker with its Cluster lets onMarkerClick read the photo ids back.
            marker.setTag(cluster);
            idsInView.addAll(cluster.getPhotoIds());
        }
        // Lists the photos of all visible clusters, in cluster order, replacing any cluster chosen
        // earlier by a tap.
        showInStrip(idsInView);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The cast relies on every marker having been tagged with a Cluster in onCameraIdle.
        showInStrip(((Cluster) marker.getTag()).getPhotoIds());
        // Consumed, so the camera stays and the strip keeps the cluster's photos.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // On the pause, stop and destroy side the map view is told before super; on the start and
        // resume side, after it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves into the same bundle that onCreate later passes back to it.
        mapView.onSaveInstanceState(outState);
    }
}
