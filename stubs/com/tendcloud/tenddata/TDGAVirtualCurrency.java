/*
 * Stand-in for TalkingData's game-analytics SDK (TDGAVirtualCurrency), which no registry serves:
 * records each call in the log under the tag "TalkingData"; no analytics server is rebuilt.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Log.i("TalkingData", "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
				+ currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i("TalkingData", "onChargeSuccess " + orderId);
	}

	public static void onReward(double virtualCurrencyAmount, String reason) {
		Log.i("TalkingData", "onReward " + virtualCurrencyAmount + " " + reason);
	}
}
