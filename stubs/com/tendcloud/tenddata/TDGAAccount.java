/*
 * Stand-in for TalkingData's game-analytics SDK (TDGAAccount), which no registry serves:
 * records each call in the log under the tag "TalkingData"; no analytics server is rebuilt.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	/**
	 * This stub's AccountType holds only REGISTERED; TalkingData's enum also has other kinds, such
	 * as ANONYMOUS.
	 */
	public enum AccountType { REGISTERED }

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i("TalkingData", "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Log.i("TalkingData", "setAccountType " + accountId + " " + type);
	}

	public void setGameServer(String server) {
		Log.i("TalkingData", "setGameServer " + accountId + " " + server);
	}

	public void setLevel(int level) {
		Log.i("TalkingData", "setLevel " + accountId + " " + level);
	}
}
