/*
 * Reports how far a user has got by posting the step number, the device IMEI and utype to the
 * step-collection URL, and adds skyid only for step 5. The static isDo flag stops all reporting
 * for the rest of the process. It is set when step 1 arrives while the stored login count is above
 * zero. Step 7 stores a login count of 1, so a later step 1 call stops reporting from then on.
 */
package com.fenrenor.collect;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fenrenor.data.GlobalInfo;
import com.fenrenor.data.ZjtlSQLiteHelper;

import org.apache.http.message.BasicNameValuePair;

public class CollectUserStep {
	/**
	 * Nothing in this class clears it, so once it is set every later call in the same process
	 * sends nothing.
	 */
	public static boolean isDo =  false;
	public static void httpCollect(Context context, int step)
	{
	    
		if (context != null)
        {
		    // Only step 1 checks the stored count. For example, a count of 1 left by an earlier
		    // step 7 silences this step 1 call and every call after it.
		    if(step == 1 && ZjtlSQLiteHelper.getInstance().getLoginCount() > 0)
	        {
	            isDo = true;
	        }
		    
		    if(!isDo)
		    {
		        String imei = null;
    		    //查询IMEI
    			if (context != null)
    			{
    			    // If getDeviceId yields null, the method returns below without posting
    			    // anything.
    			    TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
    	            imei = tm.getDeviceId();
    	            if (imei == null)
    	            {
    	                return;
    	            }
    			}
    			BasicNameValuePair stepPair = new BasicNameValuePair("step", String.valueOf(step));
    		    BasicNameValuePair imeiPair = new BasicNameValuePair("imei", imei);
    		    BasicNameValuePair utypePair = new BasicNameValuePair("utype", String.valueOf(GlobalInfo.utype));
    		    
    		    // Step 5 is the only one that sends skyid, taken from GlobalInfo.userId, which
    		    // stays null unless something has assigned it.
    		    if(step == 5)
	            {
	                BasicNameValuePair skyidPair = new BasicNameValuePair("skyid", GlobalInfo.userId);
	                CollectRequest.getInstance().sendHttpPost(GlobalInfo.collectUserStepUrl, stepPair, 
	                        imeiPair, utypePair, skyidPair);
	                Log.v("zjtl", "skyid:"+GlobalInfo.userId);
	            }
	            else
	            {
	                CollectRequest.getInstance().sendHttpPost(GlobalInfo.collectUserStepUrl, stepPair, 
	                        imeiPair, utypePair);
	                Log.v("imei", "imei:"+imei);
	                
	                // Storing 1 here is what makes a later step 1 call set isDo.
	                if(step == 7)
	                {
	                    ZjtlSQLiteHelper.getInstance().setLoginCount(1);
	                }
	            }
		    }
		}
	}
}
