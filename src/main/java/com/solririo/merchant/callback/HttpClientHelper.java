/*
 * Sends HTTP POST requests through one Apache HttpClient shared by every instance, and returns
 * either a decoded Bitmap or a response body parsed into a fastjson JSONObject, falling back to
 * the raw string. A constructor must run first to build that shared client. The no-argument
 * constructor sets 30-second timeouts, and the Context constructor replaces the client with one
 * whose https scheme uses a keystore loaded from assets. Each post method sorts the caller's
 * parameters, attaches the session id read from UserPrefs as a JSESSIONID cookie and executes the
 * request. On status 200 it reads the body and lets saveSessionId copy a session id from the
 * client's cookie store into a static field. Other statuses have their body consumed, and the
 * method yields null.
 */
package com.solririo.merchant.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.util.AppUtils;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.mgr.UserPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.ssl.socket.KeyStoreSSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {

	/**
	 * Static, so each run of the Context constructor replaces the keystore for all instances.
	 */
	private static KeyStore trustStore;
	/**
	 * Session id shared by all instances; each post method overwrites it from UserPrefs before
	 * sending, and saveSessionId fills it from cookies only when it is null or at most 10
	 * characters long.
	 */
	private static String sessionId;
	private static final Integer sslPort = 443;
	/**
	 * Client shared by all instances; whichever constructor last assigned it decides the timeouts
	 * and socket factories used by every later request.
	 */
	private static DefaultHttpClient httpClient = null;
	/**
	 * Per-instance context passed to every execute call, so attributes HttpClient stores in it
	 * carry across this instance's requests.
	 */
	private HttpContext httpContext = new BasicHttpContext();
	/**
	 * This field, request and responseBody hold the last call's state; each call resets them
	 * first, so a later call on the same instance replaces what an earlier one left.
	 */
	HttpResponse response = null;
	HttpPost request = null;
	private String responseBody;
	/**
	 * Optional upload listener; when set, postMultipart builds a ProgressMultipartEntity instead
	 * of a plain MultipartEntity.
	 */
	protected ProgressMultipartEntity.ProgressListener listener;

	/**
	 * Builds the shared client only when none exists yet; later instances reuse it, including a
	 * client built by the Context constructor, whose timeouts are then the ones in force.
	 */
	public HttpClientHelper() {
		if (httpClient == null) {
			// 连接超时和响应超时均为 30秒
			BasicHttpParams httpParams = new BasicHttpParams();
			// Also bounds the wait for a connection from the manager to 30000 ms, next to the
			// connect and read timeouts.
			ConnManagerParams.setTimeout(httpParams, 30000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);
		}
	}

	/**
	 * If no exception escapes, the shared client is replaced by one whose https scheme uses the
	 * loaded keystore; on any caught exception only an error is logged, and the plain client
	 * created just below, or one from an earlier construction, stays in use.
	 */
	public HttpClientHelper(Context context) {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		try {
			trustStore = KeyStore.getInstance("bks");
			// bks放在assets文件夹
			InputStream inputStream = context.getResources().getAssets()
					.open("huoguo2.bks");
			// A load failure is caught here on its own, so the stream is still closed and
			// execution goes on to build the socket factory.
			try {
				trustStore.load(inputStream,
						"KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray());
			} catch (Exception e) {
				Logger.logError("加载客户端服务器端通信秘钥失败...");
			} finally {
				try {
					inputStream.close();
				} catch (Exception e) {
					Logger.logError("服务器信任证书字节流关闭失败...");
				}
			}

			SSLSocketFactory sf = new KeyStoreSSLSocketFactory(
					trustStore);
			// Host names are matched against the certificate with browser-compatible rules, under
			// which a wildcard also covers names with several subdomain levels.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			// Register for port 443 our SSLSocketFactory with our keystore
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// ISO-8859-1 is only the default for bodies that name no charset; the form and
			// multipart entities pass UTF-8 themselves.
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			// With expect-continue on, a request with a body first sends Expect: 100-continue and
			// waits for the server's go-ahead before the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			ConnManagerParams.setTimeout(params, 30000);
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Plain http stays on port 80; only https on port 443 goes through the keystore-backed
			// factory.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			// A thread-safe connection manager lets the shared client serve requests from several
			// threads at once.
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(manager, params);
		} catch (KeyManagementException e) {
			Logger.logError("客户端服务器端通信秘钥证书管理异常...");
		} catch (UnrecoverableKeyException e) {
			Logger.logError("客户端服务器端通信秘钥证书秘钥不匹配...");
		} catch (KeyStoreException e) {
			Logger.logError("客户端服务器端通信秘钥证书库异常...");
		} catch (FileNotFoundException e) {
			Logger.logError("找不到客户端服务器端通信秘钥证书文件...");
		} catch (NoSuchAlgorithmException e) {
			Logger.logError("服务器端通信秘钥加解密异常...");
		} catch (ClientProtocolException e) {
			Logger.logError("客户端服务器端通信协议异常...");
		} catch (IOException e) {
			Logger.logError("客户端服务器端通信证书文件读写异常...");
		}
	}

	/**
	 * Takes the first JSESSIONID cookie's value, and only when the current id is null or no longer
	 * than 10 characters. For example, an 8-character id is replaced while a 32-character one is
	 * kept. The result is not written back to UserPrefs.
	 */
	private void saveSessionId() {
		if (sessionId == null || sessionId.length() <= 10) {
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				if ("JSESSIONID".equals(cookies.get(i).getName())) {
					sessionId = cookies.get(i).getValue();
					Logger.logDebug("JSESSIONID" + sessionId);
					break;
				}
			}
		}
	}

	/**
	 * Posts form data and decodes a 200 response into a Bitmap with the given options; it returns
	 * null on any other status, on a protocol or I/O error, or when BitmapFactory cannot decode
	 * the bytes.
	 */
	public Bitmap downloadBitmap(String url, List<NameValuePair> postData,
			BitmapFactory.Options options) {
		Bitmap returnBitmap = null;

		responseBody = null;
		// Set on the shared client's params, so the policy applies to requests from every instance
		// from here on.
		httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.RFC_2109);

		// 建立http post连接
		this.request = new HttpPost(url);
		response = null;

		this.request
				.setHeader(
						"User-Agent",
						"Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201Firefox/2.0.0.6 (Ubuntu-feisty)");
		this.request.setHeader("Accept",
				"application/json,text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		this.request.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		this.request.setHeader("Accept-Charset",
				"ISO-8859-1,utf-8;q=0.7,*;q=0.7");

		try {
			// 加入POST的资料
			if (postData != null && postData.size() > 0) {
				// Sorts the caller's list in place by value, descending; for example, values a, c,
				// b are sent as c, b, a. Every value must be non-null for compareTo.
				Collections.sort(postData, new Comparator() {
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareByValue((NameValuePair) lhs, (NameValuePair) rhs);
					}
					public int compareByValue(NameValuePair o1, NameValuePair o2){
						return 0 - o1.getValue().compareTo(o2.getValue());
					}
				});
				this.request.setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
			}
			// The stored id always replaces the static one here, so an id captured by
			// saveSessionId on an earlier call is sent again only if UserPrefs holds it.
			sessionId = UserPrefs.getInstance().getSessionId();
			if (sessionId != null)
				request.setHeader("Cookie", "JSESSIONID=" + sessionId);
			response = httpClient.execute(request, httpContext);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				saveSessionId();
				if (response != null && response.getEntity() != null) {
					// The whole body is buffered in memory before decoding.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					response.getEntity().writeTo(baos);
					byte[] buf = baos.toByteArray();
					returnBitmap = BitmapFactory.decodeByteArray(buf, 0,
							buf.length, options);
				}
			} else if (response.getEntity() != null) {
				// Consuming a failed response's body lets the connection go back to the manager
				// for reuse.
				response.getEntity().consumeContent();
			}

		} catch (ClientProtocolException e) {
			System.out.println("HTTPHelp : ClientProtocolException : " + e);
		} catch (IOException e) {
			System.out.println("HTTPHelp : IOException : " + e);
		}
		return returnBitmap;
	}

	/**
	 * 返回字符串或JSONObject
	 */
	public Object postForm(String url, HashMap header, List<NameValuePair> postData, boolean encoding) {

		// On status 200 the result is a JSONObject or the raw string; any other status, a protocol
		// or I/O error, or a missing entity leaves responseBody null, so null is returned.
		responseBody = null;
		httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.RFC_2109);

		// 建立http post连接
		this.request = new HttpPost(url);
		response = null;

		// Every form post tells the server which client sent it and that client's version name.
		request.setHeader("from", "huoguo_merchant_android");
		request.setHeader("hgver", AppUtils.getVersionName(BasicApplication
				.getInstance().getApplicationContext()));
		request.setHeader("Accept",
				"application/json,text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");

		try {
			// 加入提交内容
			if (postData != null && postData.size() > 0) {
				// Same in-place descending sort by value as in downloadBitmap.
				Collections.sort(postData, new Comparator() {
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareByValue((NameValuePair) lhs, (NameValuePair) rhs);
					}
					public int compareByValue(NameValuePair o1, NameValuePair o2){
						return 0 - o1.getValue().compareTo(o2.getValue());
					}
				});
				request.setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
			}

			sessionId = UserPrefs.getInstance().getSessionId();
			// Unlike the other two methods, this one also skips an empty stored id, so no bare
			// JSESSIONID= cookie is sent.
			if (!TextUtils.isEmpty(sessionId))
				request.setHeader("Cookie", "JSESSIONID=" + sessionId);
			// 取得HTTP response
			response = httpClient.execute(request, httpContext);
			Logger.logDebug("response.getStatusLine().getStatusCode() == "
					+ response.getStatusLine().getStatusCode());
			// 若狀態碼為200
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (response != null && response.getEntity() != null) {
					responseBody = EntityUtils
							.toString(response.getEntity(), "UTF-8");
				}
				// The session id is captured after the body has been read.
				saveSessionId();
			} else {
				Logger.logError("HTTP URL: " + url + ", StatusCode : "
						+ response.getStatusLine().getStatusCode()
						+ ", Reason: "
						+ response.getStatusLine().getReasonPhrase());
				if (response.getEntity() != null) {
					// Releases the connection so the shared client can reuse it.
					response.getEntity().consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			System.out.println("HTTPHelp : ClientProtocolException : " + e);
		} catch (IOException e) {
			System.out.println("HTTPHelp : IOException : " + e);
		}
		Object jObj = null;
		// Runs after an error as well, where a null responseBody passes straight through. A body
		// such as {"code":0} becomes a JSONObject, while text fastjson cannot read as an object
		// throws and is returned as the String itself.
		try {
			jObj = responseBody != null ? JSONObject.parseObject(responseBody)
					: responseBody;
		} catch (JSONException e) {
			jObj = responseBody;
		} catch (Exception e) {
			Logger.logWithTag("JsonException", e);
			jObj = responseBody;
		}
		return jObj;
	}

	/**
	 * Uploads postData as multipart/form-data and, on status 200, returns the body as a JSONObject
	 * or, if that parse fails, as the raw string; a non-200 status, a protocol error or an I/O
	 * error returns null.
	 */
	public Object postMultipart(String url, Map<String, Object> postData, HashMap header) {
		responseBody = null;
		httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.RFC_2109);

		// 建立http post连接
		this.request = new HttpPost(url);
		// Current time in milliseconds followed by a random double in [0, 100); for example, 1000
		// ms and 12.5 give 100012.5. The same string goes into the Content-Type header and the
		// entity, so the body's separators match the header.
		String boundary = Calendar.getInstance().getTimeInMillis() + "" + (Math.random() * 100);
		response = null;
		this.request
				.setHeader(
						"User-Agent",
						"Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201Firefox/2.0.0.6 (Ubuntu-feisty)");
		this.request.setHeader("Accept", "application/json");
		this.request.setHeader("Content-Type",
				"multipart/form-data;boundary=" + boundary);
		this.request.setHeader("Accept-Charset",
				"ISO-8859-1,utf-8;q=0.7,*;q=0.7");

		try {
			// 加入POST的资料
			if (postData != null && postData.size() > 0) {
				// Entries are copied into a list and sorted descending by each value's toString,
				// so parts are written in that order rather than map order; for example, values a
				// and b go out as b then a. Every value must be non-null.
				List<Map.Entry<String, Object>> entry = new ArrayList<>(postData.entrySet());
				Collections.sort(entry, new Comparator() {
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareByValue((Map.Entry<String, Object>) lhs, (Map.Entry<String, Object>) rhs);
					}
					public int compareByValue(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2){
						return 0 - o1.getValue().toString().compareTo(o2.getValue().toString());
					}
				});
				MultipartEntity mtEntity;
				// 表单提交
				// 先判断是否有要上传的进度监听器，如果有就新建MultipartEntity的子类
				// 没有的话，就用普通类
				if (listener != null) {
					mtEntity = new ProgressMultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE,
							boundary,
							Charset.forName("UTF-8"), listener);
				} else {
					mtEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE,
							boundary,
							Charset.forName("UTF-8"));
				}

				for (Map.Entry<String, Object> m : entry) {
					String key = m.getKey();
					Object value = m.getValue();
					// Strings and any other non-file values become UTF-8 text parts through
					// toString. A File becomes one file part, and each File in an array becomes
					// its own part under the same key, so two files under key img give two img
					// parts.
					if (value instanceof String) {
						mtEntity.addPart(key, new StringBody(value.toString(), Charset.forName(HTTP.UTF_8)));
					} else if (value instanceof File) {
						mtEntity.addPart(key, new FileBody((File) value));
					} else if (value instanceof File[]) {
						File[] files = (File[]) value;
						for (File file : files) {
							mtEntity.addPart(key, new FileBody(file));
						}
					} else {
						mtEntity.addPart(key, new StringBody(value.toString(), Charset.forName(HTTP.UTF_8)));
					}
				}
				this.request.setEntity(mtEntity);
			}
			sessionId = UserPrefs.getInstance().getSessionId();
			// Only a null id is skipped here; an empty stored id is still sent as the cookie
			// value.
			if (sessionId != null) {
				request.setHeader("Cookie", "JSESSIONID=" + sessionId);
			}

			// 取得HTTP response
			response = httpClient.execute(request, httpContext);
			// 若狀態碼為200
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (response != null && response.getEntity() != null) {
					responseBody = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				}
				saveSessionId();
				// Parsing and the return happen only inside the 200 branch; every other path falls
				// through to return null.
				Object jObj = null;
				try {
					jObj = responseBody != null ? JSONObject
							.parseObject(responseBody) : responseBody;
				} catch (JSONException e) {
					jObj = responseBody;
				} catch (Exception e) {
					Logger.logWithTag("JsonException", e);
					jObj = responseBody;
				}
				return jObj;
			} else if (response.getEntity() != null) {
				// Releases the connection so the shared client can reuse it.
				response.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e) {
			System.out.println("HTTPHelp : ClientProtocolException : " + e);
		} catch (IOException e) {
			System.out.println("HTTPHelp : IOException : " + e);
		}
		return null;
	}

	/**
	 * Takes effect on the next postMultipart call and stays on this instance for later uploads
	 * until replaced.
	 */
	public void setListener(ProgressMultipartEntity.ProgressListener listener) {
		this.listener = listener;
	}
}
