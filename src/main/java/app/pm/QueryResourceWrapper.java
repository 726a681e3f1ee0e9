/*
 * Answers property, platform-permission, checksum and resource queries, mostly by delegating to
 * static helpers with the inherited packageManager. Two methods depend on the plugin. A resources
 * request whose ApplicationInfo sourceDir matches the plugin APK's is answered from pluginApk, and
 * so is a target-SDK request for which hasPackageInfo is true. The two permission-group lookups
 * hand the executor and callback through to their helpers and return nothing themselves.
 */
package app.pm;

import android._u317;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.security.cert.CertificateEncodingException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class QueryResourceWrapper extends SourceMimeWrapper{
    public QueryResourceWrapper(PackageManager pm, _u317 pluginApk) {
        super(pm,pluginApk);
    }

    @Override
    public void getGroupOfPlatformPermission(String permissionName, Executor executor, Consumer callback) {
        PlatformPermissionGroupLookup.getGroupOfPlatformPermission(packageManager, permissionName, executor, callback);
    }

    @Override
    public void getPlatformPermissionsForGroup(String permissionGroupName, Executor executor, Consumer callback) {
        PlatformPermissionGroupQuery.getPlatformPermissionsForGroup(packageManager, permissionGroupName, executor, callback);
    }

    @Override
    public PackageManager.Property getProperty(String propertyName, String packageName)
            throws PackageManager.NameNotFoundException {
        return PropertyLookup.getProperty(packageManager,propertyName,packageName);
    }

    @Override
    public PackageManager.Property getProperty(String propertyName, ComponentName component)
            throws PackageManager.NameNotFoundException {
        return ComponentPropertyLookup.getComponentProperty(packageManager,propertyName,component);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo app, Configuration config)
            throws PackageManager.NameNotFoundException {
        // Paths are compared by exact string equality, with equals called on the plugin path. A
        // null app.sourceDir therefore gives false and falls through to the system lookup instead
        // of throwing.
        String applicationDir = pluginApk._̎.applicationInfo.sourceDir;
        boolean isPathEqual = applicationDir.equals(app.sourceDir);

        // The plugin's own APK is answered with the plugin's resources
        if(isPathEqual){
            // Without an override configuration, the plugin's existing _̅ object is returned as is
            // rather than a new Resources.
            if(config == null){
                return pluginApk._̅;
            }
            // The new Configuration starts as a copy of the plugin resources' configuration, and
            // updateFrom overlays only the fields defined in config, so unset fields keep the
            // plugin's values. For example, a config that changes only orientation leaves the
            // plugin's locale in place.
            Configuration configuration = new Configuration(
                    pluginApk._̅.getConfiguration());
            configuration.updateFrom(config);
            // A fresh Resources is built over the plugin's assets and display metrics, so this
            // path does not change the shared _̅ object's configuration.
            return new Resources(pluginApk._̅.getAssets(),
                    pluginApk._̅.getDisplayMetrics(), configuration);
        }

        // Every application whose sourceDir differs from the plugin's is resolved by the wrapped
        // PackageManager through the helper.
        return ResourcesLookup.getResourcesForApplication(packageManager,app,config);
    }

    @Override
    public int getTargetSdkVersion(String packageName)
            throws PackageManager.NameNotFoundException {
        boolean hasPackageInfo = hasPackageInfo(packageName);
        int targetSdk;

        // When hasPackageInfo is true, the plugin's own targetSdkVersion is returned without
        // consulting the system.
        if(hasPackageInfo){
            return pluginApk._̎.applicationInfo.targetSdkVersion;
        }

        // Other packages are read through the wrapped PackageManager, and a NameNotFoundException
        // from the helper reaches the caller.
        targetSdk = TargetSdkReader.getTargetSdk(packageManager,packageName);
        return targetSdk;
    }

    @Override
    public List queryActivityProperty(String propertyName) {
        return ActivityPropertyQuery.getActivityProperty(packageManager, propertyName);
    }

    @Override
    public List queryApplicationProperty(String propertyName) {
        return ApplicationPropertyQuery.getApplicationProperty(packageManager, propertyName);
    }

    @Override
    public List queryProviderProperty(String propertyName) {
        return ProviderPropertyQuery.getProviderProperty(packageManager, propertyName);
    }

    @Override
    public List queryReceiverProperty(String propertyName) {
        return ReceiverPropertyQuery.getReceiverProperty(packageManager, propertyName);
    }

    @Override
    public List queryServiceProperty(String propertyName) {
        return ServicePropertyQuery.getServiceProperty(packageManager, propertyName);
    }

    @Override
    public void requestChecksums(String packageName, boolean includeSplits,
                                 int optional,
                                 List trustedInstallers,
                                 PackageManager.OnChecksumsReadyListener listener)
            throws PackageManager.NameNotFoundException,
            CertificateEncodingException{
        ChecksumRequester.requestChecksums(packageManager,packageName,includeSplits, optional,
                trustedInstallers, listener);
    }
}
