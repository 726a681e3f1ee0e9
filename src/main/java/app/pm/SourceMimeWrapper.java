/*
 * Routes install-source, MIME-group, auto-revoke allowlist and default-icon queries to static
 * helpers, giving each the inherited packageManager and returning its result unchanged. None of
 * these overrides consult the plugin APK. It extends PermissionModuleWrapper and is itself
 * extended by QueryResourceWrapper.
 */
package app.pm;

import android._u317;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Set;

public class SourceMimeWrapper extends PermissionModuleWrapper{
    public SourceMimeWrapper(PackageManager pm, _u317 pluginApk) {
        super(pm,pluginApk);
    }

    @Override
    public CharSequence getBackgroundPermissionOptionLabel() {
        return BackgroundPermissionLabel.getBackgroundPermissionOptionLabel(packageManager);
    }

    @Override
    public InstallSourceInfo getInstallSourceInfo(String packageName)
            throws PackageManager.NameNotFoundException{
        return InstallSourceGetter.getInstallSourceInfo(packageManager,packageName);
    }

    @Override
    public Set getMimeGroup(String mimeGroup) {
        return MimeGroupReader.getMimeGroup(packageManager, mimeGroup);
    }

    @Override
    public boolean isAutoRevokeWhitelisted() {
        return AutoRevokeCheck.isAutoRevokeWhitelisted(packageManager);
    }

    @Override
    public boolean isAutoRevokeWhitelisted(String packageName) {
        // The package-specific overload calls AutoRevokeAllowed.isAutoRevokeAllowed, a different
        // helper from the one the no-argument form uses, and returns its answer directly.
        return AutoRevokeAllowed.isAutoRevokeAllowed(packageManager, packageName);
    }

    @Override
    public boolean isDefaultApplicationIcon( Drawable drawable) {
        return DefaultIconCheck.isDefaultApplicationIcon(packageManager, drawable);
    }

    @Override
    public boolean setAutoRevokeWhitelisted(String packageName, boolean whitelisted) {
        return AutoRevokeWhitelister.setAutoRevokeWhitelisted(packageManager, packageName, whitelisted);
    }

    @Override
    public void setMimeGroup(String groupName, Set mimeTypes) {
        // The MIME type set goes to the helper as given, with no filtering here, and the method
        // reports no result.
        MimeGroupWriter.setMimeGroup(packageManager, groupName, mimeTypes);
    }
}
