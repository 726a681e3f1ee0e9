/*
 * Handles binds to a service whose work is done by a host class reached by reflection. The first
 * bind takes a binder from a bundle extra in the intent and wraps it as a Resource. It then passes
 * the Resource descriptor's file descriptor to the host class and asks that class for the binder
 * returned to clients. Later binds must present an equal binder and get the same cached binder
 * back. On destroy, the host class gets a teardown call only if a binder was ever created.
 */
package com.melneza.webkit.internal.delivery;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.AbiChecker;



public class KernelProcessService extends Service {

    // Set on the first successful bind.
    private static Resource sharedInterface;
    /**
     * Wrapper built from the first accepted binder; it supplies the host class, the descriptor and
     * the manifest used at bind and at destroy.
     */
    private Resource kernelInterface;
    /**
     * Binder handed back to clients; it is set only at the end of a successful first bind, and it
     * also gates the teardown call in onDestroy.
     */
    private IBinder serviceBinder;
    /**
     * Binder from the first bind; each later caller's binder is compared with it by equals().
     */
    private IBinder boundBinder;

    @Override
    public IBinder onBind(Intent intent) {
        // The log tag and message prefix are read from encodedTable by offset and length; they are
        // used only in the success and failure logs below.
        String tag = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 0, 9, 2226);
        String log = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 9, 32, 2069);
        // Checked on every bind before the intent is read, so an unsupported ABI refuses repeat
        // binds as well as the first.
        if (!AbiChecker.isInitSupported()) {
            throw new SecurityException(AbiChecker.unsupportedMessage());
        }
        // The binder must sit inside a bundle extra; a missing bundle or a missing binder both end
        // in the SecurityException below.
        Bundle b = intent.getBundleExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 41, 31, 2551));
        IBinder sdkBinder = b == null ? null : b.getBinder(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 72, 6, 3083));
        if (sdkBinder == null) {
            throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 256, 30, 2098));
        }
        // Later binds must present the binder used by the first bind.
        if (serviceBinder != null) {
            if (!boundBinder.equals(sdkBinder)) {
                throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 78, 34, 530));
            }
            // Repeat binds return the cached binder without calling the host class again.
            return serviceBinder;
        }
        // boundBinder is assigned before any step that can fail, but serviceBinder stays null on
        // failure, so the next bind runs the whole setup again and replaces it.
        try {
            boundBinder = sdkBinder;
            kernelInterface = RemoteDelivery.fromBinder(sdkBinder);
            sharedInterface = kernelInterface;
            // Pass the descriptor's fd to the host class.
            KernelHost hostFacade = KernelHost.create(getApplicationContext(), kernelInterface, null);
            Class<?> hostClass = kernelInterface.getHostClass();
            // A static method taking one int is invoked with a null receiver and given the
            // descriptor's raw fd; this runs before the host class is asked for the service
            // binder.
            hostClass.getMethod(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 112, 22, 3237), int.class)
                .invoke(null, kernelInterface.descriptor.getFd());

            // Create the host service binder by reflection.
            serviceBinder = (IBinder) kernelInterface.getHostClass()
                .getMethod(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 134, 11, 703),
                    Service.class,
                    Context.class,
                    Intent.class)
                .invoke(null, this, hostFacade, intent);

            // The success log joins the manifest package name with this process's uid.
            String serviceName = kernelInterface.manifest.packageName;
            Log.i(tag, new StringBuilder(log)
                .append(serviceName).append(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 145, 5, 2095))
                .append(android.os.Process.myUid()).append(StringUtils.decodeShorts(encodedTable, 150, 17, 2734))
                .toString());
        } catch (Exception | LinkageError e) {
            // Any Exception or LinkageError from setup, including failures inside the reflected
            // host methods, is logged and rethrown as IllegalStateException with the cause kept.
            Log.e(tag, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 167, 48, 2510), e);
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 215, 41, 1209), e);
        }
        return serviceBinder;
    }

    @Override
    public void onDestroy() {
        // Teardown is attempted only when a bind produced a binder; a reflection failure is logged
        // and does not stop super.onDestroy() from running.
        if (serviceBinder != null) {
            try {
                kernelInterface.getHostClass().getMethod(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 286, 12, 544), new Class[0])
                    .invoke(null, new Object[0]);
            } catch (ReflectiveOperationException e) {
                Log.e(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 298, 9, 3205), com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 307, 24, 2255), e);
            }
        }
        super.onDestroy();
    }

    /**
     * Packed text for log tags, messages, extra keys and host method names, read by offset and
     * length through the decode calls above.
     */
    private static final short[] encodedTable = {
        2282, 2256, 2241, 2297, 2263, 2240, 2268, 2263, 2270, 2140, 2150, 2170, 2169, 2164, 2145, 2160, 2161, 2101, 2150, 2160,
        2151, 2147, 2172, 2166, 2160, 2101, 2147, 2160, 2151, 2172, 2163, 2172, 2160, 2161, 2101, 2167, 2144, 2172, 2169, 2161,
        2088, 2452, 2456, 2458, 2521, 2447, 2453, 2436, 2521, 2432, 2450, 2453, 2460, 2462, 2435, 2521, 2492, 2482, 2469, 2489,
        2482, 2491, 2472, 2485, 2488, 2488, 2467, 2468, 2467, 2469, 2486, 2471, 3177, 3193, 3172, 3168, 3182, 3193, 576, 631, 636,
        630, 631, 608, 631, 608, 562, 625, 627, 636, 636, 637, 614, 562, 625, 634, 627, 636, 629, 631, 562, 637, 613, 636, 631,
        608, 573, 624, 615, 635, 638, 630, 3270, 3274, 3275, 3267, 3276, 3266, 3280, 3287, 3264, 3307, 3268, 3281, 3276, 3283,
        3264, 3305, 3276, 3271, 3287, 3268, 3287, 3292, 732, 717, 730, 734, 715, 730, 764, 727, 726, 723, 731, 2063, 2138, 2118,
        2123, 2066, 2702, 2754, 2763, 2767, 2781, 2763, 2814, 2759, 2752, 2752, 2763, 2762, 2707, 2778, 2780, 2779, 2763, 2460,
        2475, 2464, 2474, 2475, 2492, 2475, 2492, 2542, 2476, 2465, 2465, 2490, 2493, 2490, 2492, 2479, 2494, 2542, 2472, 2479,
        2471, 2466, 2475, 2474, 2542, 2476, 2475, 2472, 2465, 2492, 2475, 2542, 2493, 2475, 2492, 2488, 2471, 2477, 2475, 2542,
        2470, 2479, 2464, 2474, 2465, 2472, 2472, 1263, 1244, 1227, 1232, 1247, 1232, 1244, 1245, 1177, 1234, 1244, 1227, 1239,
        1244, 1237, 1177, 1227, 1244, 1239, 1245, 1244, 1227, 1244, 1227, 1177, 1243, 1238, 1238, 1229, 1226, 1229, 1227, 1240,
        1225, 1177, 1247, 1240, 1232, 1237, 1244, 1245, 2175, 2139, 2113, 2113, 2139, 2140, 2133, 2066, 2138, 2141, 2113, 2118,
        2066, 2137, 2135, 2112, 2140, 2135, 2142, 2066, 2129, 2131, 2114, 2131, 2128, 2139, 2142, 2139, 2118, 2123, 580, 581, 595,
        596, 594, 591, 601, 611, 584, 585, 588, 580, 3293, 3303, 3318, 3278, 3296, 3319, 3307, 3296, 3305, 2205, 2218, 2209, 2219,
        2218, 2237, 2218, 2237, 2287, 2235, 2218, 2222, 2237, 2219, 2208, 2232, 2209, 2287, 2217, 2222, 2214, 2211, 2218, 2219
    };
}
