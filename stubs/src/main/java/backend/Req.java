/*
 * Part of the backend stand-in (see Backend): one request to the merchant API, its parameters (form,
 * multipart text parts and query), uploaded files, and the signed-in account and shop.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
	String path, base, token;
	final Map<String, String> p = new HashMap<>();
	final Map<String, List<Backend.Part>> files = new HashMap<>();
	JSONObject acct, shop;

	/** The parameter, or null when it was not sent. */
	String s(String k) { return p.get(k); }

	String s(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }

	boolean has(String k) { String v = p.get(k); return v != null && !v.isEmpty() && !"null".equals(v); }

	int i(String k, int def) { return has(k) ? (int) Store.dbl(p.get(k), def) : def; }

	double d(String k, double def) { return has(k) ? Store.dbl(p.get(k), def) : def; }

	/** The parameter; fails with msg when it is missing or empty. */
	String need(String k, String msg) { if (!has(k)) throw Backend.fail(msg); return p.get(k).trim(); }

	/** Integers of a comma list parameter (empty items skipped). */
	List<Integer> ids(String k) {
		List<Integer> l = new ArrayList<>();
		if (has(k)) for (String s : p.get(k).split("[,，\\s]+")) { int v = Store.num(s, Integer.MIN_VALUE); if (v != Integer.MIN_VALUE) l.add(v); }
		return l;
	}

	int shopId() { return shop.getIntValue("id"); }

	Backend.Part file(String k) { List<Backend.Part> l = files.get(k); return l == null || l.isEmpty() ? null : l.get(0); }

	/** Stores the uploaded file k and gives its URL; else the text parameter k (a URL the app had); else null. */
	String fileOrUrl(String k) {
		Backend.Part f = file(k);
		if (f != null) return Store.saveFile(f);
		String v = p.get(k);
		return v == null ? null : v.startsWith(base) ? "{base}" + v.substring(base.length()) : v;
	}

	/** Copies the parameters named (those sent) into o, numbers as numbers where o's field holds a number. */
	JSONObject copy(JSONObject o, String... keys) {
		for (String k : keys) {
			if (!p.containsKey(k)) continue;
			String v = p.get(k);
			Object old = o.get(k);
			if (old instanceof Number || (old == null && v.matches("-?\\d{1,15}(\\.\\d+)?") && !k.matches("(?i).*(mobile|phone|tel|code|name|alias|card|countersign|tableid|banknumber|memo|scheme|day).*")))
				o.put(k, v.isEmpty() ? null : v.contains(".") ? (Object) Store.dbl(v, 0) : (Object) Long.parseLong(v));
			else o.put(k, v);
		}
		return o;
	}
}
