/*
 * Stand-in for AndBase's AbFileHttpResponseListener, which no registry serves: the callbacks
 * of a file download through AbHttpUtil.get, called on the main thread.
 */
package com.ab.http;

import java.io.File;

public abstract class AbFileHttpResponseListener {
	public abstract void onSuccess(int statusCode, File file);

	public abstract void onFailure(int statusCode, String content, Throwable error);
}
