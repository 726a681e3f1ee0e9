package com.melneza.webkit.internal.delivery;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.ParcelFileDescriptor;

import com.melneza.webkit.internal.chromium.ChromiumConstants;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;

/**
 * An installed kernel as one process sees it: the open kernel file, the package manifest it
 * carries, and its entry class, which is both the engine provider and the kernel process host.
 */
public final class Resource {
    /** Where the delivery leaves the installed kernel, under the app's data folder. */
    static final String KERNEL_FILE = "xbs_kernel.apk";

    public final ParcelFileDescriptor descriptor;
    public final PackageInfo manifest;
    final ClassLoader loader;

    Resource(ParcelFileDescriptor descriptor, PackageInfo manifest) {
        this.descriptor = descriptor;
        this.manifest = manifest;
        this.loader = new PathClassLoader(path(), Resource.class.getClassLoader());
    }

    public static File kernelFile(Context context) {
        return new File(context.getDataDir(), KERNEL_FILE);
    }

    /** The kernel installed for this app, opened read-only. */
    public static Resource installed(Context context) throws IOException {
        File file = kernelFile(context);
        PackageInfo manifest = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        if (manifest == null) {
            throw new IOException("Not a kernel package: " + file);
        }
        return new Resource(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), manifest);
    }

    /** The kernel file as this process reaches it, through its descriptor. */
    String path() {
        return "/proc/self/fd/" + descriptor.getFd();
    }

    public Class<?> getHostClass() throws ClassNotFoundException {
        return loader.loadClass(ChromiumConstants.PROVIDER_CLASS);
    }
}
