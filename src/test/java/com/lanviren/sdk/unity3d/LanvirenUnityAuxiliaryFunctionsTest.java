/*
 * Checks that eventJSON parses the attribute text as JSON and hands the event to Lanviren.event,
 * which logs it under the tag Lanviren.
 */
package com.lanviren.sdk.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LanvirenUnityAuxiliaryFunctionsTest {

    @Test
    public void eventJSONHandsOnTheNameAndParsedJson() {
        LanvirenUnityAuxiliaryFunctions.eventJSON("level_complete", "{ \"level\" : 3 }");
        // JSONObject.toString drops the spaces in the input, which shows that the text was parsed
        // rather than passed on as it was.
        assertEquals("event level_complete {\"level\":3}", ShadowLog.getLogsForTag("Lanviren").get(0).msg);
    }

    @Test
    public void jsonThatDoesNotParseSendsNothing() {
        LanvirenUnityAuxiliaryFunctions.eventJSON("level_complete", "{level");
        assertTrue(ShadowLog.getLogsForTag("Lanviren").isEmpty());
    }
}
