/*
 * Presents a PackageManager that passes most calls straight to a wrapped delegate, but answers
 * some lookups itself from the data held in pluginApk. Those lookups are text and XML resources,
 * Resources objects, ApplicationInfo, and provider info for a component or authority. A package
 * counts as the plugin's when its name equals either of two names held by pluginApk. The two final
 * fields are set once at construction and read by every override. wrap chooses the concrete class
 * from the running SDK level, and some calls go through static helper classes that receive the
 * delegate instead of calling it directly.
 */
package app.pm;

import android._u317;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

import java.util.List;

public class PackageManagerWrapper2 extends PackageManager {
  /**
   * Source of the plugin's answers: the overrides read its resources, its applicationInfo, its
   * provider lookups and its two package names from here, never from delegate.
   */
  public final _u317 pluginApk;
  /**
   * Handles every call that is not answered from pluginApk, and is also the argument passed to
   * each static helper class.
   */
  public final PackageManager delegate;

  /**
   * Neither argument is checked. A null pluginApk is only noticed later, as a NullPointerException
   * at the first isPluginPackage call.
   */
  public PackageManagerWrapper2(PackageManager delegate, _u317 pluginApk) {
    this.delegate = delegate;
    this.pluginApk = pluginApk;
  }

  // Picks the subclass that matches the running SDK level.
  public static PackageManagerWrapper2 wrap(PackageManager packageManager, _u317 pluginApk) {
    // The checks run from the highest threshold down, so the first match wins. For example, SDK 32
    // fails the 36, 35, 34 and 33 tests and stops at the 31 test, giving a SourceMimeWrapper.
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt >= 36) {
      return new PackageManagerProxy(packageManager, pluginApk);
    }
    if (sdkInt >= 35) {
      return new ExtendedPackageManagerProxy(packageManager, pluginApk);
    }
    if (sdkInt >= 34) {
      return new ParcelFdPackageManager(packageManager, pluginApk);
    }
    if (sdkInt >= 33) {
      return new QueryResourceWrapper(packageManager, pluginApk);
    }
    if (sdkInt >= 31) {
      return new SourceMimeWrapper(packageManager, pluginApk);
    }
    if (sdkInt >= 30) {
      return new ArchiveAwarePackageManager(packageManager, pluginApk);
    }
    if (sdkInt >= 29) {
      return new PermissionModuleWrapper(packageManager, pluginApk);
    }
    if (sdkInt >= 28) {
      return new PackageManagerWrapper(packageManager, pluginApk);
    }
    // Any level below 28 gets this base class itself, with none of the version-specific subclass
    // overrides.
    return new PackageManagerWrapper2(packageManager, pluginApk);
  }

  /**
   * Overrides that only return the delegate's result add no plugin handling, so a plugin package
   * is visible through them only if the delegate itself knows it.
   */
  @Override
  public PackageInfo getPackageInfo(String packageName, int flags)
      throws PackageManager.NameNotFoundException {
    return delegate.getPackageInfo(packageName, flags);
  }

  @Override
  public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags)
      throws PackageManager.NameNotFoundException {
    // Goes through VersionedPackageInfoGetter with the delegate rather than calling the delegate
    // directly, so the result and any NameNotFoundException come from that helper.
    return VersionedPackageInfoGetter.getPackageInfo(delegate, versionedPackage, flags);
  }

  @Override
  public String[] currentToCanonicalPackageNames(String[] names) {
    return delegate.currentToCanonicalPackageNames(names);
  }

  @Override
  public String[] canonicalToCurrentPackageNames(String[] names) {
    return delegate.canonicalToCurrentPackageNames(names);
  }

  @Override
  public Intent getLaunchIntentForPackage(String packageName) {
    return delegate.getLaunchIntentForPackage(packageName);
  }

  @Override
  public Intent getLeanbackLaunchIntentForPackage(String packageName) {
    return delegate.getLeanbackLaunchIntentForPackage(packageName);
  }

  @Override
  public int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
    return delegate.getPackageGids(packageName);
  }

  @Override
  public int[] getPackageGids(String packageName, int flags)
      throws PackageManager.NameNotFoundException {
    return delegate.getPackageGids(packageName, flags);
  }

  @Override
  public int getPackageUid(String packageName, int flags)
      throws PackageManager.NameNotFoundException {
    return delegate.getPackageUid(packageName, flags);
  }

  @Override
  public String[] getPackagesForUid(int uid) {
    return delegate.getPackagesForUid(uid);
  }

  @Override
  public String getNameForUid(int uid) {
    return delegate.getNameForUid(uid);
  }

  /**
   * The list comes only from the delegate; nothing from pluginApk is added to it.
   */
  @Override
  public List<PackageInfo> getInstalledPackages(int i) {
    return delegate.getInstalledPackages(i);
  }

  @Override
  public List<ApplicationInfo> getInstalledApplications(int flags) {
    return delegate.getInstalledApplications(flags);
  }

  @Override
  public List<PackageInfo> getPackagesHoldingPermissions(String[] strings, int i) {
    return delegate.getPackagesHoldingPermissions(strings, i);
  }

  @Override
  public int checkPermission(String string, String string1) {
    return delegate.checkPermission(string, string1);
  }

  @Override
  public int checkSignatures(String packageName1, String packageName2) {
    return delegate.checkSignatures(packageName1, packageName2);
  }

  @Override
  public int checkSignatures(int uid1, int uid2) {
    return delegate.checkSignatures(uid1, uid2);
  }

  @Override
  public boolean isPermissionRevokedByPolicy(String permName, String pkgName) {
    return delegate.isPermissionRevokedByPolicy(permName, pkgName);
  }

  @Override
  public boolean addPermission(PermissionInfo permissionInfo) {
    return delegate.addPermission(permissionInfo);
  }

  @Override
  public boolean addPermissionAsync(PermissionInfo permissionInfo) {
    return delegate.addPermissionAsync(permissionInfo);
  }

  @Override
  public void removePermission(String permName) {
    delegate.removePermission(permName);
  }

  @Override
  public PermissionInfo getPermissionInfo(String string, int i)
      throws PackageManager.NameNotFoundException {
    return delegate.getPermissionInfo(string, i);
  }

  @Override
  public List<PermissionInfo> queryPermissionsByGroup(String string, int i)
      throws PackageManager.NameNotFoundException {
    return delegate.queryPermissionsByGroup(string, i);
  }

  @Override
  public PermissionGroupInfo getPermissionGroupInfo(String s, int i)
      throws PackageManager.NameNotFoundException {
    return delegate.getPermissionGroupInfo(s, i);
  }

  @Override
  public List<PermissionGroupInfo> getAllPermissionGroups(int i) {
    return delegate.getAllPermissionGroups(i);
  }

  @Override
  public List<ResolveInfo> queryIntentServices(Intent intent, int i) {
    return delegate.queryIntentServices(intent, i);
  }

  @Override
  public List<ResolveInfo> queryIntentActivities(Intent intent, int i) {
    return delegate.queryIntentActivities(intent, i);
  }

  @Override
  public List<ResolveInfo> queryIntentActivityOptions(
      ComponentName caller, Intent[] specifics, Intent intent, int flags) {
    return delegate.queryIntentActivityOptions(caller, specifics, intent, flags);
  }

  @Override
  public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
    return delegate.queryBroadcastReceivers(intent, flags);
  }

  @Override
  public List<ResolveInfo> queryIntentContentProviders(Intent intent, int flags) {
    return delegate.queryIntentContentProviders(intent, flags);
  }

  @Override
  public ResolveInfo resolveService(Intent intent, int flags) {
    return delegate.resolveService(intent, flags);
  }

  @Override
  public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
    return delegate.queryContentProviders(processName, uid, flags);
  }

  @Override
  public InstrumentationInfo getInstrumentationInfo(ComponentName name, int flags)
      throws PackageManager.NameNotFoundException {
    return delegate.getInstrumentationInfo(name, flags);
  }

  @Override
  public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) {
    return delegate.queryInstrumentation(targetPackage, flags);
  }

  @Override
  public Drawable getDrawable(String packageName, int resId, ApplicationInfo appInfo) {
    return delegate.getDrawable(packageName, resId, appInfo);
  }

  @Override
  public Drawable getActivityIcon(ComponentName activityName)
      throws PackageManager.NameNotFoundException {
    return delegate.getActivityIcon(activityName);
  }

  @Override
  public Drawable getActivityIcon(Intent intent) throws PackageManager.NameNotFoundException {
    return delegate.getActivityIcon(intent);
  }

  @Override
  public Drawable getDefaultActivityIcon() {
    return delegate.getDefaultActivityIcon();
  }

  @Override
  public Drawable getApplicationIcon(ApplicationInfo info) {
    return delegate.getApplicationIcon(info);
  }

  @Override
  public Drawable getApplicationIcon(String packageName)
      throws PackageManager.NameNotFoundException {
    return delegate.getApplicationIcon(packageName);
  }

  @Override
  public Drawable getActivityBanner(ComponentName activityName)
      throws PackageManager.NameNotFoundException {
    return delegate.getActivityBanner(activityName);
  }

  @Override
  public Drawable getActivityBanner(Intent intent) throws PackageManager.NameNotFoundException {
    return delegate.getActivityBanner(intent);
  }

  @Override
  public Drawable getApplicationBanner(ApplicationInfo info) {
    return delegate.getApplicationBanner(info);
  }

  @Override
  public Drawable getApplicationBanner(String packageName)
      throws PackageManager.NameNotFoundException {
    return delegate.getApplicationBanner(packageName);
  }

  @Override
  public Drawable getActivityLogo(ComponentName activityName)
      throws PackageManager.NameNotFoundException {
    return delegate.getActivityLogo(activityName);
  }

  @Override
  public Drawable getActivityLogo(Intent intent) throws PackageManager.NameNotFoundException {
    return delegate.getActivityLogo(intent);
  }

  @Override
  public Drawable getApplicationLogo(ApplicationInfo info) {
    return delegate.getApplicationLogo(info);
  }

  @Override
  public Drawable getApplicationLogo(String packageName)
      throws PackageManager.NameNotFoundException {
    return delegate.getApplicationLogo(packageName);
  }

  @Override
  public Drawable getUserBadgedIcon(Drawable drawable, UserHandle user) {
    return delegate.getUserBadgedIcon(drawable, user);
  }

  @Override
  public Drawable getUserBadgedDrawableForDensity(
      Drawable drawable, UserHandle user, Rect badgeLocation, int badgeDensity) {
    return delegate.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity);
  }

  @Override
  public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
    return delegate.getUserBadgedLabel(label, user);
  }

  @Override
  public CharSequence getText(String packageName, int resid, ApplicationInfo appInfo) {
    // A matching name takes the plugin branch for any appInfo. appInfo is ignored there, and resid
    // is resolved only against the plugin's resources.
    if (isPluginPackage(packageName)) {
      // Resources.getText throws Resources.NotFoundException for an id that is not in these
      // resources, instead of returning null.
      return pluginApk._̅.getText(resid);
    }
    return delegate.getText(packageName, resid, appInfo);
  }

  @Override
  public XmlResourceParser getXml(String packageName, int resid, ApplicationInfo appInfo) {
    // Like getText, the plugin branch ignores appInfo and resolves resid only in the plugin's
    // resources.
    if (isPluginPackage(packageName)) {
      return pluginApk._̅.getXml(resid);
    }
    return delegate.getXml(packageName, resid, appInfo);
  }

  @Override
  public CharSequence getApplicationLabel(ApplicationInfo info) {
    return delegate.getApplicationLabel(info);
  }

  @Override
  public Resources getResourcesForActivity(ComponentName activityName)
      throws PackageManager.NameNotFoundException {
    return delegate.getResourcesForActivity(activityName);
  }

  @Override
  public Resources getResourcesForApplication(ApplicationInfo app)
      throws PackageManager.NameNotFoundException {
    // Matches on sourceDir rather than package name, so any ApplicationInfo whose sourceDir equals
    // the plugin's path gets the plugin resources whatever its packageName. A null app.sourceDir
    // makes equals false and falls through to the delegate, while a null plugin sourceDir throws
    // NullPointerException.
    if (pluginApk._̎.applicationInfo.sourceDir.equals(app.sourceDir)) {
      // Returns the same Resources instance on every match, not a new one.
      return pluginApk._̅;
    }
    return delegate.getResourcesForApplication(app);
  }

  @Override
  public Resources getResourcesForApplication(String packageName)
      throws PackageManager.NameNotFoundException {
    // Same shared Resources instance as the ApplicationInfo overload, chosen by name instead of by
    // sourceDir.
    if (isPluginPackage(packageName)) {
      return pluginApk._̅;
    }
    return delegate.getResourcesForApplication(packageName);
  }

  @Override
  public void verifyPendingInstall(int id, int response) {
    delegate.verifyPendingInstall(id, response);
  }

  @Override
  public void extendVerificationTimeout(int id, int verificationCodeAtTimeout,
      long millisecondsToDelay) {
    delegate.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
  }

  @Override
  public void setInstallerPackageName(String targetPackage, String installerPackageName) {
    delegate.setInstallerPackageName(targetPackage, installerPackageName);
  }

  @Override
  public String getInstallerPackageName(String packageName) {
    return delegate.getInstallerPackageName(packageName);
  }

  @Override
  public void addPackageToPreferred(String packageName) {
    delegate.addPackageToPreferred(packageName);
  }

  @Override
  public void removePackageFromPreferred(String packageName) {
    delegate.removePackageFromPreferred(packageName);
  }

  @Override
  public List<PackageInfo> getPreferredPackages(int flags) {
    return delegate.getPreferredPackages(flags);
  }

  @Override
  public void addPreferredActivity(
      IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
    delegate.addPreferredActivity(filter, match, set, activity);
  }

  @Override
  public void clearPackagePreferredActivities(String packageName) {
    delegate.clearPackagePreferredActivities(packageName);
  }

  @Override
  public int getPreferredActivities(List<IntentFilter> outFilters,
      List<ComponentName> outActivities, String packageName) {
    return delegate.getPreferredActivities(outFilters, outActivities, packageName);
  }

  @Override
  public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags) {
    delegate.setComponentEnabledSetting(componentName, newState, flags);
  }

  @Override
  public int getComponentEnabledSetting(ComponentName componentName) {
    return delegate.getComponentEnabledSetting(componentName);
  }

  @Override
  public void setApplicationEnabledSetting(String packageName, int newState, int flags) {
    delegate.setApplicationEnabledSetting(packageName, newState, flags);
  }

  @Override
  public int getApplicationEnabledSetting(String packageName) {
    return delegate.getApplicationEnabledSetting(packageName);
  }

  @Override
  public boolean isSafeMode() {
    return delegate.isSafeMode();
  }

  @Override
  public ApplicationInfo getApplicationInfo(String packageName, int flags)
      throws NameNotFoundException {
    // For the plugin package the flags argument is ignored; the delegate is never asked, so no
    // NameNotFoundException is thrown on this path.
    boolean isPluginPackage = isPluginPackage(packageName);
    if (isPluginPackage) {
      // A new ApplicationInfo is built from the stored one on each call. Assigning fields on the
      // returned object therefore leaves pluginApk's stored applicationInfo unchanged.
      ApplicationInfo applicationInfo = new ApplicationInfo(pluginApk._̎.applicationInfo);
      return applicationInfo;
    } else {
      return delegate.getApplicationInfo(packageName, flags);
    }
  }

  @Override
  public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
    return delegate.getPackageArchiveInfo(archiveFilePath, flags);
  }

  @Override
  public ActivityInfo getActivityInfo(ComponentName component, int flags)
      throws PackageManager.NameNotFoundException {
    return delegate.getActivityInfo(component, flags);
  }

  @Override
  public ActivityInfo getReceiverInfo(ComponentName component, int flags)
      throws NameNotFoundException {
    return delegate.getReceiverInfo(component, flags);
  }

  /**
   * The instant-app methods here and below all route through separate helper classes, each given
   * the delegate. Whatever those helpers return or throw is passed back unchanged.
   */
  @Override
  public boolean isInstantApp() {
    return InstantAppStateQuery.isInstantApp(delegate);
  }

  @Override
  public boolean isInstantApp(String packageName) {
    return InstantAppQuery.isInstantApp(delegate, packageName);
  }

  @Override
  public int getInstantAppCookieMaxBytes() {
    return InstantAppCookieLimit.getInstantAppCookieMaxBytes(delegate);
  }

  @Override
  public byte[] getInstantAppCookie() {
    return InstantAppCookieReader.getInstantAppCookie(delegate);
  }

  @Override
  public void clearInstantAppCookie() {
    InstantAppCookieClearer.clearInstantAppCookie(delegate);
  }

  @Override
  public ServiceInfo getServiceInfo(ComponentName component, int flags)
      throws NameNotFoundException {
    return delegate.getServiceInfo(component, flags);
  }

  @Override
  public ProviderInfo getProviderInfo(ComponentName component, int flags)
      throws NameNotFoundException {
    // component must not be null, because getPackageName is called on it before anything else.
    boolean isPluginPackage = isPluginPackage(component.getPackageName());
    ProviderInfo providerInfo = null;
    if (isPluginPackage) {
      // Looks the provider up by class name only. A null result here, for a plugin package whose
      // class is not found, is not an error.
      providerInfo = pluginApk._̒(component.getClassName());
    }
    // Falls back to the delegate in two cases: the package is not the plugin's, or the plugin has
    // no provider for that class. For example, a plugin package paired with an unknown class name
    // still reaches the delegate and may throw NameNotFoundException.
    if (providerInfo == null) {
      return delegate.getProviderInfo(component, flags);
    }
    // A copy is returned, so changes made by callers do not reach the ProviderInfo held by
    // pluginApk.
    return new ProviderInfo(providerInfo);
  }

  @Override
  public ProviderInfo resolveContentProvider(String name, int flags) {
    // Queried first for every authority name, with no package-name check. Any non-null result from
    // pluginApk wins over the delegate, and flags apply only to the delegate path.
    ProviderInfo providerInfo = pluginApk._̓(name);
    if (providerInfo != null) {
      // Copied for the same reason as in getProviderInfo.
      return new ProviderInfo(providerInfo);
    } else {
      return delegate.resolveContentProvider(name, flags);
    }
  }

  @Override
  public boolean hasSystemFeature(String name) {
    return delegate.hasSystemFeature(name);
  }

  @Override
  public boolean hasSystemFeature(String name, int version) {
    return delegate.hasSystemFeature(name, version);
  }

  @Override
  public List<SharedLibraryInfo> getSharedLibraries(int flags) {
    // Shared-library and changed-package queries are routed through helper classes that receive
    // the delegate, unlike the direct forwards around them.
    return SharedLibrariesGetter.getSharedLibraries(delegate, flags);
  }

  @Override
  public ChangedPackages getChangedPackages(int sequenceNumber) {
    return ChangedPackagesHelper.getChangedPackages(delegate, sequenceNumber);
  }

  @Override
  public FeatureInfo[] getSystemAvailableFeatures() {
    return delegate.getSystemAvailableFeatures();
  }

  @Override
  public String[] getSystemSharedLibraryNames() {
    return delegate.getSystemSharedLibraryNames();
  }

  @Override
  public ResolveInfo resolveActivity(Intent intent, int flags) {
    return delegate.resolveActivity(intent, flags);
  }

  @Override
  public boolean canRequestPackageInstalls() {
    // The install check, the category hint and the cookie update below also go through their own
    // helpers with the delegate. None of them consult pluginApk.
    return PackageInstallChecker.canRequestPackageInstalls(delegate);
  }

  @Override
  public void setApplicationCategoryHint(String packageName, int categoryHint) {
    CategoryHintSetter.setApplicationCategoryHint(delegate, packageName, categoryHint);
  }

  @Override
  public PackageInstaller getPackageInstaller() {
    return delegate.getPackageInstaller();
  }

  @Override
  public void updateInstantAppCookie(byte[] cookie) {
    InstantAppCookieUpdater.updateInstantAppCookie(delegate, cookie);
  }

  // True when the name matches either package name held by the wrapped package.
  public final boolean isPluginPackage(String packageName) {
    // A null packageName yields false, because String.equals(null) is false. The second name is
    // compared only when the first does not match, and a null first name in pluginApk throws
    // NullPointerException.
    return pluginApk._̍.equals(packageName) || pluginApk._̐.equals(packageName);
  }
}
