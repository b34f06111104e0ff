/*
 * Gives tests a GoogleMap whose delegate is a dynamic proxy, so the screen's map calls land here
 * instead of in the Maps SDK. map() also puts proxies into the SDK's static bitmap and camera
 * factories. The delegate records the options and a proxy marker for each addMarker call in two
 * parallel lists, empties both on clear, and keeps the info-window and map click listeners the
 * screen sets. titles, tapInfoWindow and tapMap read that state, so they only work after the
 * screen has received map() and added markers or set listeners.
 */
package com.galridex.galridex;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's map: the Maps SDK draws nothing here, so the map handed to the screen is built
 * on a delegate that keeps the markers shown (added, or all removed by clear), as the SDK's map
 * would, and taps an info window or the map.
 */
public final class HostMap {
    /**
     * Runs parallel to options: index i in both lists comes from the same addMarker call, which
     * tapInfoWindow relies on to pair a title with its marker.
     */
    private final List<com.google.android.gms.internal.maps.zzx> markers = new ArrayList<>();
    public final List<MarkerOptions> options = new ArrayList<>();
    /**
     * Both listeners stay null until the screen registers them, and a later registration replaces
     * the earlier one.
     */
    private com.google.android.gms.maps.internal.zzad infoWindowClick;
    private com.google.android.gms.maps.internal.zzal mapClick;

    public GoogleMap map() {
        // The factory proxies make factory calls from the screen return an ObjectWrapper around a
        // plain Object rather than reaching the SDK.
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zzi.class, (m, a) -> ObjectWrapper.wrap(new Object())));
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (m, a) -> ObjectWrapper.wrap(new Object())));
        return new GoogleMap(proxy(IGoogleMapDelegate.class, (m, a) -> {
            // Clear leaves both listeners in place and falls through to return null.
            if (m.getName().equals("clear")) {
                options.clear();
                markers.clear();
            }
            if (m.getName().equals("addMarker")) {
                MarkerOptions o = (MarkerOptions) a[0];
                options.add(o);
                // The marker proxy answers zzi, zzk and zzl from the captured options and returns
                // null, or a primitive default, for any other method.
                com.google.android.gms.internal.maps.zzx marker = proxy(com.google.android.gms.internal.maps.zzx.class, (mm, aa) ->
                        mm.getName().equals("zzi") ? o.getPosition() : mm.getName().equals("zzk") ? o.getSnippet()
                                : mm.getName().equals("zzl") ? o.getTitle() : null);
                markers.add(marker);
                return marker;
            }
            if (m.getName().equals("setOnInfoWindowClickListener")) infoWindowClick = (com.google.android.gms.maps.internal.zzad) a[0];
            if (m.getName().equals("setOnMapClickListener")) mapClick = (com.google.android.gms.maps.internal.zzal) a[0];
            // The listener setters and every other delegate method also end here with null.
            return null;
        }));
    }

    public List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (MarkerOptions o : options) titles.add(o.getTitle());
        return titles;
    }

    /**
     * Taps the first marker whose title equals the argument, so later duplicates are never
     * reached. An unknown title ends in an AssertionError.
     */
    public void tapInfoWindow(String title) throws Exception {
        for (int i = 0; i < options.size(); i++) {
            if (title.equals(options.get(i).getTitle())) {
                infoWindowClick.zzb(markers.get(i));
                AppHost.idle(50);
                return;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    public void tapMap(LatLng point) throws Exception {
        mapClick.zzb(point);
        AppHost.idle(50);
    }

    /**
     * Lets the lambdas throw checked exceptions, which the Proxy handler passes on.
     */
    interface Answer {
        Object answer(java.lang.reflect.Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        // Object methods are answered without the Answer: equals and hashCode by identity, and
        // anything else, such as toString, with the interface name.
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getName();
            }
            Object value = answer.answer(m, a);
            // A null returned for a primitive return type would fail when the proxy unboxes it.
            // boolean, float, double, long and int therefore get false or zero instead.
            if (value == null && m.getReturnType().isPrimitive()) {
                Class<?> r = m.getReturnType();
                if (r == boolean.class) return false;
                if (r == float.class) return 0f;
                if (r == double.class) return 0d;
                if (r == long.class) return 0L;
                if (r == int.class) return 0;
            }
            return value;
        });
    }
}
