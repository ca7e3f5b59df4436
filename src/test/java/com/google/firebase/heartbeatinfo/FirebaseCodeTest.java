/*
 * Checks two parts of the Firebase SDK that the app carries. The JSON data encoder writes a
 * string, a boolean and a Date at epoch zero as an array, and throws EncodingException for a plain
 * Object. The heartbeat reports COMBINED on the first request, NONE on a repeat and SDK for a
 * different SDK name.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In the heartbeat's package, to build it with the Context as its component factory does. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseCodeTest {
    @Test
    public void jsonEncoderWritesStringsBooleansAndDatesAndRejectsOtherTypes() {
        DataEncoder encoder = new JsonDataEncoderBuilder().build();
        assertEquals("[\"Nile\",true,\"1970-01-01T00:00:00.000Z\"]", encoder.encode(new Object[]{"Nile", true, new Date(0)}));
        assertThrows(EncodingException.class, () -> encoder.encode(new Object()));
    }

    @Test
    public void heartbeatIsCombinedOncePerDayThenNoneAndSdkOnlyForAnotherSdk() {
        HeartBeatInfo heartbeat = new DefaultHeartBeatInfo(RuntimeEnvironment.getApplication(), Collections.emptySet());
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-core"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-core"));
        // The order matters: fire-iid gets SDK rather than COMBINED because the fire-core call
        // above already took the combined heartbeat.
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-iid"));
    }
}
