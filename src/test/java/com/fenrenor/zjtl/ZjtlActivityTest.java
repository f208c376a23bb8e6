/*
 * Launches ZjtlActivity twice against a local GameServerStub. The first launch posts step 1 and
 * leaves the login count at 0. After a login count of 1 is stored, a second launch posts nothing
 * within a second.
 */
package com.fenrenor.zjtl;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenrenor.collect.CollectUserStep;
import com.fenrenor.data.GlobalInfo;
import com.fenrenor.data.ZjtlSQLiteHelper;
import com.fenrenor.stub.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the game's activity against the game's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZjtlActivityTest {
	@Test
	public void launchReportsStepOneUntilALoginIsRecorded() throws Exception {
		// Only form posts are needed here, so no folder of files is served.
		GameServerStub server = new GameServerStub(null);
		try {
			GlobalInfo.collectUserStepUrl = server.url("SetStep.ashx");
			// The URL and isDo are static, so they are set here rather than relying on an earlier
			// test.
			CollectUserStep.isDo = false;
			Context app = RuntimeEnvironment.getApplication();
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

			// setup() runs onCreate, which initializes the database and posts step 1 on a
			// background thread.
			Robolectric.buildActivity(ZjtlActivity.class).setup();
			assertEquals("1", server.steps.poll(5, SECONDS).get("step"));
			assertEquals(0, ZjtlSQLiteHelper.getInstance().getLoginCount());

			ZjtlSQLiteHelper.getInstance().setLoginCount(1);
			Robolectric.buildActivity(ZjtlActivity.class).setup();
			// The null from the timed poll shows that the stored login count suppressed the second
			// report.
			assertNull(server.steps.poll(1, SECONDS));
		} finally {
			// Stopping in finally releases the server even when an assertion fails.
			server.stop();
		}
	}
}
