/*
 * Stand-in for the merchant app's backend server (the host api/ApiUrls names): a small HTTP server on this
 * machine that answers every endpoint the app calls, from state kept in memory (see Store) and seeded from
 * backend/seed.json. Start it alone with main, or in-process with start(port) / stop(); point the app at the
 * returned base URL through the system property merchant.baseUrl.
 * Own endpoints (not the app's; no token): /stub/sms?mobile= (last SMS code sent to a number or e-mail, since
 * none leaves this machine; also logged), /stub/captcha (the image code to type), /stub/addOrder (a customer's
 * booking order), /stub/askRefund, /stub/addTakeoutOrder, /stub/addCoupons, /stub/addComment, /stub/addMessage
 * (customers and platforms, see OrderApi), /stub/push?messageId= (what the push server carries for a message),
 * /stub/addAdvert (the platform's banner), /stub/review (the platform's review of a shop), /stub/reviewActivity
 * (of a promotion: id, status 101 approve / 102 refuse, failReason), /stub/addActivity (the platform publishes an
 * activity for shops to join: title, content, html, type, days), /stub/state?table= (a table's records).
 * /img/<name> draws a picture for seed image URLs, /files/<id>/<name> serves uploaded files.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {

	/** One endpoint: computes the answer (a JSONObject, or a Raw for non-JSON) from the request and the store. */
	public interface H { Object handle(Req r) throws Exception; }

	/** A non-JSON answer (image, page). */
	public static final class Raw {
		final byte[] bytes; final String type;
		Raw(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
	}

	/** Bad input: answered with status 0 and the message the app shows. */
	public static final class Fail extends RuntimeException {
		final int status;
		Fail(int status, String msg) { super(msg); this.status = status; }
	}

	/** One uploaded file part. */
	public static final class Part {
		final String name, fileName; final byte[] bytes;
		Part(String name, String fileName, byte[] bytes) { this.name = name; this.fileName = fileName; this.bytes = bytes; }
	}

	static final Map<String, H> routes = new HashMap<>();
	/** Endpoints that need no token. */
	static final Set<String> open = new HashSet<>(Arrays.asList("login.do", "jsonUpgrade.do", "common/jsonSendSmsCode.do",
			"verifyCode.do", "common/jsonSendIndentitySmsCode.do", "common/memberForgetPass.do", "dist/index.html", "shop/"));
	private static HttpServer server;
	private static ExecutorService pool;

	static {
		AccountApi.register(routes);
		OrderApi.register(routes);
		MenuApi.register(routes);
		StaffApi.register(routes);
		routes.put("stub/sms", r -> ok(Store.smsLog(r.s("mobile"))));
		routes.put("stub/captcha", r -> ok(Store.captcha));
		routes.put("stub/state", r -> ok(r.has("table") ? new ArrayList<>(Store.t(r.s("table")).values()) : Store.tables.keySet()));
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("merchant.port", 8080);
		System.out.println("merchant backend stand-in at " + start(port));
	}

	/** Starts the server on port (0 = a free port) with the seed loaded; returns the base URL, ending in '/'. */
	public static synchronized String start(int port) throws IOException {
		if (server != null) stop();
		Store.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newSingleThreadExecutor();
		server.setExecutor(pool);
		server.createContext("/", Backend::serve);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Forgets all state and loads the seed again (the server keeps its port). */
	public static synchronized void reset() {
		Store.reset();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		pool.shutdownNow();
		server = null;
	}

	static void log(String s) { System.out.println("[backend] " + s); }

	// ---------------------------------------------------------------- request handling

	private static void serve(HttpExchange ex) throws IOException {
		int code = 200; byte[] out; String type = "application/json;charset=UTF-8";
		try {
			Req r = parse(ex);
			String key = route(r.path);
			H h = routes.get(key);
			if (key.startsWith("files/")) {
				Part p = Store.files.get(Store.num(key.substring(6).split("/")[0], -1));
				if (p == null) throw new Fail(404, "no such file");
				h = x -> new Raw(p.bytes, mime(p.fileName));
			}
			if (key.startsWith("img/")) h = x -> new Raw(codePng(key), "image/png"); // a drawn stand-in for a seed picture
			Object res;
			if (h == null) { code = 404; res = err(0, "未知接口: " + r.path); }
			else {
				log(ex.getRequestMethod() + " " + r.path + " " + r.p);
				synchronized (Store.class) {
					if (!open.contains(key) && !key.startsWith("stub/") && !key.startsWith("files/") && !key.startsWith("img/") && !Store.auth(r))
						res = err(-1, "请登录");
					else {
						try { res = h.handle(r); } catch (Fail f) {
							if (f.status >= 400) code = f.status;
							res = err(f.status >= 400 ? 0 : f.status, f.getMessage());
						}
					}
				}
			}
			if (res instanceof Raw) { out = ((Raw) res).bytes; type = ((Raw) res).type; }
			else out = JSON.toJSONString(res).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
		} catch (Fail f) {
			code = f.status; out = JSON.toJSONString(err(0, f.getMessage())).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			code = 500; out = JSON.toJSONString(err(0, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
	}

	/** The endpoint key: the path without //, /v1.4, /merchant, /auth and /services in front. */
	static String route(String path) {
		List<String> seg = new ArrayList<>();
		for (String s : path.split("/")) if (!s.isEmpty()) seg.add(s);
		while (!seg.isEmpty() && Arrays.asList("v1.4", "merchant", "auth", "services").contains(seg.get(0))) seg.remove(0);
		String k = String.join("/", seg);
		return path.endsWith("/") && !k.isEmpty() ? k + "/" : k;
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.path = ex.getRequestURI().getRawPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
		form(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, r);
		else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
		return r;
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
			into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void multipart(byte[] body, String ct, Req r) {
		String b = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String heads = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, hEnd + 4, next - 2);
			String name = field(heads, "name"), file = field(heads, "filename");
			if (file != null) r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(name, file, content));
			else if (name != null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String field(String heads, String f) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + f + "=\"([^\"]*)\"").matcher(heads);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = from; i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}

	static String mime(String name) {
		String n = name == null ? "" : name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "application/octet-stream";
	}

	// ---------------------------------------------------------------- answers

	static JSONObject ok(Object data) { return ok(data, "操作成功"); }

	static JSONObject ok(Object data, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("status", 1); o.put("msg", msg);
		if (data != null) o.put("data", data);
		return o;
	}

	static JSONObject err(int status, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("status", status); o.put("msg", msg == null ? "" : msg);
		return o;
	}

	/** Throws a bad-input answer with the message. */
	static Fail fail(String msg) { return new Fail(0, msg); }

	/** One page of a list: page is 1-based (values below 1 count as 1), size > 0. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static JSONObject map(Object... kv) {
		JSONObject m = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	// ---------------------------------------------------------------- images

	private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

	/** A captcha picture of the digits in code (3x5 font, 6x scaled, light noise), as PNG. */
	static byte[] captchaPng(String code) {
		int w = 20 + code.length() * 24, h = 40;
		byte[] px = new byte[w * h];
		Arrays.fill(px, (byte) 230);
		java.util.Random rnd = new java.util.Random(code.hashCode());
		for (int i = 0; i < w * h / 12; i++) px[rnd.nextInt(w * h)] = (byte) 160;
		for (int c = 0; c < code.length(); c++) {
			int g = DIGITS[code.charAt(c) - '0'];
			for (int y = 0; y < 5; y++) for (int x = 0; x < 3; x++)
				if ((g >> (14 - (y * 3 + x)) & 1) == 1) fill(px, w, 10 + c * 24 + x * 6, 5 + y * 6, 6, 6, 20);
		}
		return png(w, h, px);
	}

	/** A square code picture derived from text (a hash pattern with three corner marks), as PNG. */
	static byte[] codePng(String text) {
		int n = 25, s = 8, w = n * s;
		byte[] px = new byte[w * w];
		Arrays.fill(px, (byte) 255);
		byte[] bits;
		try { bits = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)); } catch (Exception e) { throw new RuntimeException(e); }
		for (int y = 0; y < n; y++) for (int x = 0; x < n; x++) {
			boolean corner = (x < 8 && y < 8) || (x > n - 9 && y < 8) || (x < 8 && y > n - 9);
			boolean on;
			if (corner) { int cx = x < 8 ? x : x - (n - 7), cy = y < 8 ? y : y - (n - 7);
				on = cx >= 0 && cy >= 0 && cx < 7 && cy < 7 && (cx == 0 || cy == 0 || cx == 6 || cy == 6 || (cx > 1 && cx < 5 && cy > 1 && cy < 5)); }
			else { int b = (y * n + x) * 7 % 256; on = (bits[b / 8] >> (b % 8) & 1) == 1; }
			if (on) fill(px, w, x * s, y * s, s, s, 0);
		}
		return png(w, w, px);
	}

	private static void fill(byte[] px, int w, int x0, int y0, int fw, int fh, int v) {
		for (int y = y0; y < y0 + fh; y++) for (int x = x0; x < x0 + fw; x++) if (x < w && y * w + x < px.length) px[y * w + x] = (byte) v;
	}

	/** Encodes an 8-bit grey picture as PNG. */
	static byte[] png(int w, int h, byte[] grey) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) { raw.write(0); raw.write(grey, y * w, w); }
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray()); d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(o, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
				(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 0, 0, 0, 0});
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
		int n = data.length;
		o.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		o.writeBytes(t); o.writeBytes(data);
		CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
		long c = crc.getValue();
		o.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}

	static String base64(byte[] b) { return Base64.getEncoder().encodeToString(b); }

	static Raw html(String title, String body) {
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
		return new Raw(s.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	static String esc(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
