/*
 * Adds camera-position callbacks and a recluster query to the clustering contract.
 */
package cluster;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraAwareClusterAlgorithm extends ClusterAlgorithm {
    void onCameraChange(CameraPosition cameraPosition);

    boolean shouldRecluster();
}
