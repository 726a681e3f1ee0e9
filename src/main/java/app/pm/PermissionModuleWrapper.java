/*
 * Forwards permission allowlist, module-info, suspension and device-upgrade queries to
 * single-purpose static helpers, passing each the inherited packageManager so the work runs
 * against the wrapped PackageManager. It sits in a chain: SourceMimeWrapper extends it and
 * QueryResourceWrapper extends SourceMimeWrapper, so each layer adds its own group of overrides on
 * top of PackageManagerWrapper.
 */
package app.pm;

import android._u317;
import android.content.pm.ModuleInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Set;

public class PermissionModuleWrapper extends PackageManagerWrapper{
    /**
     * Both arguments go straight to PackageManagerWrapper; the packageManager field that every
     * override below reads is not declared here but inherited from it.
     */
    public PermissionModuleWrapper(PackageManager pm, _u317 pluginApk) {
        super(pm, pluginApk);
    }

    @Override
    public boolean addWhitelistedRestrictedPermission(String packageName,String permName, int whitelistFlags) {
        // The helper's boolean result is returned unchanged, and restricted permissions get no
        // plugin-specific handling in this class.
        return RestrictedPermissionAdder.addWhitelistedRestrictedPermission(packageManager, packageName, permName, whitelistFlags);
    }

    @Override
    public List getInstalledModules(int flags) {
        return InstalledModulesGetter.getInstalledModules(packageManager, flags);
    }

    @Override
    public ModuleInfo getModuleInfo(String packageName,int flags) throws PackageManager.NameNotFoundException {
        // A NameNotFoundException raised by the helper propagates to the caller, as the signature
        // declares.
        return ModuleInfoGetter.getModuleInfo(packageManager,packageName,flags);
    }

    @Override
    public boolean getSyntheticAppDetailsActivityEnabled( String packageName){
        return SyntheticAppDetailsChecker.getSyntheticAppDetailsActivityEnabled(packageManager,packageName);
    }

    @Override
    public Set getWhitelistedRestrictedPermissions(String packageName, int flags) {
        return RestrictedPermissionsGetter.getWhitelistedRestrictedPermissions(packageManager, packageName, flags);
    }

    @Override
    public boolean isDeviceUpgrading() {
        return DeviceUpgradeCheck.isDeviceUpgrading(packageManager);
    }

    @Override
    public boolean isPackageSuspended(String packageName)
            throws PackageManager.NameNotFoundException {
        return PackageSuspendedCheck.isPackageSuspended(packageManager,packageName);
    }

    @Override
    public boolean removeWhitelistedRestrictedPermission(String packageName,String permName, int whitelistFlags) {
        return RestrictedPermissionRemover.removeWhitelistedRestrictedPermission(packageManager, packageName, permName, whitelistFlags);
    }
}
