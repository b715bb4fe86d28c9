// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): send() makes the request with OkHttp 2
// (which honours the JVM's proxy settings) on a background thread and answers on the main looper.
// Only String results are used by the app.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpUtils {

	private final OkHttpClient client = new OkHttpClient();

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				HttpException error;
				String msg;
				try {
					Request request = new Request.Builder().url(url).method(method.name(),
							method == HttpRequest.HttpMethod.POST ? RequestBody.create(null, new byte[0]) : null).build();
					Response response = client.newCall(request).execute();
					final String body = response.body().string();
					if (response.isSuccessful()) {
						handler.post(new Runnable() {
							@SuppressWarnings("unchecked")
							@Override
							public void run() {
								callBack.onSuccess(new ResponseInfo<T>((T) body));
							}
						});
						return;
					}
					error = new HttpException("HTTP " + response.code());
					msg = body;
				} catch (IOException e) {
					error = new HttpException(e);
					msg = e.getMessage();
				}
				final HttpException failure = error;
				final String failureMsg = msg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(failure, failureMsg);
					}
				});
			}
		}.start();
	}
}
