/*
 * Tests CollectUserStep.httpCollect against a local GameServerStub, whose queue receives each
 * posted form. The post runs on a background thread, so every test reads the form with a timed
 * poll.
 */
package com.fenrenor.collect;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenrenor.data.GlobalInfo;
import com.fenrenor.data.ZjtlSQLiteHelper;
import com.fenrenor.stub.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CollectUserStepTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServerStub server;

	@Before
	public void setUp() throws Exception {
		server = new GameServerStub(null);
		// The collect URL and isDo are static and outlive a test, so each test sets them again.
		GlobalInfo.collectUserStepUrl = server.url("SetStep.ashx");
		ZjtlSQLiteHelper.getInstance().init(app);
		CollectUserStep.isDo = false;
		// This device id is what arrives as imei in the posted form.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void stepReachesServerWithImeiAndUtype() throws Exception {
		CollectUserStep.httpCollect(app, 2);
		// poll waits up to 5 seconds and gives null on timeout, which then fails as a
		// NullPointerException at get.
		Map<String, String> form = server.steps.poll(5, SECONDS);
		assertEquals("2", form.get("step"));
		assertEquals("860000000000001", form.get("imei"));
		// 209 is not an input of this test, so it comes from CollectUserStep itself; skyid is
		// absent for step 2.
		assertEquals("209", form.get("utype"));
		assertNull(form.get("skyid"));
	}

	@Test
	public void stepFiveAddsSkyid() throws Exception {
		GlobalInfo.userId = "sky42";
		CollectUserStep.httpCollect(app, 5);
		assertEquals("sky42", server.steps.poll(5, SECONDS).get("skyid"));
	}

	@Test
	public void stepSevenRecordsLoginAndStopsLaterSteps() throws Exception {
		CollectUserStep.httpCollect(app, 7);
		assertEquals("7", server.steps.poll(5, SECONDS).get("step"));
		// Step 7 also stores a login count of 1 in the database.
		assertEquals(1, ZjtlSQLiteHelper.getInstance().getLoginCount());
		CollectUserStep.httpCollect(app, 1);
		// A null from a one-second poll shows that step 1 is no longer posted once a login is
		// recorded.
		assertNull(server.steps.poll(1, SECONDS));
	}

	@Test
	public void withoutImeiNothingIsSent() throws Exception {
		// Without a device id, httpCollect posts nothing at all.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		CollectUserStep.httpCollect(app, 2);
		assertNull(server.steps.poll(1, SECONDS));
	}
}
