/*
 * On creation, prepares the shared database helper with this activity, then reports user step 1;
 * the tests show that report is dropped once a login count is stored.
 */
package com.fenrenor.zjtl;

import android.app.Activity;
import android.os.Bundle;

import com.fenrenor.collect.CollectUserStep;
import com.fenrenor.data.ZjtlSQLiteHelper;

public class ZjtlActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZjtlSQLiteHelper.getInstance().init(this);
		CollectUserStep.httpCollect(this, 1);
	}
}
