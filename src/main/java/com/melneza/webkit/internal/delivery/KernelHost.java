package com.melneza.webkit.internal.delivery;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The context the kernel runs in: the app's context, with the kernel's own code, resources and
 * assets.
 */
public final class KernelHost extends ContextWrapper {
    private final Resource resource;
    private final Resources resources;

    private KernelHost(Context base, Resource resource, Resources resources) {
        super(base);
        this.resource = resource;
        this.resources = resources;
    }

    /** resources may be null: the kernel's own are then loaded from its file. */
    public static KernelHost create(Context base, Resource resource, Resources resources)
            throws PackageManager.NameNotFoundException {
        if (resources == null) {
            ApplicationInfo info = resource.manifest.applicationInfo;
            info.sourceDir = resource.path();
            info.publicSourceDir = info.sourceDir;
            resources = base.getPackageManager().getResourcesForApplication(info);
        }
        return new KernelHost(base, resource, resources);
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        return resources.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return resource.loader;
    }
}
