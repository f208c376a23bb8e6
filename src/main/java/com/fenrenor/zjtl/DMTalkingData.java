/*
 * Turns one game event, given as an integer code and a JSON string, into TalkingData
 * game-analytics calls. A caller builds an instance with one of the constants below and matching
 * JSON, then calls execute, which parses the JSON and switches on the code. A charge request only
 * stores its order number in a static field, and a later charge success reports that stored
 * number, so the request must come first.
 */
package com.fenrenor.zjtl;

import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import org.json.JSONException;
import org.json.JSONObject;

public class DMTalkingData {
	public static final int UserInfoLogin = 0;
	public static final int UpdateLevel = 1;
	public static final int OnChargeRequest = 2;
	public static final int onChargeSuccess = 3;
	public static final int onUse = 4;
	public static final int onPurchase = 5;
	public static final int MissiononBegin = 6;
	public static final int MissiononCompleted = 7;
	public static final int MissiononFailed = 8;
	public static final int onReward = 9;

	/**
	 * Shared by all instances and overwritten by each charge request; it stays null until the
	 * first one.
	 */
	private static String orderid;
	private int type;
	private String json;
	
	
	public DMTalkingData(int type, String json) {
		this.type = type;
		this.json = json;
	}

	public void execute() {
		Log.v("zjtl","DMTalkingData");
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			switch (type) {
			//用户登陆	["uid":xxxx,"serverid":oo11oooo]
			case UserInfoLogin:{
				int userid = jsonObj.getInt("uid");
				String server = jsonObj.getString("serverid");
				String strId = String.valueOf(userid);  
				TDGAAccount player = TDGAAccount.setAccount(strId);
				player.setAccountType(TDGAAccount.AccountType.REGISTERED);
				player.setGameServer(server);
				// A login always resets the account level to 1; later levels come from UpdateLevel
				// events.
				player.setLevel(1);
			}
			   break;
			   //更新等级	["uid":xxxx,"lv":1]
			case UpdateLevel:{
				int userid = jsonObj.getInt("uid");
				int lv = jsonObj.getInt("lv");
				String strId = String.valueOf(userid);  
				TDGAAccount player = TDGAAccount.setAccount(strId);
				Log.v("zjtl", "TDGAAccount  UpdateLevel   userid:"+ strId + "   level:"+lv);
				player.setLevel(lv);
			}
			   break;
			   //充值申请	["orderno":xxx]
			case OnChargeRequest:{
				String orderno = jsonObj.getString("orderno");
				orderid = orderno;
				Log.v("zjtl", "TDGAAccount  OnChargeRequest   orderId:"+ orderno);
			}
			   break;
			   //充值成功	["amount":xxx,"info":xxx]
			case onChargeSuccess:{
				int amount = jsonObj.getInt("amount");
				String info = jsonObj.getString("info");
				// Amount arrives in hundredths, so 1500 becomes 15.0 CNY. The request and the
				// success are both reported here, against the order number saved earlier.
				TDGAVirtualCurrency.onChargeRequest(orderid,info, amount/100.0,"CNY", 0.0, "");
				Log.v("zjtl", "TDGAAccount  onChargeSuccess   orderId:"+ orderid + "   amount/100:"+amount/100.0 + "      info:" + info);
				TDGAVirtualCurrency.onChargeSuccess(orderid);
			}
			   break;
			   //购买道具	["item":xxxx,"cost":xxx]
			case onPurchase:{
				String item = jsonObj.getString("item");
				int cost = jsonObj.getInt("cost");
				Log.v("zjtl", "TDGAAccount  onPurchase   item:"+ item + "   cost:"+cost);
				// Each purchase is reported as quantity 1, with cost as the price.
				TDGAItem.onPurchase(item, 1, cost);
			}
			   break;
			   //奖励	["num":xxx, "title":xxx]
			case onReward:{
				int num = jsonObj.getInt("num");
				String title = jsonObj.getString("title");
				TDGAVirtualCurrency.onReward(num,title);
			}
			break;
			   
			// Codes 4, 6, 7 and 8 have no case and are ignored.
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
