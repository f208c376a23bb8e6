/*
 * Stand-in for AndBase's AbHttpUtil, which no registry serves: get fetches a url on a worker
 * thread into a file of the cache folder, named after the url's last path segment, and hands
 * it to the listener on the main thread.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AbHttpUtil {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int timeout = 10000;

	private AbHttpUtil(Context context) {
		this.context = context;
	}

	public static AbHttpUtil getInstance(Context context) {
		return new AbHttpUtil(context);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** params: request parameters, not used by this stand-in. */
	public void get(final String url, Object params, final AbFileHttpResponseListener listener) {
		new Thread(new Runnable() {
			public void run() {
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					status = conn.getResponseCode();
					final File file = new File(context.getCacheDir(),
							url.substring(url.lastIndexOf('/') + 1));
					try (InputStream in = conn.getInputStream(); // an error status throws here
							OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) > 0) {
							out.write(buffer, 0, len);
						}
					}
					final int code = status;
					mainHandler.post(new Runnable() {
						public void run() {
							listener.onSuccess(code, file);
						}
					});
				} catch (final IOException e) {
					final int code = status;
					mainHandler.post(new Runnable() {
						public void run() {
							listener.onFailure(code, e.getMessage(), e);
						}
					});
				}
			}
		}).start();
	}
}
