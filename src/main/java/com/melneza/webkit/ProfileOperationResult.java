package com.melneza.webkit;

/**
 * The outcome of an operation on a profile: deleting or unloading it, or changing its
 * environment (ProfileEnvResult carries one too), with the engine's message.
 */
public final class ProfileOperationResult {
    public enum Code {
        SUCCESS,
        /** No profile has that id. */
        NOT_FOUND,
        /** A WebView still uses the profile. */
        IN_USE,
        /** The environment changed since the version the caller gave. */
        VERSION_CONFLICT,
        /** The engine has no profiles. */
        UNSUPPORTED,
        FAILED
    }

    private final Code code;
    private final String message;

    public ProfileOperationResult(Code code, String message) {
        this.code = code;
        this.message = message;
    }

    public Code getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == Code.SUCCESS;
    }
}
