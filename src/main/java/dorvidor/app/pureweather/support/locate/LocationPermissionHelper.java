/*
 * request runs onGranted at once when fine location is already held. Otherwise it asks for fine
 * and coarse location through RxPermissions and runs onGranted after a grant, if the owner is
 * still alive.
 */
package dorvidor.app.pureweather.support.locate;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tbruyelle.rxpermissions2.RxPermissions;

/** Gets the location permission, then runs onGranted while the owner lives. */
public class LocationPermissionHelper {

    private final RxPermissions permissions;
    private final LifecycleOwner owner;
    private final Runnable onGranted;

    public LocationPermissionHelper(FragmentActivity activity, LifecycleOwner owner, Runnable onGranted) {
        permissions = new RxPermissions(activity);
        this.owner = owner;
        this.onGranted = onGranted;
    }

    /** Runs onGranted when the permission is held or once it is given. */
    public void request() {
        // Only the fine permission is checked here, and onGranted then runs synchronously inside
        // request.
        if (permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            onGranted.run();
            return;
        }
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    // granted is true only if every requested permission was given; the state
                    // check skips onGranted when the owner has been destroyed by then.
                    if (granted && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        onGranted.run();
                    }
                });
    }
}
