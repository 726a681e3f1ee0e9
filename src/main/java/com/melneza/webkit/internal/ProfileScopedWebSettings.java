package com.melneza.webkit.internal;

/** Profile-scoped web settings. */
public interface ProfileScopedWebSettings {
    /**
     * Reports whether the profile controls the user agent.
     */
    boolean isUserAgentProfileControlled();
}
