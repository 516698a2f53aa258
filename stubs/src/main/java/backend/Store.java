/*
 * Part of the backend stand-in (see Backend): the in-memory state. Every table is a map id -> record, a
 * record being a JSONObject whose field names are the JSON names the app reads. Loaded from the seed
 * (class path backend/seed.json, else the file named by -Dmerchant.seed, else
 * stubs/src/main/resources/backend/seed.json under the working directory) at each start.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
	static final Map<String, LinkedHashMap<Integer, JSONObject>> tables = new LinkedHashMap<>();
	static final Map<String, int[]> sessions = new HashMap<>();   // token -> {accountId, shopId}
	static final Map<String, String> sms = new HashMap<>();       // mobile -> last code sent
	static final Map<String, Integer> smsSent = new HashMap<>();  // mobile -> codes sent
	static final Map<String, Boolean> smsOk = new HashMap<>();    // mobile -> code verified (for step flows)
	static final Map<Integer, Backend.Part> files = new HashMap<>();
	static String captcha = "";
	static final SecureRandom rnd = new SecureRandom();

	static synchronized void reset() {
		tables.clear(); sessions.clear(); sms.clear(); smsSent.clear(); smsOk.clear(); files.clear(); captcha = "";
		JSONObject seed = JSON.parseObject(seedText(), Feature.OrderedField);
		for (String name : seed.keySet()) {
			if (name.startsWith("_")) continue;
			for (Object o : seed.getJSONArray(name)) add(name, times((JSONObject) o));
		}
	}

	private static String seedText() {
		try {
			InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
			if (in != null) try (InputStream i = in) { return new String(i.readAllBytes(), "UTF-8"); }
			Path f = Paths.get(System.getProperty("merchant.seed", "stubs/src/main/resources/backend/seed.json"));
			return new String(Files.readAllBytes(f), "UTF-8");
		} catch (Exception e) { throw new RuntimeException("backend seed not found", e); }
	}

	/** Seed values "now", "now-<ms>", "now+<ms>" (and "today..." from local midnight) become epoch millis, in nested objects and lists too. */
	private static JSONObject times(JSONObject o) {
		for (Map.Entry<String, Object> e : o.entrySet()) {
			Object v = e.getValue();
			if (v instanceof String && ((String) v).matches("(now|today)([+-]\\d+)?")) {
				String t = (String) v;
				long base = t.startsWith("now") ? System.currentTimeMillis() : startOfDay(System.currentTimeMillis());
				String off = t.replaceAll("^[a-z]+", "").replace("+", "");
				e.setValue(base + (off.isEmpty() ? 0 : Long.parseLong(off)));
			}
			else if (v instanceof JSONObject) times((JSONObject) v);
			else if (v instanceof JSONArray) for (Object x : (JSONArray) v) if (x instanceof JSONObject) times((JSONObject) x);
		}
		return o;
	}

	static LinkedHashMap<Integer, JSONObject> t(String name) { return tables.computeIfAbsent(name, k -> new LinkedHashMap<>()); }

	/** Adds a record (id given or the next free one; createTime now unless given). */
	static JSONObject add(String name, JSONObject o) {
		LinkedHashMap<Integer, JSONObject> t = t(name);
		if (o.getIntValue("id") <= 0) o.put("id", t.keySet().stream().max(Integer::compare).orElse(0) + 1);
		if (!o.containsKey("createTime")) o.put("createTime", System.currentTimeMillis());
		if (name.equals("messages")) o.putIfAbsent("messageId", o.get("id"));
		t.put(o.getIntValue("id"), o);
		return o;
	}

	static JSONObject get(String name, int id) { return t(name).get(id); }

	/** The record of this shop, or a failure naming what was not found. */
	static JSONObject mine(String name, int id, Req r, String what) {
		JSONObject o = get(name, id);
		if (o == null || o.getIntValue("shopId") != r.shopId()) throw Backend.fail(what + "不存在");
		return o;
	}

	static JSONObject del(String name, int id) { return t(name).remove(id); }

	static List<JSONObject> find(String name, Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : t(name).values()) if (p.test(o)) l.add(o);
		return l;
	}

	/** The records of the request's shop that pass p. */
	static List<JSONObject> of(String name, Req r, Predicate<JSONObject> p) {
		return find(name, o -> o.getIntValue("shopId") == r.shopId() && p.test(o));
	}

	static JSONObject first(String name, Predicate<JSONObject> p) { List<JSONObject> l = find(name, p); return l.isEmpty() ? null : l.get(0); }

	static Comparator<JSONObject> by(String f) { return Comparator.comparingDouble(o -> o.getDoubleValue(f)); }

	static Comparator<JSONObject> newest() { return by("createTime").reversed(); }

	// ---------------------------------------------------------------- sessions, codes, files

	/** Binds the request to the session of its token; false when the token is missing or unknown. */
	static boolean auth(Req r) {
		r.token = r.s("token");
		int[] s = r.token == null ? null : sessions.get(r.token);
		if (s == null) return false;
		r.acct = get("accounts", s[0]); r.shop = get("shops", s[1]);
		return r.acct != null && r.shop != null;
	}

	static String login(int accountId, int shopId) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 32; i++) b.append("0123456789abcdef".charAt(rnd.nextInt(16)));
		sessions.put(b.toString(), new int[]{accountId, shopId});
		return b.toString();
	}

	static String newCode(int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++) b.append(rnd.nextInt(10));
		return b.toString();
	}

	/** "Sends" an SMS code: keeps it for the mobile and logs it (no SMS leaves this machine). */
	static String sendSms(String mobile) {
		String code = newCode(6);
		sms.put(mobile, code); smsOk.remove(mobile);
		smsSent.merge(mobile, 1, Integer::sum);
		Backend.log("SMS code for " + mobile + ": " + code);
		return code;
	}

	/** Checks and uses up the SMS code sent to mobile. */
	static boolean checkSms(String mobile, String code) {
		if (mobile == null || code == null || code.isEmpty() || !code.equals(sms.get(mobile))) return false;
		sms.remove(mobile); smsOk.put(mobile, true);
		return true;
	}

	static Map<String, Object> smsLog(String mobile) {
		return Backend.map("mobile", mobile, "code", sms.get(mobile), "sent", smsSent.getOrDefault(mobile, 0), "captcha", captcha);
	}

	/** A new image code: kept as the one to check next, logged, and returned as PNG bytes. */
	static byte[] newCaptcha() {
		captcha = newCode(4);
		Backend.log("image code: " + captcha);
		return Backend.captchaPng(captcha);
	}

	static String saveFile(Backend.Part f) {
		int id = files.size() + 1;
		files.put(id, f);
		String n = f.fileName == null || f.fileName.isEmpty() ? "file" : f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		return "{base}files/" + id + "/" + n;
	}

	// ---------------------------------------------------------------- values

	static int num(String s, int def) {
		try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
	}

	static double dbl(String s, double def) {
		try { return Double.parseDouble(s.trim()); } catch (Exception e) { return def; }
	}

	static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy年MM月dd日", "HH:mm:ss", "HH:mm"};

	/** Millis of a date text (millis, or one of DATE_FORMATS; a time of day alone gives millis since midnight); def when empty or unreadable. */
	static long time(String s, long def) {
		if (s == null || s.trim().isEmpty()) return def;
		s = s.trim();
		if (s.matches("-?\\d{4,}")) return Long.parseLong(s);
		for (String f : DATE_FORMATS) {
			try {
				java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(f);
				df.setLenient(false);
				java.text.ParsePosition pos = new java.text.ParsePosition(0);
				java.util.Date d = df.parse(s, pos);
				if (d == null || pos.getIndex() != s.length()) continue;
				if (f.startsWith("HH")) { String[] h = s.split(":"); return (Long.parseLong(h[0]) * 60 + Long.parseLong(h[1])) * 60000L + (h.length > 2 ? Long.parseLong(h[2]) * 1000 : 0); }
				return d.getTime();
			} catch (Exception ignored) { }
		}
		return def;
	}

	static String day(long millis) { return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis)); }

	static long startOfDay(long millis) { return time(day(millis), 0); }

	static double round2(double v) { return Math.round(v * 100) / 100.0; }

	static JSONObject copyOf(JSONObject o) { return (JSONObject) o.clone(); }
}
