/*
 * Builds a GoogleMap whose delegate is a dynamic proxy: addMarker, clear and the marker's zzo keep
 * markers up to date, and setOnCamera* calls store the app's listeners for drag. asMapsModule puts
 * a proxy into the SDK's static zzc field, answering zzf and zzg with fragment and view delegates
 * whose getMapAsync posts this map's delegate on the main looper. It must be called before the
 * app's map fragment or view is created, and removeMapsModule clears the field again afterwards.
 * Calls nobody answers fall back to defaults by return type through proxy.
 */
package com.valnelor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzp;
import com.google.android.gms.maps.internal.zzt;
import com.google.android.gms.maps.internal.zzv;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test stand-in for the map renderer that Google Play services hands the app (absent under Robolectric, so
 * getMapAsync never answers): a GoogleMap over a delegate that draws nothing and keeps the markers on it.
 * {@link #asMapsModule()} also serves it as the maps module that the maps SDK loads from Play services, so that the
 * app's own MapFragment / MapView getMapAsync answers with this map.
 */
public final class MapDevice {
    /**
     * The options of each marker added, in the order added; the marker's zzo or a clear removes
     * them.
     */
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final GoogleMap map;
    /** Whether a map fragment or view of the app has been handed this map through getMapAsync. */
    public volatile boolean handed;
    private final IGoogleMapDelegate delegate;
    /**
     * The app's camera listeners, keyed by the delegate method name that set them.
     */
    private final Map<String, Object> listeners = new HashMap<>();
    /**
     * Latitude 0, longitude 0, zoom 0 until drag moves it.
     */
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);

    public MapDevice() {
        // Both factories are given do-nothing proxies, so the app's calls into them get the
        // default answers of proxy.
        BitmapDescriptorFactory.zza(blank(com.google.android.gms.internal.maps.zzk.class));
        CameraUpdateFactory.zza(blank(ICameraUpdateFactoryDelegate.class));
        // Only addMarker, clear, getCameraPosition and the setOnCamera* calls are answered here;
        // all others get proxy's defaults.
        delegate = proxy(IGoogleMapDelegate.class, (name, args) -> {
            if (name.equals("addMarker")) {
                MarkerOptions options = (MarkerOptions) args[0];
                markers.add(options);
                // the marker's own delegate: Marker.remove() calls its zzo
                return proxy(com.google.android.gms.internal.maps.zzaj.class, (call, a) -> {
                    if (call.equals("zzo")) markers.remove(options);
                    return null;
                });
            } else if (name.equals("clear")) {
                markers.clear();
            } else if (name.equals("getCameraPosition")) {
                return camera;
            } else if (name.startsWith("setOnCamera")) {
                listeners.put(name, args[0]);
            }
            return null;
        });
        // The map the test and the app share; its delegate is the proxy above.
        map = new GoogleMap(delegate);
    }

    /** Serves this map as the maps module of Play services (the SDK keeps its loaded module in zzcc's creator). */
    public MapDevice asMapsModule() throws ReflectiveOperationException {
        // A static field, so this affects every map created until removeMapsModule sets it to
        // null.
        creator().set(null, proxy(com.google.android.gms.maps.internal.zzf.class, (name, args) -> {
            // zzf answers with a fragment delegate and zzg with a view delegate, each made for the
            // Context unwrapped from the first argument.
            if (name.equals("zzf")) return mapPart(IMapFragmentDelegate.class, (Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            if (name.equals("zzg")) return mapPart(IMapViewDelegate.class, (Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            return null;
        }));
        return this;
    }

    /** Takes the served maps module away again (the SDK's static state outlives a test). */
    public static void removeMapsModule() throws ReflectiveOperationException {
        // Clears the static field so that no later test gets this instance's map.
        creator().set(null, null);
    }

    private static Field creator() throws ReflectiveOperationException {
        // The field is private, so it is found by name and made accessible.
        Field f = com.google.android.gms.maps.internal.zzcc.class.getDeclaredField("zzc");
        f.setAccessible(true);
        return f;
    }

    /** A map fragment's or map view's delegate: an empty view, and this map handed on the main thread. */
    private <T> T mapPart(Class<T> type, Context context) {
        // One empty view per delegate, returned for both onCreateView and getView.
        FrameLayout view = new FrameLayout(context);
        return proxy(type, (name, args) -> {
            if (name.equals("onCreateView") || name.equals("getView")) return ObjectWrapper.wrap(view);
            if (name.equals("getMap")) return delegate;
            if (name.equals("getMapAsync")) {
                // Posted rather than called at once, so the app's callback runs on the main thread
                // only when the looper is idled, after getMapAsync has returned.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        ((zzat) args[0]).zzb(delegate);
                        // Set only after the callback returned without an exception.
                        handed = true;
                    } catch (RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
            return null;
        });
    }

    /** The user drags the map until its centre is at lat, lng and lets go: the camera listeners the app set hear it. */
    public void drag(double lat, double lng) throws RemoteException {
        ((zzv) listeners.get("setOnCameraMoveStartedListener")).zzb(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        // The app sees the move start 500 ms of looper time before the camera changes.
        AppDriver.idle(500);
        // Keeps the current zoom; only the centre moves.
        camera = CameraPosition.fromLatLngZoom(new LatLng(lat, lng), camera.zoom);
        ((zzt) listeners.get("setOnCameraMoveListener")).zzb();
        ((zzp) listeners.get("setOnCameraIdleListener")).zzb();
    }

    /**
     * Titles in the order the markers were added, including null titles.
     */
    public List<String> titles() {
        List<String> out = new ArrayList<>();
        for (MarkerOptions m : markers) {
            out.add(m.getTitle());
        }
        return out;
    }

    /** What a delegate call answers; null for the plain default. */
    interface Call {
        /**
         * name is the called method's name and args its arguments, null for a method that takes
         * none.
         */
        Object on(String name, Object[] args);
    }

    /**
     * Every call gets proxy's default answer.
     */
    private static <T> T blank(Class<T> type) {
        return proxy(type, (name, args) -> null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        // The proxy answers all of the interface's methods, including equals, hashCode and
        // toString, through call.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            Object answer = call.on(method.getName(), args);
            // A non-null answer wins; otherwise the method's return type picks the default.
            if (answer != null) return answer;
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == long.class) return 0L;
            // An interface return gets a new blank proxy, so chained calls go on without a
            // NullPointerException.
            if (r.isInterface()) return blank(r);
            // null for void and for other object types.
            return null;
        });
    }
}
