package com.google.firebase.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.k.a;
import com.google.firebase.k.b_2;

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
        a encoder = new com.google.firebase.k.i.d_2().f();
        assertEquals("\"Nile\"", encoder.a("Nile"));
        assertEquals("true", encoder.a(Boolean.TRUE));
        assertEquals("\"1970-01-01T00:00:00.000Z\"", encoder.a(new Date(0)));
        assertThrows(b_2.class, () -> encoder.a(42));
    }

    @Test
    public void heartbeatIsCombinedOncePerDayThenNoneAndSdkOnlyForAnotherSdk() {
        f_2 heartbeat = new d_2(RuntimeEnvironment.getApplication(), Collections.emptySet());
        assertEquals(f_2.a.COMBINED, heartbeat.a("fire-core"));
        assertEquals(f_2.a.NONE, heartbeat.a("fire-core"));
        assertEquals(f_2.a.SDK, heartbeat.a("fire-iid"));
    }
}
