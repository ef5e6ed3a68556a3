/*
 * start walks GPS, then network. The first enabled provider with a cached fix delivers it at once;
 * otherwise each enabled provider is asked for updates. The first fix from any source removes all
 * update requests and is reverse-geocoded inside an Observable, and the resulting Location goes to
 * the registered listener. Destroying the lifecycle owner calls stop, which cancels both the
 * updates and any pending geocoding.
 */
package dorvidor.app.pureweather.support.locate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.imhanjie.app.core.util.common.LogUtils;
import com.imhanjie.app.network.rx.RxSchedulers;

import dorvidor.app.pureweather.model.locate.Location;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** LocationClient on LocationManager and Geocoder; stops when the owner is destroyed. */
public class ALocationClientImpl implements LocationClient, LocationListener {

    private final Context context;
    private final LocationManager locationManager;
    private Listener listener;
    private Disposable geocoding;

    public ALocationClientImpl(Context context, LifecycleOwner owner) {
        // Only the application context is kept, so the client holds no reference to an Activity.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The cast picks which observer interface the lambda implements.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                stop();
            }
        });
    }

    @Override
    public void registerLocationListener(Listener listener) {
        this.listener = listener;
    }

    /** Takes an enabled provider's last known location, else its first fix. */
    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                android.location.Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    return;
                }
                // Zero time and distance ask for every update. The loop goes on, so GPS and
                // network may both be registered until the first fix removes them.
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void stop() {
        locationManager.removeUpdates(this);
        if (geocoding != null) {
            geocoding.dispose();
        }
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        locationManager.removeUpdates(this);
        // registerLocationListener must have been called before a fix arrives, since the listener
        // is used without a check.
        geocoding = Observable.fromCallable(() -> toLocation(fix))
                .compose(RxSchedulers.applyObservable())
                .subscribe(location -> listener.onLocated(location), e -> LogUtils.d("定位失败: " + e));
    }

    // Abstract before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private Location toLocation(android.location.Location fix) {
        // Starts as a blank Address, so when lookup fails or finds nothing the place names are
        // null but the coordinates are still delivered.
        Address address = new Address(Locale.getDefault());
        try {
            // Asks for at most one address; getFromLocation blocks and runs on whichever scheduler
            // applyObservable sets.
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            LogUtils.d("地址解析失败: " + e);
        }
        return new Location(fix.getLatitude(), fix.getLongitude(),
                address.getAdminArea(), address.getLocality(), address.getSubLocality());
    }
}
