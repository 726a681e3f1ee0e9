/*
 * Brings up the content providers and broadcast receivers declared in a plugin package inside the
 * current process, and keeps an outcome record for the components it looks at.
 * initializeComponents runs the work once, on the main thread: checkEnabled filters each provider
 * and receiver, initProvider instantiates providers and initReceiver registers receivers, while
 * activities and services are only recorded as skipped. Exceptions and linkage errors raised while
 * creating providers or receivers go through handleFailure, and every outcome ends in record,
 * which appends to descriptors and logs it. Plugin classes are loaded through the class loader of
 * pluginContext, while system services, package lookups and receiver registration go through
 * appContext.
 */
package app.pm;

import android._u312;
import android._u314;
import android._u317;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Instantiates the content providers and broadcast receivers declared by a plugin
 * package and records what happened to each declared component.
 */
public final class ComponentInitializer {

    /**
     * Built in the constructor from the wrapper and the apk; its class loader loads every plugin
     * class, and it is the context handed to each new provider.
     */
    public final _u312 pluginContext;
    /**
     * Base context of the wrapper, used for the package manager, the ActivityManager lookup and
     * every receiver registration and unregistration, so a receiver is always unregistered from
     * the same context it was registered on.
     */
    public final Context appContext;
    /**
     * Package description whose provider, receiver, activity and service arrays drive
     * initializeComponents.
     */
    public final _u317 apk;
    /**
     * Keeps a reference to every provider object that was created successfully, whether by the
     * factory path or by reflection.
     */
    public final List providerInstances = new ArrayList<>();
    /**
     * Receivers whose filters all registered; a receiver that failed partway is unregistered and
     * never added here.
     */
    public final List receiverInstances = new ArrayList<>();

    /**
     * ProviderDescriptor entries appended by record, one per call, in the order the components
     * were processed.
     */
    public final List descriptors = new ArrayList<>();
    /**
     * Set before any component is touched, so a second call returns at once even if the first one
     * threw partway through.
     */
    public boolean started;

    public ComponentInitializer(_u314 wrapper, _u317 apk) {
        this.apk = apk;
        this.appContext = wrapper.getBaseContext();
        this.pluginContext = new _u312(wrapper, apk);
    }

    /**
     * Must be called on the main thread; synchronized together with the started flag, so the whole
     * run happens at most once per instance.
     */
    public synchronized void initializeComponents() {
        // Any other thread gets an IllegalStateException before started is set, so a later call
        // from the main thread can still run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 166, 51, 537));
        }
        if (this.started) {
            return;
        }
            this.started = true;
            // Looked up once and shared by every checkEnabled call; if it is null, every provider
            // and receiver is recorded as WRONG_PROCESS.
            String processName = this.currentProcessName();
            // May be null, in which case initProvider falls back to reflective construction plus
            // attachInfo.
            ProviderInitMethod initMethod = ProviderInitMethod.find(this.pluginContext.getClassLoader());
            // Shared across all providers in this run, so an authority claimed by two providers of
            // the plugin is caught on the second one.
            Set set = new HashSet<>();
            if (this.apk._̎.providers != null) {
                // Sorted as a copy, so the package's own providers array keeps its order.
                List list = new ArrayList<>(Arrays.asList(this.apk._̎.providers));
                // Providers are created in the order given by InitOrderComparator, ahead of any
                // receiver registration.
                Collections.sort(list, new InitOrderComparator(this));
                Iterator<ProviderInfo> providerIterator = list.iterator();

                while(providerIterator.hasNext()) {
                    ProviderInfo providerInfo = providerIterator.next();
                    // Each provider's failure is absorbed by handleFailure, so one bad provider
                    // does not stop the rest, unless it throws a VirtualMachineError or
                    // ThreadDeath.
                    this.initProvider(providerInfo, processName, initMethod, set);
                }
            }

            if (this.apk._̎.receivers != null) {
                ActivityInfo[] receivers;
                int receiverCount = (receivers = this.apk._̎.receivers).length;

                for(int index = 0; index < receiverCount; ++index) {
                    ActivityInfo activityInfo = receivers[index];
                    this.initReceiver(activityInfo, processName);
                }
            }

