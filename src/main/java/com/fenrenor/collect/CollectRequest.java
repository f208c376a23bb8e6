/*
 * Posts a URL-encoded form to a given URL on a new background thread, reached through one lazily
 * created shared instance. The caller gets no result back: only the response code, or the failure,
 * goes to the log.
 */
package com.fenrenor.collect;

import android.util.Log;

import org.apache.http.message.BasicNameValuePair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CollectRequest {

	private static CollectRequest Instance = null;

	private CollectRequest()
	{
	}

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance. The
	 * object holds no state, so it only serves as a shared entry point.
	 */
	public static synchronized CollectRequest getInstance()
	{
		if (Instance == null)
		{
			Instance = new CollectRequest();
		}

		return Instance;
	}

	// 后台线程以表单方式提交，失败只记录日志
	public void sendHttpPost(final String url, final BasicNameValuePair... params)
	{
		new Thread(new Runnable() {
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					// Pairs are joined in argument order as name=value, with & between them; for
					// example, pairs a=1 and b=2 give a=1&b=2. A null name or value makes
					// URLEncoder throw, which ends in the catch below with nothing sent.
					for (BasicNameValuePair pair : params) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Without setDoOutput(true), getOutputStream throws; with it, the request goes
					// out as a POST.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// Reading the response code is what completes the exchange; the response body
					// is never read.
					Log.v("zjtl", "collect " + url + " " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Log.e("zjtl", "collect " + url + " failed", e);
				}
			}
		}).start();
	}
}
