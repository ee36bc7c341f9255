/*
 * Delegates cluster queries, item additions and the size setting unchanged to the wrapped
 * algorithm, while meeting the camera-aware contract with a camera handler that does nothing.
 */
package cluster;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Set;

public class ForwardingClusterAlgorithm extends LockedClusterAlgorithm implements CameraAwareClusterAlgorithm {

    private ClusterAlgorithm delegate;

    public ForwardingClusterAlgorithm(ClusterAlgorithm delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Constant false, so camera moves never trigger reclustering through this wrapper.
     */
    @Override
    public boolean shouldRecluster() {
        return false;
    }

    @Override
    public Set getClusters(float zoom) {
        return delegate.getClusters(zoom);
    }

    @Override
    public boolean addItem(p5.b_2 item) {
        return delegate.addItem(item);
    }

    @Override
    public int getMinClusterSize() {
        return delegate.getMinClusterSize();
    }
}
