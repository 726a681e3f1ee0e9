/*
 * Checks that an engine without profiles still answers every profile call. A WebView built with a
 * profile name gets the same profile id as one built without. Cookies set through that profile's
 * CookieManager can be read through the default one. Each asynchronous profile call reports
 * UNSUPPORTED, but only once the main looper runs.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On the system engine, which has no profiles: the contract's defaults answer. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    @Test
    public void profileCallsOnAnEngineWithoutProfilesAnswerUnsupportedOnTheMainThread() {
        SystemRuntime.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView work = new WebView(activity, "work");
        assertEquals("the engine gives it the default profile", new WebView(activity).getProfileId(), work.getProfileId());
        CookieManager.getInstance(work).setCookie("https://example.org", "a=1");
        // The cookie set through the "work" manager is expected back from the default instance, so
        // both managers share one cookie store here.
        assertEquals("a=1", CookieManager.getInstance().getCookie("https://example.org"));

        List<Object> results = new ArrayList<>();
        // Each callback appends its code in call order, so the single list comparison below checks
        // both the outcome and the delivery order of all four calls.
        WebView.deleteProfile("work", result -> results.add(result.getCode()));
        WebView.unloadProfile("work", result -> results.add(result.getCode()));
        WebView.getProfileEnv("work", env -> results.add(env.getResult().getCode()));
        WebView.updateProfileEnv("work", 0, ProfileNoiseSettings.disabled(), false,
                RequestedWithHeaderMode.NO_HEADER, ProfileDeviceSettings.builder().enabled(true).model("Pixel").build(),
                null, env -> results.add(env.getResult().getCode()));
        // Nothing has been added yet because the callbacks are posted to the main looper rather
        // than run inside the calls.
        assertTrue("results wait for the main looper", results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ProfileOperationResult.Code.UNSUPPORTED, ProfileOperationResult.Code.UNSUPPORTED,
                ProfileOperationResult.Code.UNSUPPORTED, ProfileOperationResult.Code.UNSUPPORTED), results);
        // "work" was used above, yet no profile is listed.
        assertTrue(WebView.listProfiles().isEmpty());
    }
}
