/*
 * Checks what the LocalyticsPlugin singleton passes to Localytics by reading back the line that
 * the Localytics class logs under its tag for each call. Each test starts from a fresh singleton
 * with the game activity already built, so session state and log lines from another test do not
 * carry over.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocalyticsPluginTest {
    private ActivityController<UnityPlayerActivity> game;
    private LocalyticsPlugin plugin;

    @Before
    public void startGame() throws Exception {
        // _instance is the lazily created singleton in LocalyticsPluginBase; setting it to null
        // through reflection makes instance() build a new plugin for this test.
        Field instance = LocalyticsPluginBase.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The activity is built before instance() so that UnityPlayer.currentActivity already
        // holds it, and the log is cleared afterwards so that only the test body's calls are
        // counted.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        plugin = LocalyticsPlugin.instance();
        ShadowLog.clear();
    }

    private static List<String> sent() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics"))
            calls.add(item.msg);
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void initTracksTheActivityLifeCycle() {
        plugin.init();
        assertEquals(Arrays.asList("integrate com.ObreVik.fantasticchefs"), sent());
        game.pause().resume();
        // Pausing and then resuming the activity is expected to close the session and upload, then
        // open it and upload again, with no startSession call.
        assertEquals(Arrays.asList("closeSession", "upload", "openSession", "upload"), sent());
    }

    @Test
    public void startedSessionClosesOnPauseAndReopensOnResume() {
        plugin.startSession();
        assertEquals(Arrays.asList("openSession", "upload"), sent());
        LocalyticsPlugin.onPause();
        assertEquals(Arrays.asList("closeSession", "upload"), sent());
        LocalyticsPlugin.onResume();
        assertEquals(Arrays.asList("openSession", "upload"), sent());
    }

    @Test
    public void pauseAndResumeBeforeStartSessionDoNothing() {
        LocalyticsPlugin.onPause();
        LocalyticsPlugin.onResume();
        assertEquals(Arrays.asList(), sent());
    }

    @Test
    public void playerDataReachesTheSdk() {
        plugin.setCustomerId("chef-42");
        plugin.setProfileAttribute("kitchen", "pastry");
        plugin.setValueForIdentifier("email", "chef@example.com");
        plugin.setCustomDimension(2, "free");
        plugin.setLoggingEnabled(true);
        assertEquals(Arrays.asList("setCustomerId chef-42", "setProfileAttribute kitchen pastry",
                "setIdentifier email chef@example.com", "setCustomDimension 2 free", "setLoggingEnabled true"), sent());
    }

    @Test
    public void eventsAndScreensAreTaggedWithTheirJsonAttributes() {
        plugin.tagEvent("start");
        plugin.tagEventWithAttributes("win", "{\"level\":3}");
        plugin.tagEventWithAttributesAndCustomerValue("buy", "{\"item\":\"pan\"}", 5);
        plugin.tagScreen("menu");
        // The JSON attributes arrive as a map of strings, so {"level":3} prints as {level=3}, and
        // the customer value 5 follows it.
        assertEquals(Arrays.asList("tagEvent start", "tagEvent win {level=3}", "tagEvent buy {item=pan} 5",
                "tagScreen menu"), sent());
    }

    @Test
    public void attributesThatAreNotJsonStillTagTheEvent() {
        plugin.tagEventWithAttributes("win", "level 3");
        plugin.tagEventWithAttributesAndCustomerValue("buy", "[1]", 5);
        // Neither text is a JSON object ("[1]" is an array), so fromJSON in LocalyticsPluginBase
        // catches the parse failure and returns an empty map, printed as {}, and the event is
        // still tagged.
        assertEquals(Arrays.asList("tagEvent win {}", "tagEvent buy {} 5"), sent());
    }
}
