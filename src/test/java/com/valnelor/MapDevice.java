package com.valnelor;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the map renderer that Google Play services hands the app (absent under Robolectric, so
 * getMapAsync never answers): a GoogleMap over a delegate that draws nothing and keeps the markers added to it.
 */
public final class MapDevice {
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final GoogleMap map;

    public MapDevice() {
        BitmapDescriptorFactory.zza(blank(com.google.android.gms.internal.maps.zzk.class));
        CameraUpdateFactory.zza(blank(ICameraUpdateFactoryDelegate.class));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (name, args) -> {
            if (name.equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
            }
        }));
    }

    public List<String> titles() {
        List<String> out = new ArrayList<>();
        for (MarkerOptions m : markers) {
            out.add(m.getTitle());
        }
        return out;
    }

    interface Call {
        void on(String name, Object[] args);
    }

    private static <T> T blank(Class<T> type) {
        return proxy(type, (name, args) -> { });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            call.on(method.getName(), args);
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == long.class) return 0L;
            if (r.isInterface()) return blank(r);
            return null;
        });
    }
}