            // Activities are never started here; each one only gets a SKIPPED entry with a fixed
            // reason.
            if (this.apk._̎.activities != null) {
                ActivityInfo[] activities;
                int activityCount = (activities = this.apk._̎.activities).length;

                for(int index = 0; index < activityCount; ++index) {
                    ActivityInfo activityInfo = activities[index];
                    this.record(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 0, 8, 2020), activityInfo, LogEvent.SKIPPED, com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 8, 66, 1490));
                }
            }

            // Services are likewise only recorded as SKIPPED, not created.
            if (this.apk._̎.services != null) {
                ServiceInfo[] services;
                int serviceCount = (services = this.apk._̎.services).length;

                for(int index = 0; index < serviceCount; ++index) {
                    ServiceInfo serviceInfo = services[index];
                    // The reason text appends the service's process name and whether bit 2 of its
                    // flags is set, which in ServiceInfo is FLAG_ISOLATED_PROCESS; for example
                    // flags 3 gives true and flags 1 gives false.
                    this.record(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 74, 7, 1208), serviceInfo, LogEvent.SKIPPED, com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 81, 74, 1609) + serviceInfo.processName + com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 155, 11, 2059) + ((serviceInfo.flags & 2) != 0));
                }
            }

    }

    /**
     * Returns true only when the component and its application are both enabled and the component
     * declares the current process; each false result also records why, under the given marker.
     */
    public final boolean checkEnabled(String marker, ComponentInfo ci, String processName) {
        // Both disabled cases below record the same DISABLED message.
        if (!ci.enabled) {
            this.record(marker, ci, LogEvent.DISABLED, com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 244, 24, 1126));
            return false;
        } else if (!ci.applicationInfo.enabled) {
            this.record(marker, ci, LogEvent.DISABLED, com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 244, 24, 1126));
            return false;
        } else if (processName == null || !processName.equals(ci.processName)) {
            this.record(marker, ci, LogEvent.WRONG_PROCESS, com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 217, 17, 2148) + ci.processName + com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 234, 10, 2814) + processName);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Turns a construction or registration failure into a FAILED record plus an error log, except
     * for errors that must not be swallowed.
     */
    public final void handleFailure(String marker, ComponentInfo ci, Throwable tt) {
        // Reflective newInstance wraps exceptions thrown by the constructor, so one level is
        // unwrapped to record the real cause.
        if (tt instanceof InvocationTargetException) {
            InvocationTargetException invocationException = (InvocationTargetException)tt;
            tt = invocationException.getTargetException();
        }

        // VirtualMachineError (such as OutOfMemoryError) and ThreadDeath are rethrown without a
        // record, so they reach the caller of initializeComponents.
        if (tt instanceof VirtualMachineError) {
            throw (VirtualMachineError)tt;
        } else if (tt instanceof ThreadDeath) {
            throw (ThreadDeath)tt;
        } else {
            // The record uses the throwable's toString, while the log call also carries the full
            // stack trace.
            this.record(marker, ci, LogEvent.FAILED, tt.toString());
            String message = com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 268, 33, 1551) + ci.name;
            Log.e(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 301, 10, 3164), message, tt);
        }
    }

    /**
     * Returns the name of this process, or null when it cannot be determined; initializeComponents
     * calls it once per run.
     */
    public final String currentProcessName() {
        // From API 28 the name is read through ProcessNameProvider; older releases scan the
        // running processes instead.
        if (Build.VERSION.SDK_INT >= 28) {
            return ProcessNameProvider.getProcessName();
        } else {
            // The service name comes from StringDecoder.decode and the result is cast to
            // ActivityManager; a null manager or a null process list both lead to null.
            ActivityManager activityManager = (ActivityManager)this.appContext.getSystemService(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 311, 8, 2118));
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager != null ? activityManager.getRunningAppProcesses() : null;
            if (processes == null) {
                return null;
            } else {
                Iterator<ActivityManager.RunningAppProcessInfo> processIterator = processes.iterator();

                while(processIterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = processIterator.next();
                    // Matches the entry whose pid is this process's pid; if none matches, the loop
                    // ends and null is returned.
                    if (info.pid == android.os.Process.myPid()) {
                        return info.processName;
                    }
                }

                return null;
            }
        }
    }

    /**
     * Single sink for outcomes: each call creates one ProviderDescriptor from the marker, the
     * component class name, the event and the detail text, keeps it in descriptors and logs it at
     * info level.
     */
    public final void record(String marker, ComponentInfo ci, LogEvent event, String s) {
        ProviderDescriptor providerDescriptor = new ProviderDescriptor(marker, ci.name, event, s);
        this.descriptors.add(providerDescriptor);
        Log.i(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 319, 10, 2635), providerDescriptor.toString());
    }

    /**
     * Creates one provider unless it is filtered out, its authorities clash, or the system already
     * serves it; all exceptions and linkage errors end in handleFailure rather than escaping.
     */
    public final void initProvider(ProviderInfo providerInfo, String s, ProviderInitMethod queryDispatcher, Set set) {
        String tag = com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 329, 8, 2885);
        if (this.checkEnabled(tag, providerInfo, s)) {
            try {
                // The authority string may list several authorities, and each one is checked
                // before anything is created.
                String[] authorities = providerInfo.authority.split(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 337, 1, 1372));
                int authorityCount = authorities.length;

                for(int index = 0; index < authorityCount; ++index) {
                    String authority = authorities[index];
                    // A false result from add means an earlier provider in this run, or an earlier
                    // entry of this one, already claimed the authority; the exception is caught
                    // below and recorded as FAILED.
                    if (!set.add(authority)) {
                        throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 439, 28, 3196) + authority);
                    }

                    // Asks the system which provider, if any, already owns this authority.
                    ProviderInfo info = this.appContext.getPackageManager().resolveContentProvider(authority, 0);
                    if (info != null) {
                        // A different package or class behind the authority is a conflict and
                        // fails this provider.
                        if (!info.packageName.equals(providerInfo.packageName) || !info.name.equals(providerInfo.name)) {
                            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 407, 29, 2018) + info.packageName + com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 436, 1, 1671) + info.name + com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 437, 2, 498) + authority);
                        }

                        // The system already resolves this authority to this very provider.
                        String detail = com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 338, 31, 2260) + authority + com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 369, 38, 1007);
                        // Returns without creating an instance, so authorities later in this
                        // provider's list are neither checked nor added to the shared set.
                        this.record(tag, providerInfo, LogEvent.ALREADY_REGISTERED, detail);
                        return;
                    }
                }

                // A factory method found in the plugin class loader takes priority over direct
                // construction.
                if (queryDispatcher != null) {
                    // A null result from the factory is treated as a failure and recorded as
                    // FAILED.
                    Object provider = queryDispatcher.instantiate(this.pluginContext, providerInfo);
                    if (provider == null) {
                        throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 515, 29, 2935));
                    }

                    this.providerInstances.add(provider);
                    this.record(tag, providerInfo, LogEvent.FACTORY_CREATED, providerInfo.authority + com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 467, 48, 2572));
                    return;
                }

                // Needs a public or accessible no-argument constructor; a constructor that throws
                // arrives wrapped in InvocationTargetException and is unwrapped by handleFailure.
                ContentProvider contentProvider = (ContentProvider)this.loadClassWithInnerFallback(providerInfo.name).getDeclaredConstructor((Class[])null).newInstance((Object[])null);
                // attachInfo binds the provider to pluginContext and its ProviderInfo, and runs
                // the provider's onCreate.
                contentProvider.attachInfo(this.pluginContext, providerInfo);
                this.providerInstances.add(contentProvider);
                this.record(tag, providerInfo, LogEvent.CREATED, providerInfo.authority + com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 544, 59, 2482));
            } catch (Exception exception) {
                this.handleFailure(tag, providerInfo, exception);
            } catch (LinkageError linkageError) {
                this.handleFailure(tag, providerInfo, linkageError);
            }

        }
    }

    /**
     * Registers one instance of the receiver class for every intent filter declared for it, and
     * rolls back the registrations if any filter fails.
     */
    public final void initReceiver(ActivityInfo activityInfo, String s) {
        String tag = com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 603, 8, 775);
        if (this.checkEnabled(tag, activityInfo, s)) {
            // The filters are looked up by the receiver's class name in apk._̒ and cast to
            // IntentFilter one by one below.
            List list = (List)this.apk._̒.get(activityInfo.name);
            // A receiver with no filters could never be called, so it is recorded as SKIPPED
            // without loading its class.
            if (list == null || list.isEmpty()) {
                this.record(tag, activityInfo, LogEvent.SKIPPED, com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 800, 82, 2305));
            } else {
                BroadcastReceiver receiver;
                // Creation failures return right away, since nothing has been registered yet.
                try {
                    Class cls = this.loadClassWithInnerFallback(activityInfo.name);
                    receiver = (BroadcastReceiver)cls.getDeclaredConstructor(null).newInstance(null);
                } catch (Exception e) {
                    this.handleFailure(tag, activityInfo, e);
                    return;
                } catch (LinkageError linkageError) {
                    this.handleFailure(tag, activityInfo, linkageError);
                    return;
                }

                // Set once a filter has been registered, so a later failure can undo it.
                boolean registered = false;
                try {
                    Iterator filterIterator = list.iterator();

                    while(filterIterator.hasNext()) {
                        IntentFilter intentFilter = (IntentFilter)filterIterator.next();
                        // A filter with no actions fails the whole receiver with
                        // IllegalArgumentException, which also undoes filters registered earlier
                        // in this loop.
                        if (intentFilter.countActions() == 0) {
                            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 686, 29, 1935));
                        }

                        // From API 33 the export state is passed as a flag, so both exported and
                        // non-exported receivers can be registered.
                        if (Build.VERSION.SDK_INT >= 33) {
                            Context context = this.appContext;
                            String permission = activityInfo.permission;
                            boolean exported = activityInfo.exported;
                            // Context.RECEIVER_EXPORTED or Context.RECEIVER_NOT_EXPORTED
                            int flags;
                            if (exported) {
                                flags = 2;
                            } else {
                                flags = 4;
                            }

                            ReceiverRegistrar.registerReceiver(context, receiver, intentFilter, permission, null, flags);
                        } else {
                            // Before API 33 the four-argument registerReceiver takes no export
                            // flag, so a receiver declared not exported is recorded as SKIPPED
                            // instead of being registered without that restriction; this happens
                            // on the first filter, before anything is registered.
                            if (!activityInfo.exported) {
                                this.record(tag, activityInfo, LogEvent.SKIPPED, com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 611, 75, 2403));
                                return;
                            }

                            // The receiver's declared permission is passed along, so senders must
                            // hold it; a null permission means no check.
                            this.appContext.registerReceiver(receiver, intentFilter, activityInfo.permission, null);
                        }
                        registered = true;
                    }

                    // Reached only when every filter registered; for example three filters give a
                    // REGISTERED entry whose text starts with "3".
                    this.receiverInstances.add(receiver);
                    this.record(tag, activityInfo, LogEvent.REGISTERED, list.size() + com.melneza.webkit.internal.chromium.StringDecoder.decode(ComponentInitializer.codeTable, 715, 85, 1962));
                } catch (Exception exception) {
                    // unregisterReceiver removes every registration of this receiver object, so
                    // one call undoes all filters registered so far.
                    if (registered) {
                        try {
                            this.appContext.unregisterReceiver(receiver);
                        } catch (RuntimeException ignored) {
                            // already unregistered
                        }
                    }

                    this.handleFailure(tag, activityInfo, exception);
                } catch (LinkageError linkageError) {
                    if (registered) {
                        try {
                            this.appContext.unregisterReceiver(receiver);
                        } catch (RuntimeException ignored) {
                            // already unregistered
                        }
                    }

                    this.handleFailure(tag, activityInfo, linkageError);
                }

            }
        }
    }

    /**
     * Loads a class by name; if that fails, retries with the dots replaced by '$'
     * from the right, one at a time, so nested classes are found.
     */
    public final Class loadClassWithInnerFallback(String s) throws ClassNotFoundException {
        // The name is tried as given first; fallbacks run only after a ClassNotFoundException.
        try {
            return this.pluginContext.getClassLoader().loadClass(s);
        } catch (ClassNotFoundException notFound) {
            // Each retry builds on the previous candidate, so a.b.Outer.Inner is tried as
            // a.b.Outer$Inner, then a.b$Outer$Inner, then a$b$Outer$Inner.
            String candidate = s;

            while(true) {
                // 46 is the character code of '.'.
                int dotIndex = candidate.lastIndexOf(46);
                // A name with no dot left, or only a leading one, ends the search, and the first
                // ClassNotFoundException is rethrown, not the last retry's.
                if (dotIndex <= 0) {
                    throw notFound;
                }

                String nestedName = candidate.substring(0, dotIndex) + "$" + candidate.substring(dotIndex + 1);

                try {
                    return this.pluginContext.getClassLoader().loadClass(nestedName);
                } catch (ClassNotFoundException ignored) {
                    // The failed candidate becomes the base for replacing the next dot to the
                    // left.
                    candidate = nestedName;
                }
            }
        }
    }

    /**
     * Shared source for every StringDecoder.decode call in this class, which supplies all of its
     * log tags, record markers and messages.
     */
    private static final short[] codeTable = new short[]{
            1957, 1927, 1936, 1933, 1938, 1933, 1936, 1949, 1410, 1459, 1440, 1441, 1463, 1462, 1522, 1469, 1468, 1470, 1451, 1513,
            1522, 1441, 1446, 1459, 1440, 1446, 1427, 1457, 1446, 1467, 1444, 1467, 1446, 1451, 1522, 1440, 1463, 1443, 1447, 1467,
            1440, 1463, 1441, 1522, 1459, 1522, 1440, 1463, 1461, 1467, 1441, 1446, 1463, 1440, 1463, 1462, 1522, 1427, 1457, 1446,
            1467, 1444, 1467, 1446, 1451, 1522, 1469, 1440, 1522, 1442, 1440, 1469, 1450, 1451, 1259, 1245, 1226, 1230, 1233, 1243,
            1245, 1561, 1576, 1595, 1594, 1580, 1581, 1641, 1574, 1575, 1573, 1584, 1650, 1641, 1594, 1597, 1576, 1595, 1597, 1638,
            1579, 1568, 1575, 1581, 1638, 1571, 1574, 1579, 1641, 1594, 1580, 1595, 1599, 1568, 1578, 1580, 1594, 1641, 1595, 1580,
            1592, 1596, 1568, 1595, 1580, 1641, 1594, 1584, 1594, 1597, 1580, 1572, 1641, 1595, 1580, 1582, 1568, 1594, 1597, 1595,
            1576, 1597, 1568, 1574, 1575, 1650, 1641, 1593, 1595, 1574, 1578, 1580, 1594, 1594, 1652, 2087, 2091, 2146, 2168, 2148,
            2151, 2154, 2175, 2158, 2159, 2102, 596, 632, 631, 624, 639, 636, 618, 621, 569, 624, 631, 624, 621, 624, 632, 629, 624,
            611, 632, 621, 624, 630, 631, 569, 628, 620, 618, 621, 569, 619, 620, 631, 569, 630, 631, 569, 621, 625, 636, 569, 628,
            632, 624, 631, 569, 621, 625, 619, 636, 632, 637, 2080, 2049, 2055, 2056, 2053, 2070, 2049, 2048, 2116, 2068, 2070, 2059,
            2055, 2049, 2071, 2071, 2137, 2770, 2782, 2717, 2699, 2700, 2700, 2715, 2704, 2698, 2755, 1058, 1039, 1045, 1031, 1028,
            1034, 1027, 1026, 1094, 1039, 1032, 1094, 1042, 1038, 1027, 1094, 1035, 1031, 1032, 1039, 1024, 1027, 1045, 1042, 1612,
            1632, 1634, 1663, 1632, 1633, 1642, 1633, 1659, 1583, 1638, 1633, 1638, 1659, 1638, 1646, 1635, 1638, 1653, 1646, 1659,
            1638, 1632, 1633, 1583, 1641, 1646, 1638, 1635, 1642, 1643, 1589, 1583, 3096, 3096, 3089, 3133, 3122, 3125, 3130, 3129,
            3119, 3112, 2087, 2085, 2098, 2095, 2096, 2095, 2098, 2111, 2575, 2575, 2566, 2602, 2597, 2594, 2605, 2606, 2616, 2623,
            2837, 2871, 2858, 2867, 2860, 2849, 2848, 2871, 1383, 2197, 2232, 2214, 2225, 2229, 2224, 2221, 2292, 2237, 2234, 2215,
            2208, 2229, 2232, 2232, 2225, 2224, 2292, 2230, 2221, 2292, 2208, 2236, 2225, 2292, 2227, 2229, 2233, 2225, 2286, 2292,
            980, 975, 927, 899, 922, 904, 902, 897, 975, 898, 906, 923, 910, 907, 910, 923, 910, 975, 902, 924, 975, 897, 896, 923,
            975, 925, 906, 902, 897, 902, 923, 902, 910, 899, 902, 917, 906, 907, 1955, 1943, 1942, 1930, 1933, 1936, 1931, 1942,
            1947, 1986, 1923, 1934, 1936, 1927, 1923, 1926, 1947, 1986, 1920, 1927, 1934, 1933, 1932, 1925, 1937, 1986, 1942, 1933,
            1986, 1704, 456, 466, 3128, 3081, 3084, 3088, 3093, 3103, 3101, 3080, 3097, 3164, 3084, 3088, 3081, 3099, 3093, 3090,
            3164, 3101, 3081, 3080, 3092, 3091, 3086, 3093, 3080, 3077, 3142, 3164, 2615, 2604, 2639, 2659, 2658, 2680, 2665, 2658,
            2680, 2654, 2665, 2687, 2659, 2656, 2682, 2665, 2686, 2604, 2669, 2682, 2669, 2661, 2656, 2669, 2670, 2656, 2665, 2604,
            2661, 2658, 2604, 2680, 2660, 2661, 2687, 2604, 2684, 2686, 2659, 2671, 2665, 2687, 2687, 2604, 2659, 2658, 2656, 2677,
            2846, 2841, 2820, 2819, 2838, 2843, 2843, 2855, 2821, 2840, 2817, 2846, 2835, 2834, 2821, 2903, 2821, 2834, 2819, 2818,
            2821, 2841, 2834, 2835, 2903, 2841, 2818, 2843, 2843, 2441, 2450, 2525, 2524, 2545, 2496, 2519, 2515, 2502, 2519, 2450,
            2513, 2515, 2526, 2526, 2519, 2518, 2441, 2450, 2545, 2525, 2524, 2502, 2519, 2524, 2502, 2528, 2519, 2497, 2525, 2526,
            2500, 2519, 2496, 2450, 2496, 2519, 2517, 2523, 2497, 2502, 2496, 2515, 2502, 2523, 2525, 2524, 2450, 2503, 2524, 2515,
            2500, 2515, 2523, 2526, 2515, 2512, 2526, 2519, 853, 866, 868, 866, 878, 881, 866, 885, 2337, 2310, 2309, 2316, 2321,
            2310, 2371, 2338, 2355, 2346, 2371, 2384, 2384, 2371, 2311, 2330, 2317, 2306, 2318, 2314, 2304, 2371, 2321, 2310, 2308,
            2314, 2320, 2327, 2321, 2306, 2327, 2314, 2316, 2317, 2371, 2304, 2306, 2317, 2317, 2316, 2327, 2371, 2309, 2306, 2314,
            2327, 2315, 2309, 2326, 2319, 2319, 2330, 2371, 2310, 2317, 2309, 2316, 2321, 2304, 2310, 2371, 2310, 2331, 2323, 2316,
            2321, 2327, 2310, 2311, 2398, 2309, 2306, 2319, 2320, 2310, 2013, 2026, 2028, 2026, 2022, 2041, 2026, 2045, 1967, 2025,
            2022, 2019, 2043, 2026, 2045, 1967, 2023, 2030, 2044, 1967, 2017, 2016, 1967, 2030, 2028, 2043, 2022, 2016, 2017, 1930,
            1996, 1987, 1990, 2014, 1999, 2008, 2009, 1937, 1930, 1989, 1988, 1990, 2003, 1930, 2013, 1986, 1987, 1990, 1999, 1930,
            2014, 1986, 1987, 2009, 1930, 2010, 2008, 1989, 1993, 1999, 2009, 2009, 1930, 1987, 2009, 1930, 1995, 1990, 1987, 2012,
            1999, 1937, 1930, 1999, 2002, 2010, 1990, 1987, 1993, 1987, 2014, 1927, 1993, 1989, 1991, 2010, 1989, 1988, 1999, 1988,
            2014, 1930, 1992, 2008, 1989, 1995, 1998, 1993, 1995, 2009, 2014, 2009, 1930, 2015, 1988, 2009, 2015, 2010, 2010, 1989,
            2008, 2014, 1999, 1998, 2383, 2414, 2337, 2408, 2415, 2421, 2404, 2415, 2421, 2348, 2407, 2408, 2413, 2421, 2404, 2419,
            2362, 2337, 2400, 2415, 2337, 2404, 2425, 2417, 2413, 2408, 2402, 2408, 2421, 2337, 2402, 2414, 2412, 2417, 2414, 2415,
            2404, 2415, 2421, 2337, 2403, 2419, 2414, 2400, 2405, 2402, 2400, 2418, 2421, 2337, 2402, 2400, 2415, 2415, 2414, 2421,
            2337, 2421, 2400, 2419, 2406, 2404, 2421, 2337, 2400, 2337, 2405, 2424, 2415, 2400, 2412, 2408, 2402, 2337, 2419, 2404,
            2402, 2404, 2408, 2423, 2404, 2419};
}
