/*
 * Checks PlatformActivityResultBridge: launch starts PlatformActivityResultActivity from the owner
 * activity, and that helper starts the request for a result. The result code and data come back to
 * the callback on the main looper. If the owner is destroyed first, the callback gets a cancelled
 * result instead.
 */
package com.melneza.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlatformActivityResultTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Each test gets its own owner activity, already set up, which launch needs in order to start
     * the helper.
     */
    private final ActivityController<Activity> owner = Robolectric.buildActivity(Activity.class).setup();

    /** The helper activity as the OS starts it from the owner's explicit intent. */
    private ActivityController<PlatformActivityResultActivity> startHelper(Intent request) {
        // launch returns a positive value when it started the helper; the callback records the
        // code and the data's action, or null.
        assertTrue(PlatformActivityResultBridge.launch(owner.get(), request,
                (code, data) -> results.add(code + " " + (data == null ? null : data.getAction()))) > 0);
        Intent started = shadowOf(owner.get()).getNextStartedActivity();
        assertNotNull("declared in the manifest",
                owner.get().getPackageManager().resolveActivity(started, 0));
        return Robolectric.buildActivity(PlatformActivityResultActivity.class, started).setup();
    }

    @Test
    public void theResultReachesTheCallbackOnTheMainThread() {
        PlatformActivityResultActivity helper = startHelper(new Intent(Intent.ACTION_GET_CONTENT)).get();
        ShadowActivity.IntentForResult forResult = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, forResult.intent.getAction());

        shadowOf(helper).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent("picked"));
        // The result is posted rather than delivered inside receiveResult, so nothing arrives
        // until the main looper idles.
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // RESULT_OK is -1, so the entry reads "-1 picked".
        assertEquals(List.of("-1 picked"), results);
        assertTrue(helper.isFinishing());
    }

    @Test
    public void aDestroyedOwnerCancelsTheRequest() {
        startHelper(new Intent(Intent.ACTION_PICK));
        owner.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the owner delivers RESULT_CANCELED, which is 0, with no data.
        assertEquals(List.of("0 null"), results);
    }
}
