/*
 * Checks the singleton database helper after init with the test application. The last login server
 * reads 0 before anything is stored and then reads back what was stored. A login count set on a
 * new database reads back as set.
 */
package com.fenrenor.data;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZjtlSQLiteHelperTest {
	private final ZjtlSQLiteHelper helper = ZjtlSQLiteHelper.getInstance();

	@Before
	public void setUp() {
		helper.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void lastLoginServerStartsAtZeroAndKeepsUpdates() {
		// 0 is what a database with no stored server gives.
		assertEquals(0, helper.getLastLoginServer());
		helper.updateLastLoginServer(3);
		assertEquals(3, helper.getLastLoginServer());
	}

	@Test
	public void loginCountIsKeptOnANewDatabase() {
		helper.setLoginCount(1);
		assertEquals(1, helper.getLoginCount());
	}
}
