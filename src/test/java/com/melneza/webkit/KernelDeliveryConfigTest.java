/*
 * Checks KernelDeliveryConfig.Builder: normalizing a built URL again leaves it unchanged, configs
 * compare by value, and bad URLs, bad identifiers or missing fields make build throw.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KernelDeliveryConfigTest {
    private static KernelDeliveryConfig.Builder valid() {
        return KernelDeliveryConfig.builder()
                .controlServiceUrl("https://updates.example.com/kernel")
                .applicationId("app-1")
                .channel("stable");
    }

    @Test
    public void buildNormalizesUrlOnceAndKeepsIdentifiers() {
        KernelDeliveryConfig config = valid().build();
        String url = config.getControlServiceUrl();
        // Building again from the normalized URL gives the same URL, so normalizing twice changes
        // nothing.
        assertEquals(url, valid().controlServiceUrl(url).build().getControlServiceUrl());
        assertEquals("app-1", config.getApplicationId());
        assertEquals("stable", config.getChannel());
        assertEquals(config, valid().build());
        assertEquals(config.hashCode(), valid().build().hashCode());
    }

    @Test
    public void buildRejectsUnusableUrls() {
        // A relative path, a query, user info, port 0 and an unparsable string are each rejected.
        for (String url : new String[] {"updates/kernel", "https://updates.example.com/?q=1",
                "https://user@updates.example.com/", "https://updates.example.com:0/", "%%"}) {
            assertThrows(url, IllegalArgumentException.class, () -> valid().controlServiceUrl(url).build());
        }
    }

    @Test
    public void buildRejectsBadIdentifiers() {
        // Leading whitespace, a tab and a 65-character channel are each rejected.
        assertThrows(IllegalArgumentException.class, () -> valid().applicationId(" app").build());
        assertThrows(IllegalArgumentException.class, () -> valid().channel("a\tb").build());
        assertThrows(IllegalArgumentException.class, () -> valid().channel("c".repeat(65)).build());
        // A builder with no fields set throws NullPointerException, not IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> KernelDeliveryConfig.builder().build());
    }
}
