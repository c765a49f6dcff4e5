/*
 * Sends one HTTP request each time the six-argument constructor runs, using an AsyncTask that
 * starts at once. The base URL is urlstr + "/" + command + "?". For POST, requestData is written
 * as a JSON body; a POST that does not return 200 falls through into the GET branch, which any
 * other method takes directly, with requestData appended to the query. Response lines are joined
 * without separators and passed to SuccessfulCallback. A null result calls FailCallback with the
 * last status code seen.
 */
package com.sellero.live.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sellero.live.constants.HttpCommands;
import com.sellero.live.constants.HttpMethod;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpNetConnectionUtils {
	private  Context context;
	public static final String TAG = "HttpNetConnectionUtils";

	public HttpNetConnectionUtils(Context context) {

		this.context = context;
	}

	/**
	 * AsyncTask documents that it must be created and executed on the UI thread, so this
	 * constructor should be called there; onPostExecute then runs the callbacks on that thread.
	 */
	public HttpNetConnectionUtils(final String urlstr, final HttpMethod method, final HttpCommands command,
			final SuccessfulCallback successCallback, final FailCallback failCallback,final String requestData) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			// Holds the most recent response code; it stays 0 when an IOException or bad URL stops
			// the task before any status arrives, so onFail(0) means no response was read.
			int code = 0;

			@Override
			protected String doInBackground(Void... params) {

				StringBuilder stringBuilder = new StringBuilder();
				OutputStream os = null;
				BufferedWriter bw = null;
				BufferedReader br = null;
				Log.i(TAG, "doInBackground");
				try {
					URL url = new URL(urlstr + "/" + command + "?");
					// requestData must not be null: toString would throw a NullPointerException,
					// which neither catch block handles.
					Log.i(TAG, "request data :" + requestData.toString());
					try {
						switch (method) {
						case POST:
							Log.i(TAG, "请求的method"+method.toString());

							HttpURLConnection hurlconnection = (HttpURLConnection) url.openConnection();
							hurlconnection.setConnectTimeout(5000);
							hurlconnection.setRequestMethod("POST");
							hurlconnection.setRequestProperty("Content-Type", "application/json");
							hurlconnection.setDoOutput(true);// setDoOutput必须在connect之前调用
							hurlconnection.setDoInput(true);

							os = hurlconnection.getOutputStream();
							// The POST body is encoded as GBK, while the POST response below is
							// read in the platform default charset.
							bw = new BufferedWriter(new OutputStreamWriter(hurlconnection.getOutputStream(), "GBK"));
							bw.write(requestData);
							bw.flush();// 最后需要进行流的刷新，或者关闭输入流
							Log.i(TAG, "flush：完成");
							// Asking for the response code sends the written body and waits for
							// the server's status line.
							code = hurlconnection.getResponseCode();
							Log.i(TAG, "postcode:" + code);
							if (code == HttpURLConnection.HTTP_OK) {

								br = new BufferedReader(new InputStreamReader(hurlconnection.getInputStream()));
								String postline = new String();

								while ((postline = br.readLine()) != null) {

									synchronized (this) {
										stringBuilder.append(postline);
										Log.d(TAG, "get result : " + postline);

									}

								}

								//io流的工作
								if (br != null) {
									br.close();
								}
								if (bw != null) {
									bw.close();
								}
								if (os != null) {
									os.close();
								}

								Log.i(TAG,"result:"+stringBuilder);
								Log.i(TAG, "request URL : " + hurlconnection.getURL());

								return stringBuilder.toString();


							}
							// POST失败时继续按GET方式请求

						default:
							Log.i(TAG, "default");
							HttpURLConnection hur = (HttpURLConnection) new URL(urlstr + "/" + command + "?" + requestData).openConnection();

							hur.setConnectTimeout(5000);
							hur.setDoInput(true);
							Log.i(TAG,"完整的URL："+hur.getURL());
							
							hur.setRequestMethod("GET");
							code =hur.getResponseCode();
							Log.i(TAG, "code:" + code);
							String getline =null;
							if (code == HttpURLConnection.HTTP_OK) {
							  // GET responses are decoded as GBK, and lines are appended without
							  // line breaks, so "a\nb" arrives as "ab".
							  br = new BufferedReader(new InputStreamReader(hur.getInputStream(), "GBK"));
							   getline = new String();

								while ((getline = br.readLine()) != null) {


									synchronized(this){
										stringBuilder.append(getline);

									}
									Log.d(TAG, "get result : " + getline);

								}
								br.close();
								String result = stringBuilder.toString();
								Log.d(TAG, "get result : " + result);

								return result;


							} else {
								// getline is still null here, so the task returns null and
								// onPostExecute reports this code through onFail.
								return getline;
							}

						}

					} catch (IOException e) {
						// Connect timeouts after 5000 ms and other I/O errors end up here, and the
						// task returns null, so the caller gets onFail with the current code.
						e.printStackTrace();


					} 


				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				return null;
			}


			@Override
			protected void onPostExecute(String result) {
				// Only null counts as failure: a 200 response with an empty body delivers "" to
				// onSuccess.
				if (result != null) {

					if (successCallback != null) {
						successCallback.onSuccess(result);
						Log.i(TAG, "onPostExecute: succcessful");

					}
				} else {
					if (failCallback != null) {
						failCallback.onFail(code);
						Log.i(TAG, "onPostExecute: onFail");

					}
				}
				super.onPostExecute(result);
			}




		};

		// The request starts as soon as the object is constructed; callers need not keep the
		// instance.
		task.execute();
	}

	/**
	 * Receives the joined response body of a 200 reply, on the thread that runs onPostExecute.
	 */
	public interface SuccessfulCallback {
		void onSuccess(String result);
	}

	/**
	 * Receives the last HTTP status code read, or 0 if none was read.
	 */
	public interface FailCallback {
		void onFail(int code);
	}

	public static String realTime(){


		// Formats the current system time through CommonUtils.getDate3.
		return CommonUtils.getDate3(System.currentTimeMillis());

	}


}
