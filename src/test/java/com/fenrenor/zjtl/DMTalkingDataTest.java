/*
 * Tests DMTalkingData by running events and then reading the messages that the TalkingData stubs
 * log under the tag TalkingData. Each event's JSON fields decide which calls are made and with
 * which values.
 */
package com.fenrenor.zjtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DMTalkingDataTest {
	/**
	 * Returns the messages logged under TalkingData, in the order they were logged.
	 */
	private static List<String> reported() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void eventsReachTheSdkWithTheirValues() {
		new DMTalkingData(DMTalkingData.UserInfoLogin, "{\"uid\":7,\"serverid\":\"s1\"}").execute();
		new DMTalkingData(DMTalkingData.UpdateLevel, "{\"uid\":7,\"lv\":5}").execute();
		new DMTalkingData(DMTalkingData.OnChargeRequest, "{\"orderno\":\"o9\"}").execute();
		new DMTalkingData(DMTalkingData.onChargeSuccess, "{\"amount\":1999,\"info\":\"gems\"}").execute();
		new DMTalkingData(DMTalkingData.onPurchase, "{\"item\":\"sword\",\"cost\":30}").execute();
		new DMTalkingData(DMTalkingData.onReward, "{\"num\":50,\"title\":\"daily\"}").execute();
		// Traced: the login with uid 7 sets the account, REGISTERED, server s1 and level 1, and
		// the level update sets the account again, then level 5. The charge request logs nothing
		// on its own: the success event reports it with the stored order o9, info gems and amount
		// 1999 shown as 19.99 CNY, and then reports the success. Purchase cost 30 becomes 30.0
		// with number 1, and reward num 50 becomes 50.0.
		assertEquals(Arrays.asList("setAccount 7", "setAccountType 7 REGISTERED", "setGameServer 7 s1",
				"setLevel 7 1", "setAccount 7", "setLevel 7 5", "onChargeRequest o9 gems 19.99 CNY 0.0 ",
				"onChargeSuccess o9", "onPurchase sword 1 30.0", "onReward 50.0 daily"), reported());
	}

	@Test
	public void missingKeyOrUnhandledTypeReportsNothing() {
		// An UpdateLevel without lv logs nothing, not even setAccount, and an onUse event is not
		// reported at all.
		new DMTalkingData(DMTalkingData.UpdateLevel, "{\"uid\":7}").execute();
		new DMTalkingData(DMTalkingData.onUse, "{\"item\":\"sword\"}").execute();
		assertTrue(reported().isEmpty());
	}
}
