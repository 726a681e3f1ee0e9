/*
 * Answers PackageManager queries for packages and components by passing each call, with the
 * wrapped PackageManager, to a static helper class specific to that method. Three methods first
 * ask the hosted plugin: getApplicationInfo when hasPackage accepts the name, getProviderInfo when
 * hasPackage accepts the component's package, and resolveContentProvider for any authority. On
 * those paths a hit from the plugin is returned as a new instance built by the Android copy
 * constructor. A miss falls back to the same kind of helper the other methods use.
 */
package app.pm;

import android._u317;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VersionedPackage;

import java.util.List;

/**
 * Every override reads wrapped and plugin as members inherited from QueryResourceWrapper; the
 * constructor only passes them up.
 */
public class PackageManagerProxy extends QueryResourceWrapper {
    public PackageManagerProxy(PackageManager wrapped, _u317 plugin) {
        super(wrapped, plugin);
    }

    /**
     * This is the single-target form, routed to PackageQueryChecker, while the array form in
     * ExtendedPackageManagerProxy uses PackageQueryCheck, so the two overloads go through
     * different helpers.
     */
    @Override
    public boolean canPackageQuery(String sourcePackageName, String targetPackageName) throws PackageManager.NameNotFoundException {
        return PackageQueryChecker.canPackageQuery(wrapped, sourcePackageName, targetPackageName);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
        return ActivityInfoLookup.getActivityInfo(wrapped, component, flags);
    }

    /**
     * When hasPackage accepts packageName, flags is ignored and the caller gets a separate
     * ApplicationInfo instance rather than the stored one. Otherwise the name and flags go to
     * ApplicationInfoLookup, whose NameNotFoundException propagates.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String packageName, ApplicationInfoFlags flags) throws PackageManager.NameNotFoundException {
        // The hosted package is answered from the plugin's own package info
        if (hasPackage(packageName)) return new ApplicationInfo(plugin._̎.applicationInfo);
        else return ApplicationInfoLookup.getApplicationInfo(wrapped, packageName, flags);
    }

    /**
     * This class adds no plugin entry to either installed list; whatever the helpers return is
     * passed back as is.
     */
    @Override
    public List<ApplicationInfo> getInstalledApplications(ApplicationInfoFlags flags) {
        return InstalledApplicationsQuery.getInstalledApplications(wrapped, flags);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(PackageInfoFlags flags) {
        return InstalledPackagesQuery.getInstalledPackages(wrapped, flags);
    }

    @Override
    public IntentSender getLaunchIntentSenderForPackage(String packageName) {
        return LaunchIntentSenderHelper.getLaunchIntentSender(wrapped, packageName);
    }

    @Override
    public PackageInfo getPackageArchiveInfo(String archiveFilePath, PackageInfoFlags flags) {
        return ArchivePackageInfoLookup.getPackageArchiveInfo(wrapped, archiveFilePath, flags);
    }

    @Override
    public int[] getPackageGids(String packageName, PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        return PackageGidsQuery.getPackageGids(wrapped, packageName, flags);
    }

    /**
     * Neither getPackageInfo overload consults the plugin, unlike getApplicationInfo, so the two
     * can disagree for the hosted package.
     */
    @Override
    public PackageInfo getPackageInfo(VersionedPackage versionedPackage, PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        return VersionedPackageInfoLookup.getVersionedPackageInfo(wrapped, versionedPackage, flags);
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        return PackageInfoLookup.getPackageInfo(wrapped, packageName, flags);
    }

    @Override
    public int getPackageUid(String packageName, PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        return PackageUidLookup.getPackageUid(wrapped, packageName, flags);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, PackageInfoFlags flags) {
        return PermissionHolderQuery.getPermissionHolders(wrapped, permissions, flags);
    }

    /**
     * Two checks run in order: hasPackage on the component's package, then plugin._̒ with the
     * class name. Only when both succeed does the plugin answer, and flags is unused on that path.
     * Example: a class that plugin._̒ returns null for, in an accepted package, still ends at
     * ProviderInfoGetter, the same call as for an unrelated package.
     */
    @Override
    public ProviderInfo getProviderInfo(ComponentName component, ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
        if (hasPackage(component.getPackageName())) {
            ProviderInfo providerInfo = plugin._̒(component.getClassName());

            return providerInfo != null ? new ProviderInfo(providerInfo) : ProviderInfoGetter.getProviderInfo(wrapped, component, flags);
        } else return ProviderInfoGetter.getProviderInfo(wrapped, component, flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
        return ReceiverInfoGetter.getReceiverInfo(wrapped, component, flags);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
        return ServiceInfoLookup.getServiceInfo(wrapped, component, flags);
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibraries(PackageInfoFlags flags) {
        return SharedLibraryQuery.getSharedLibraries(wrapped, flags);
    }

    /**
     * The query methods from here on return the helper's list unchanged, with no plugin entries
     * merged in.
     */
    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, ResolveInfoFlags flags) {
        return BroadcastReceiverQuery.queryBroadcastReceivers(wrapped, intent, flags);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String processName, int uid, ComponentInfoFlags flags) {
        return ContentProviderQuery.queryContentProviders(wrapped, processName, uid, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, ResolveInfoFlags flags) {
        return IntentActivityQuery.queryIntentActivities(wrapped, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller, List<Intent> specifics, Intent intent, ResolveInfoFlags flags) {
        return IntentActivityOptionsQuery.queryIntentActivityOptions(wrapped, caller, specifics, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, ResolveInfoFlags flags) {
        return IntentContentProviderQuery.queryIntentContentProviders(wrapped, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, ResolveInfoFlags flags) {
        return ServiceQuery.queryIntentServices(wrapped, intent, flags);
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, ResolveInfoFlags flags) {
        return ActivityResolver.resolveActivity(wrapped, intent, flags);
    }

    /**
     * Unlike getProviderInfo, no hasPackage check guards this lookup. Every authority goes to
     * plugin._̓ first, so a non-null hit overrides what the wrapped PackageManager would resolve,
     * and flags matter only on the fallback.
     */
    @Override
    public ProviderInfo resolveContentProvider(String authority, ComponentInfoFlags flags) {
        ProviderInfo providerInfo = plugin._̓(authority);

        return providerInfo != null ? new ProviderInfo(providerInfo) : ContentProviderResolver.resolveContentProvider(wrapped, authority, flags);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, ResolveInfoFlags flags) {
        return ServiceResolver.resolveService(wrapped, intent, flags);
    }

    /**
     * The whole list goes to one helper call; nothing is filtered for the hosted package here.
     */
    @Override
    public void setComponentEnabledSettings(List<ComponentEnabledSetting> settings) {
        ComponentEnabler.setComponentEnabledSettings(wrapped, settings);
    }
}
