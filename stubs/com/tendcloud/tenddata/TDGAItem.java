/*
 * Stand-in for TalkingData's game-analytics SDK (TDGAItem), which no registry serves:
 * records each call in the log under the tag "TalkingData"; no analytics server is rebuilt.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int number, double price) {
		Log.i("TalkingData", "onPurchase " + item + " " + number + " " + price);
	}
}
