/*
 * Checks that the host registers the TapTap plug-in and then GameIAP with SXPluginSDK, and that a
 * GameIAP registers only when Init is called.
 */
package com.jalretro.sxpluginsdk;

import static org.junit.Assert.*;

import com.jalretro.iap.google.GameIAP;
import com.jalretro.iap.google.billing.Security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostStartTest {
    private static List<ISXActivity> registered() {
        List<ISXActivity> plugins = new ArrayList<>();
        // Each registered plug-in is passed to the callback, so the list shows which plug-ins are
        // registered and in what order.
        SXPluginSDK.OnActivityEvent(plugins::add);
        return plugins;
    }

    @Test
    public void hostStartsBothPlugins() throws Exception {
        HostActivity host = Hosts.start(false, "cid", "a,b,c", "b").get();
        assertEquals(Arrays.asList(host.tap, host.iap), registered());
        assertFalse(host.iap.IsWorking());
        // Starting the host leaves the licence key as the empty string.
        assertEquals("", Security.BASE_64_ENCODED_PUBLIC_KEY);
        GameIAP iap = new GameIAP();
        assertFalse(registered().contains(iap));
        iap.Init("a", "");
        assertTrue(registered().contains(iap));
    }
}
