/*
 * Puts the stand-in native library (stubs/native/kernel_bridge.c, built into target/native) where
 * NativeKernelBridge loads it from: on java.library.path, under the name the bridge asks for. That
 * name is held encoded, so it is not written here: a throwaway class loader runs the bridge's own
 * loading once and hears the name through findLibrary.
 */
package nativebridge;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class NativeBridgeStandIn {
    private static final String BRIDGE = "com.melneza.webkit.internal.delivery.NativeKernelBridge";

    private NativeBridgeStandIn() {
    }

    public static synchronized void install() throws IOException {
        File folder = new File(System.getProperty("java.library.path").split(File.pathSeparator)[0]);
        String[] asked = new String[1];
        List<URL> classPath = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            try {
                classPath.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IOException(e);
            }
        }
        try (URLClassLoader probe = new URLClassLoader(classPath.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected String findLibrary(String name) {
                asked[0] = name;
                return new File(folder, "absent").getAbsolutePath();
            }
        }) {
            Class.forName(BRIDGE, true, probe);
        } catch (ClassNotFoundException | LinkageError expected) {
            // The probe never loads a library; it only hears the name.
        }
        if (asked[0] == null) {
            throw new IOException("The bridge asked for no library");
        }
        Files.copy(new File(folder, System.mapLibraryName("kernelbridge")).toPath(),
                new File(folder, System.mapLibraryName(asked[0])).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
