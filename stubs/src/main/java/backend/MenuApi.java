/*
 * Part of the backend stand-in (see Backend): the menu (food types, foods, specifications, combo sets,
 * stock, sale state, order), promotions (the shop's own and the platform's) and dining periods.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.ok;

class MenuApi {

	static void register(Map<String, Backend.H> m) {
		m.put("jsonListFoodTypes.do", r -> {
			List<Object> l = new ArrayList<>();
			l.add(map("id", -1, "shopId", r.shopId(), "typeName", "套餐", "sort", -1, "isDefault", -1, "isSynchroThird", 0,
					"foodsCount", Store.of("groups", r, g -> g.getIntValue("isDelete") == 0).size()));
			for (JSONObject t : types(r)) l.add(type(t));
			return ok(l);
		});
		m.put("saveFoodType.do", r -> {
			String name = r.need("typeName", "请输入分类名称");
			if (name.length() > 20) throw fail("分类名称不能超过20字");
			JSONObject t = r.has("id") && r.i("id", 0) > 0 ? Store.mine("foodTypes", r.i("id", 0), r, "分类") : null;
			if (!Store.of("foodTypes", r, x -> name.equals(x.getString("typeName")) && x.getIntValue("id") != r.i("id", 0)).isEmpty()) throw fail("分类名称已存在");
			if (t == null) t = Store.add("foodTypes", map("shopId", r.shopId(), "isDefault", 0, "sort", types(r).size() + 1, "typeIcon", "", "id", 0));
			t.put("typeName", name); t.put("isSynchroThird", r.i("isSynchroThird", 0));
			for (JSONObject f : Store.of("foods", r, f -> f.getIntValue("typeId") == r.i("id", 0))) f.put("typeName", name);
			return ok(type(t), "保存成功");
		});
		m.put("deleteFoodType.do", r -> {
			JSONObject t = Store.mine("foodTypes", r.i("typeId", 0), r, "分类");
			if (t.getIntValue("isDefault") == 1) throw fail("默认分类不能删除");
			if (!foodsOf(r, t.getIntValue("id")).isEmpty()) throw fail("该分类下还有商品，不能删除");
			Store.del("foodTypes", t.getIntValue("id"));
			return ok(null, "删除成功");
		});
		m.put("modifyFoodsTypeSort.do", r -> sort(r, "foodTypes", r.ids(r.has("ids") ? "ids" : "typeIds")));
		m.put("modifyFoodTypes.do", m.get("modifyFoodsTypeSort.do"));
		m.put("jsonListFoodsByType.do", r -> {
			int typeId = r.i("typeId", 0);
			List<JSONObject> foods = new ArrayList<>(), groups = new ArrayList<>();
			if (typeId == -1) groups = sorted(Store.of("groups", r, g -> g.getIntValue("isDelete") == 0 && sale(r, g)));
			else for (JSONObject f : foodsOf(r, typeId)) if (sale(r, f)) foods.add(food(f));
			return ok(map("food", foods, "group", groups));
		});
		m.put("jsonListFoods.do", r -> {
			List<JSONObject> l = new ArrayList<>();
			if (r.has("foodId")) l.add(food(Store.mine("foods", r.i("foodId", 0), r, "商品")));
			else {
				String key = r.s("foodName", "");
				for (JSONObject f : sorted(Store.of("foods", r, f -> f.getIntValue("isDelete") == 0 && f.getString("foodName").contains(key) && sale(r, f)))) l.add(food(f));
			}
			int size = r.i("size", Math.max(1, l.size())), page = r.i("limit", 1), pages = (l.size() + size - 1) / size;
			List<JSONObject> p = Backend.page(l, page, size);
			int start = (Math.max(page, 1) - 1) * size;
			return ok(map("food", p, "pages", pages, "total", l.size(), "pageNum", page, "pageSize", size, "startRow", start + 1, "endRow", start + p.size()));
		});
		m.put("jsonListFoodsGroup.do", r -> ok(sorted(Store.of("groups", r, g -> g.getIntValue("isDelete") == 0 && sale(r, g)))));
		m.put("modifyFoodsGroupIsSale.do", r -> { for (Integer id : r.ids("groupIds")) Store.mine("groups", id, r, "套餐").put("isSale", r.i("isSale", 1)); return ok(null, "操作成功"); });
		m.put("saveFoods.do", MenuApi::saveFood);
		m.put("saveGroup.do", MenuApi::saveGroup);
		m.put("removeFoods.do", r -> {
			List<Integer> foods = r.ids(r.has("foodsIds") ? "foodsIds" : "ids"), groups = r.ids("groupIds");
			if (foods.isEmpty() && groups.isEmpty()) throw fail("请选择要删除的商品");
			for (Integer id : foods) Store.mine("foods", id, r, "商品");
			for (Integer id : groups) Store.mine("groups", id, r, "套餐");
			for (Integer id : foods) {
				Store.get("foods", id).put("isDelete", 1);
				for (JSONObject g : Store.of("groups", r, g -> g.getIntValue("isDelete") == 0))
					g.getJSONArray("groupFoods").removeIf(x -> ((JSONObject) x).getIntValue("foodId") == id);
			}
			for (Integer id : groups) Store.get("groups", id).put("isDelete", 1);
			return ok(null, "删除成功");
		});
		m.put("removeFoodsGroup.do", r -> { // takes one food out of the combo sets named by ids
			int food = Store.mine("foods", r.i("foodId", 0), r, "商品").getIntValue("id");
			for (Integer id : r.ids("ids")) Store.mine("groups", id, r, "套餐").getJSONArray("groupFoods").removeIf(x -> ((JSONObject) x).getIntValue("foodId") == food);
			return ok(null, "已移出套餐");
		});
		m.put("modifyFoodIsSale.do", r -> {
			int sale = r.i("isSale", -1);
			if (sale != 0 && sale != 1) throw fail("参数错误");
			for (Integer id : r.ids("foodsIds")) Store.mine("foods", id, r, "商品").put("isSale", sale);
			for (Integer id : r.ids("groupIds")) Store.mine("groups", id, r, "套餐").put("isSale", sale);
			return ok(null, sale == 1 ? "已上架" : "已下架");
		});
		m.put("modifyFoodSort.do", r -> { sort(r, "foods", r.ids("foodsIds")); return sort(r, "groups", r.ids("groupIds")); });
		m.put("modifyFoodBatch.do", r -> {
			if (!r.files.isEmpty() || r.has("removeImageIds") || r.p.containsKey("memo")) return AccountApi.saveImages(r, 5);
			JSONObject t = Store.mine("foodTypes", r.i("typeId", 0), r, "分类");
			List<Integer> ids = r.ids("foodsIds");
			if (ids.isEmpty()) throw fail("请选择商品");
			for (Integer id : ids) {
				JSONObject f = Store.mine("foods", id, r, "商品");
				f.put("typeId", t.get("id")); f.put("typeName", t.get("typeName"));
				if (r.has("discount")) f.put("discount", r.i("discount", 100));
				if (r.has("unit") && !"null".equals(r.s("unit"))) f.put("unit", r.s("unit"));
				if (r.has("storeNumber")) { f.put("storeNumber", r.i("storeNumber", -1)); f.put("isStock", r.i("storeNumber", -1) >= 0 ? 1 : 0); }
			}
			return ok(null, "修改成功");
		});
		m.put("jsonListFoodNorms.do", r -> ok(norms(r.i("goodsId", 0), r)));
		m.put("saveFoodNorms.do", r -> {
			JSONObject f = Store.mine("foods", r.i("goodsId", 0), r, "商品");
			JSONObject n = r.i("id", 0) > 0 ? Store.mine("norms", r.i("id", 0), r, "规格") : null;
			String name = r.need("normsName", "请输入规格名称");
			if (r.d("sellPrice", -1) < 0) throw fail("请输入正确的价格");
			if (norms(f.getIntValue("id"), r).stream().anyMatch(x -> name.equals(x.getString("normsName")) && x.getIntValue("id") != r.i("id", 0))) throw fail("规格名称已存在");
			if (n == null) n = Store.add("norms", map("shopId", r.shopId(), "goodsId", f.get("id"), "sort", norms(f.getIntValue("id"), r).size() + 1, "id", 0));
			r.copy(n, "normsName", "normsDesc", "sellPrice", "discount", "discountPrice", "storeNumber");
			n.put("sellPrice", r.d("sellPrice", 0)); n.put("discountPrice", r.d("discountPrice", 0)); n.put("storeNumber", r.i("storeNumber", -1));
			return ok(null, "保存成功");
		});
		m.put("removeFoodNorms.do", r -> {
			JSONObject n = Store.mine("norms", r.i("id", 0), r, "规格");
			if (n.getIntValue("goodsId") != r.i("goodsId", n.getIntValue("goodsId"))) throw fail("规格不存在");
			Store.del("norms", n.getIntValue("id"));
			return ok(null, "删除成功");
		});
		m.put("modifyNormsSort.do", r -> sort(r, "norms", r.ids("ids")));
		// promotions
		m.put("jsonActivities.do", r -> {
			boolean platform = r.i("type", 1) == -1;
			String over = r.s("isOver", "");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : Store.find("activities", a -> a.getIntValue("shopId") == (platform ? 0 : r.shopId()))) {
				JSONObject o = activity(a, r);
				if (over.isEmpty() || ("1".equals(over)) == (o.getIntValue("status") == 105)) l.add(o);
			}
			l.sort(Store.newest());
			int size = Math.max(1, r.i("size", 10)), pages = (l.size() + size - 1) / size;
			return ok(map("pages", pages, "total", l.size(), "result", Backend.page(l, r.i("limit", 1), size)), r.i("limit", 1) > Math.max(pages, 1) ? "没有更多活动了" : "操作成功");
		});
		m.put("jsonActivityDatail.do", MenuApi::activityDetail);
		m.put("jsonCancelActivity.do", r -> {
			JSONObject a = Store.get("activities", r.i("activityId", 0));
			if (a == null) throw fail("活动不存在");
			if (a.getIntValue("shopId") == 0) {
				JSONObject j = Store.first("joins", x -> x.getIntValue("shopId") == r.shopId() && x.getIntValue("activityId") == a.getIntValue("id"));
				if (j == null) throw fail("未参加该活动");
				Store.del("joins", j.getIntValue("id"));
			} else {
				if (a.getIntValue("shopId") != r.shopId()) throw fail("活动不存在");
				if (activity(a, r).getIntValue("status") == 105) throw fail("活动已结束");
				a.put("status", 105); a.put("validEndTime", System.currentTimeMillis());
			}
			return ok(null, "活动已取消");
		});
		m.put("joinActivity.do", r -> {
			JSONObject a = Store.get("activities", r.i("activityId", 0));
			if (a == null || a.getIntValue("shopId") != 0) throw fail("活动不存在");
			if (activity(a, r).getIntValue("status") == 105) throw fail("活动已结束");
			List<Integer> foods = r.ids("foodIds");
			for (Integer id : foods) Store.mine("foods", id, r, "商品");
			JSONObject j = Store.first("joins", x -> x.getIntValue("shopId") == r.shopId() && x.getIntValue("activityId") == a.getIntValue("id"));
			if (j == null) j = Store.add("joins", map("shopId", r.shopId(), "activityId", a.get("id"), "id", 0));
			j.put("foodIds", foods);
			return ok(null, "报名成功");
		});
		m.put("saveActivity.do", MenuApi::saveActivity);
		m.put("validCreateActivitySmsCode.do", r -> {
			String mob = r.acct.getString("mobile");
			if (!r.has("code")) {
				if (System.currentTimeMillis() - r.acct.getLongValue("activityVerified") < 30 * 60000L) {
					JSONObject o = ok(null, ""); o.put("mobile", "1"); return o;
				}
				return AccountApi.sendSms(r, mob, "null".equals(r.s("imgCode")) ? null : r.s("imgCode"), false);
			}
			if (!Store.checkSms(mob, r.s("code"))) throw fail("短信验证码错误");
			r.acct.put("activityVerified", System.currentTimeMillis());
			JSONObject o = ok(null, "验证成功"); o.put("mobile", "1");
			return o;
		});
		m.put("referencePrice.do", r -> {
			List<JSONObject> fs = Store.of("foods", r, f -> f.getIntValue("isDelete") == 0);
			double avg = fs.stream().mapToDouble(f -> f.getDoubleValue("sellPrice")).average().orElse(0);
			return ok(map("suggestInfo", "店内商品均价" + Store.round2(avg) + "元"));
		});
		// dining periods
		m.put("listShopStayTime.do", r -> ok(map("isReservation", r.shop.getIntValue("isReservation"), "fullDiscount", r.shop.getDoubleValue("fullDiscount"),
				"stayTimes", stayTimes(r))));
		m.put("saveStayTime.do", r -> {
			long day0 = Store.startOfDay(System.currentTimeMillis());
			long b = Store.time(r.s("beginTime"), -1), e = Store.time(r.s("endTime"), -1);
			if (b < 0 || e < 0) throw fail("请选择时段");
			b = b > 86400000L ? b - Store.startOfDay(b) : b; e = e > 86400000L ? e - Store.startOfDay(e) : e;
			if (e <= b) throw fail("结束时间必须晚于开始时间");
			if (r.i("tableNum", 0) <= 0) throw fail("请输入桌数");
			if (r.i("stayTime", 0) <= 0) throw fail("请输入就餐时长");
			JSONObject s = r.i("stayTimeId", 0) > 0 ? Store.mine("stayTimes", r.i("stayTimeId", 0), r, "时段") : null;
			final long fb = b, fe = e;
			if (stayTimes(r).stream().anyMatch(x -> x.getIntValue("id") != r.i("stayTimeId", 0) && x.getLongValue("beginTime") - day0 < fe && x.getLongValue("endTime") - day0 > fb))
				throw fail("时段与已有时段重叠");
			if (s == null) s = Store.add("stayTimes", map("shopId", r.shopId(), "isDelete", "0", "discount", 0, "id", 0));
			s.put("begin", b); s.put("end", e); s.put("tableNum", r.i("tableNum", 0)); s.put("stayTime", r.i("stayTime", 0));
			s.put("name", OrderApi.fmt(day0 + b).substring(11, 16) + "-" + OrderApi.fmt(day0 + e).substring(11, 16));
			return ok(null, "保存成功");
		});
		m.put("delStayTime.do", r -> {
			JSONObject s = Store.mine("stayTimes", r.i("stayTimeId", 0), r, "时段");
			if (Store.find("activities", a -> a.getIntValue("shopId") == r.shopId() && "110".equals(a.getString("activityType"))
					&& activity(a, r).getIntValue("status") == 101 && (a.getString("shopStayIds") + ",").contains(s.getString("id") + ",")).size() > 0)
				throw fail("该时段正在参加时段促销，不能删除");
			Store.del("stayTimes", s.getIntValue("id"));
			return ok(null, "删除成功");
		});
		m.put("modifySsReservation.do", r -> { r.shop.put("isReservation", r.i("isReservation", 0)); return ok(null, "设置成功"); });
		// own: the platform publishes an activity for shops to join (type 106 asks for foods)
		m.put("stub/addActivity", r -> ok(Store.add("activities", map("shopId", 0, "activityType", r.s("type", "300"), "activityTitle", r.need("title", "title"),
				"activityContent", r.s("content", ""), "activityHtml", r.s("html", ""), "discount", r.i("discount", 0), "status", 101, "isShow", 1, "foodIds", "",
				"validBeginTime", System.currentTimeMillis() - 86400000L, "validEndTime", System.currentTimeMillis() + r.i("days", 30) * 86400000L))));
		// own: the platform's review of a promotion
		m.put("stub/reviewActivity", r -> {
			JSONObject a = Store.get("activities", r.i("id", 0));
			if (a == null) throw fail("no such activity");
			a.put("status", r.i("status", 101)); a.put("failReason", r.s("failReason", ""));
			return ok(a);
		});
	}

	// ---------------------------------------------------------------- food types and foods

	static List<JSONObject> types(Req r) { return sorted(Store.of("foodTypes", r, t -> true)); }

	private static JSONObject type(JSONObject t) {
		JSONObject o = Store.copyOf(t);
		o.put("foodsCount", Store.find("foods", f -> f.getIntValue("typeId") == t.getIntValue("id") && f.getIntValue("isDelete") == 0).size());
		return o;
	}

	static List<JSONObject> foodsOf(Req r, int typeId) {
		return sorted(Store.of("foods", r, f -> f.getIntValue("typeId") == typeId && f.getIntValue("isDelete") == 0));
	}

	/** isSale filter when the request names one. */
	private static boolean sale(Req r, JSONObject o) { return !r.has("isSale") || o.getIntValue("isSale") == r.i("isSale", 1); }

	static List<JSONObject> sorted(List<JSONObject> l) {
		l.sort(Store.by("sort").thenComparing(Store.by("id")));
		return l;
	}

	private static Object sort(Req r, String table, List<Integer> ids) {
		for (int i = 0; i < ids.size(); i++) if (ids.get(i) > 0) Store.mine(table, ids.get(i), r, "记录").put("sort", i + 1); // -1: the combo pseudo-type
		return ok(null, "排序已保存");
	}

	/** A food as ShopFoodsDTO: with its specifications and sold count. */
	static JSONObject food(JSONObject f) {
		JSONObject o = Store.copyOf(f);
		List<JSONObject> n = sorted(Store.find("norms", x -> x.getIntValue("goodsId") == f.getIntValue("id")));
		o.put("norms", n);
		o.put("selledCount", f.getIntValue("sellCount"));
		return o;
	}

	static List<JSONObject> norms(int goodsId, Req r) { return sorted(Store.of("norms", r, n -> n.getIntValue("goodsId") == goodsId)); }

	private static Object saveFood(Req r) {
		String name = r.need("foodName", "请输入商品名称");
		JSONObject t = Store.get("foodTypes", r.i("typeId", 0));
		if (t == null || t.getIntValue("shopId") != r.shopId()) throw fail("请选择商品分类");
		if (r.d("sellPrice", -1) < 0) throw fail("请输入正确的价格");
		JSONObject f = r.i("id", 0) > 0 ? Store.mine("foods", r.i("id", 0), r, "商品") : null;
		if (Store.of("foods", r, x -> x.getIntValue("isDelete") == 0 && name.equals(x.getString("foodName")) && x != Store.get("foods", r.i("id", 0))).size() > 0)
			throw fail("商品名称已存在");
		boolean isNew = f == null;
		if (isNew) f = Store.add("foods", map("shopId", r.shopId(), "isDelete", 0, "sellCount", 0, "foodImage", "", "sort", Store.of("foods", r, x -> true).size() + 1, "id", 0));
		f.put("typeId", t.get("id")); f.put("typeName", t.get("typeName")); f.put("foodName", name);
		r.copy(f, "discount", "isGroup", "isSale", "unit", "memo", "isFullYear", "isFullDay", "withoutDay", "weekTime", "groupFoodsList",
				"isStock", "storeNumber", "partakeDiscount", "isSynchroThird", "lunchBoxNum");
		f.put("sellPrice", r.d("sellPrice", 0)); f.put("discountPrice", r.d("discountPrice", 0));
		if (r.has("lunchBoxPrice")) f.put("lunchBoxPrice", r.d("lunchBoxPrice", 0));
		for (String k : new String[]{"beginValidateTime", "endValidateTime"})
			if (r.p.containsKey(k)) f.put(k, r.has(k) ? Store.time(r.s(k), 0) : null);
		if (r.file("foodImage") != null) f.put("foodImage", r.fileOrUrl("foodImage"));
		else if (r.has("oldImage")) f.put("foodImage", r.fileOrUrl("oldImage"));
		if (isNew && r.has("goodsNorms")) {
			for (Object x : JSON.parseArray(r.s("goodsNorms"))) {
				JSONObject n = (JSONObject) x;
				if (n.getString("normsName") == null || n.getString("normsName").isEmpty()) continue;
				Store.add("norms", map("shopId", r.shopId(), "goodsId", f.get("id"), "normsName", n.getString("normsName"), "normsDesc", n.getString("normsDesc"),
						"sellPrice", n.getDoubleValue("sellPrice"), "discount", n.getIntValue("discount"), "discountPrice", n.getDoubleValue("discountPrice"),
						"storeNumber", n.containsKey("storeNumber") ? n.getIntValue("storeNumber") : -1, "sort", n.getIntValue("sort"), "id", 0));
			}
		}
		return ok(null, isNew ? "添加成功" : "保存成功");
	}

	private static Object saveGroup(Req r) {
		String name = r.need("name", "请输入套餐名称");
		if (r.d("price", -1) < 0) throw fail("请输入正确的套餐价格");
		JSONArray gf = new JSONArray();
		if (r.has("groupFoods")) for (Object x : JSON.parseArray(r.s("groupFoods"))) {
			JSONObject g = (JSONObject) x;
			JSONObject f = Store.mine("foods", g.getIntValue("foodId"), r, "商品");
			JSONObject n = g.getIntValue("normsId") > 0 ? Store.mine("norms", g.getIntValue("normsId"), r, "规格") : null;
			double price = n != null ? n.getDoubleValue("sellPrice") : f.getDoubleValue("sellPrice");
			int cnt = Math.max(1, g.getIntValue("count"));
			gf.add(map("id", gf.size() + 1, "shopId", r.shopId(), "foodId", f.get("id"), "foodName", f.get("foodName"), "foodNum", cnt,
					"normsId", n == null ? 0 : n.get("id"), "normsName", n == null ? "" : n.get("normsName"), "sellPrice", String.valueOf(price),
					"totalPrice", Store.round2(price * cnt), "isDelete", 0));
		}
		if (gf.isEmpty()) throw fail("请选择套餐包含的商品");
		JSONObject grp = r.i("id", 0) > 0 ? Store.mine("groups", r.i("id", 0), r, "套餐") : null;
		boolean isNew = grp == null;
		if (isNew) grp = Store.add("groups", map("shopId", r.shopId(), "sellCount", 0, "imgPath", "", "sort", Store.of("groups", r, x -> true).size() + 1, "id", 0));
		grp.put("name", name); grp.put("price", r.d("price", 0)); grp.put("originalPrice", r.d("originalPrice", 0));
		r.copy(grp, "memo", "isStock", "stockNum", "isSale", "isDelete");
		for (Object g : gf) ((JSONObject) g).put("groupId", grp.get("id"));
		grp.put("groupFoods", gf);
		if (r.file("foodImage") != null) grp.put("imgPath", r.fileOrUrl("foodImage"));
		else if (r.has("oldImage")) grp.put("imgPath", r.fileOrUrl("oldImage"));
		return ok(null, isNew ? "添加成功" : "保存成功");
	}

	/**
	 * Order lines for "foodId:count[:normsId],..." of the shop's menu: checks sale state and stock, prices each line
	 * (discount price when lower than the sell price).
	 */
	static JSONArray goods(int shopId, String spec) {
		JSONArray l = new JSONArray();
		for (String item : spec.split(",")) {
			String[] p = item.trim().split(":");
			JSONObject f = Store.get("foods", Store.num(p[0], 0));
			int n = p.length > 1 ? Store.num(p[1], 1) : 1;
			if (f == null || f.getIntValue("shopId") != shopId || f.getIntValue("isDelete") == 1) throw fail("商品" + p[0] + "不存在");
			if (f.getIntValue("isSale") != 1) throw fail(f.getString("foodName") + "已下架");
			JSONObject norm = p.length > 2 ? Store.get("norms", Store.num(p[2], 0)) : null;
			if (p.length > 2 && (norm == null || norm.getIntValue("goodsId") != f.getIntValue("id"))) throw fail("规格" + p[2] + "不存在");
			JSONObject src = norm != null ? norm : f;
			double price = src.getDoubleValue("discountPrice") > 0 && src.getDoubleValue("discountPrice") < src.getDoubleValue("sellPrice")
					? src.getDoubleValue("discountPrice") : src.getDoubleValue("sellPrice");
			int stock = norm != null ? norm.getIntValue("storeNumber") : f.getIntValue("isStock") == 1 ? f.getIntValue("storeNumber") : -1;
			if (n < 1 || (stock >= 0 && stock < n)) throw fail(f.getString("foodName") + "库存不足");
			l.add(map("goodsId", f.get("id"), "normsId", norm == null ? 0 : norm.get("id"), "goodsName", f.get("foodName"),
					"normsName", norm == null ? "" : norm.get("normsName"), "goodsCount", n, "originalPrice", src.getDoubleValue("sellPrice"),
					"discountAmount", Store.round2((src.getDoubleValue("sellPrice") - price) * n), "actualPrice", Store.round2(price * n),
					"goodsUnit", f.getString("unit") == null ? "份" : f.getString("unit")));
		}
		return l;
	}

	/** Takes count of an order line out of stock (a negative count puts it back) and counts it as sold. */
	static void stock(JSONObject line, int count) {
		JSONObject f = Store.get("foods", line.getIntValue("goodsId"));
		if (f == null) return;
		JSONObject n = line.getIntValue("normsId") > 0 ? Store.get("norms", line.getIntValue("normsId")) : null;
		if (n != null && n.getIntValue("storeNumber") >= 0) n.put("storeNumber", n.getIntValue("storeNumber") - count);
		else if (n == null && f.getIntValue("isStock") == 1) f.put("storeNumber", f.getIntValue("storeNumber") - count);
		f.put("sellCount", f.getIntValue("sellCount") + count);
	}

	// ---------------------------------------------------------------- promotions

	static final List<String> KINDS = Arrays.asList("100", "101", "102", "104", "105", "110", "111", "113");

	/** An activity as the app reads it: status ended once its time is over, isJoin for platform ones, a title. */
	static JSONObject activity(JSONObject a, Req r) {
		JSONObject o = Store.copyOf(a);
		long now = System.currentTimeMillis();
		if (o.getIntValue("status") == 101 && o.getLongValue("validEndTime") > 0 && o.getLongValue("validEndTime") < now) o.put("status", 105);
		if (a.getIntValue("shopId") == 0)
			o.put("isJoin", Store.first("joins", j -> j.getIntValue("shopId") == r.shopId() && j.getIntValue("activityId") == a.getIntValue("id")) == null ? 0 : 1);
		int s = o.getIntValue("status");
		o.put("statusInfo", s == 100 ? "审核中" : s == 101 ? "进行中" : s == 102 ? "审核未通过" : s == 103 ? "未开始" : s == 104 ? "已暂停" : "已结束");
		return o;
	}

	private static Object activityDetail(Req r) {
		JSONObject a = Store.get("activities", r.i("activityId", 0));
		if (a == null || (a.getIntValue("shopId") != 0 && a.getIntValue("shopId") != r.shopId())) throw fail("活动不存在");
		List<Object> chosen = new ArrayList<>();
		List<Integer> ids = new ArrayList<>();
		JSONObject j = Store.first("joins", x -> x.getIntValue("shopId") == r.shopId() && x.getIntValue("activityId") == a.getIntValue("id"));
		if (j != null) for (Object x : j.getJSONArray("foodIds")) ids.add(((Number) x).intValue());
		else for (String s : String.valueOf(a.getString("foodIds")).split(",")) if (Store.num(s, 0) > 0) ids.add(Store.num(s, 0));
		for (Integer id : ids) { JSONObject f = Store.get("foods", id); if (f != null && f.getIntValue("shopId") == r.shopId()) chosen.add(activityFood(f, a)); }
		List<Object> types = new ArrayList<>();
		for (JSONObject t : types(r)) {
			List<Object> fs = new ArrayList<>();
			for (JSONObject f : foodsOf(r, t.getIntValue("id"))) fs.add(activityFood(f, a));
			types.add(map("id", t.get("id"), "typeName", t.get("typeName"), "activityFoods", fs));
		}
		List<Object> coupons = new ArrayList<>();
		String k = a.getString("activityType");
		if ("101".equals(k) || "105".equals(k) || "111".equals(k))
			coupons.add(map("id", a.get("id"), "activityId", a.get("id"), "couponsName", a.getDoubleValue("activityPrice") + "元代金券", "couponType", 1,
					"conditionPrice", "101".equals(k) ? a.getDoubleValue("couponsConditionPrice") : a.getDoubleValue("conditionPrice"),
					"discountAmount", a.getDoubleValue("activityPrice"), "days", a.getIntValue("days"), "state", 1,
					"beginTime", a.get("validBeginTime"), "endTime", a.get("validEndTime"), "couponsContent", a.getString("activityTitle")));
		List<JSONObject> stays = new ArrayList<>();
		List<Integer> stayIds = new ArrayList<>(); List<String> discounts = Arrays.asList(String.valueOf(a.getString("discounts")).split(","));
		for (String s : String.valueOf(a.getString("shopStayIds")).split(",")) stayIds.add(Store.num(s, 0));
		for (JSONObject s : stayTimes(r)) {
			int i = stayIds.indexOf(s.getIntValue("id"));
			if (i < 0) continue;
			s.put("stayTimeId", s.get("id")); s.put("activityShopId", a.get("id")); s.put("discount", i < discounts.size() ? Store.dbl(discounts.get(i), 0) : 0);
			stays.add(s);
		}
		List<String> rule = rules(a);
		return ok(map("activity", activity(a, r), "activityFoods", chosen, "coupons", coupons, "foodsType", types, "rule", rule, "stayTimes", stays));
	}

	/** The rows of a promotion's rule as the detail shows them: "label,value,unit". */
	private static List<String> rules(JSONObject a) {
		String c = num(a.getDoubleValue("conditionPrice")), p = num(a.getDoubleValue("activityPrice"));
		switch (String.valueOf(a.getString("activityType"))) {
			case "100": case "113": return Arrays.asList("消费满," + c + ",元", "立减," + p + ",元");
			case "101": return Arrays.asList("消费满," + c + ",元", "返代金券," + p + ",元", "代金券满," + num(a.getDoubleValue("couponsConditionPrice")) + ",元可用",
					"有效期," + a.getIntValue("days") + ",天");
			case "102": return Arrays.asList("消费满," + c + ",元", "赠送," + a.getString("giftContent") + ",1份");
			case "104": return Arrays.asList("新用户立减," + p + ",元");
			case "105": return Arrays.asList("领券金额," + p + ",元", "消费满," + c + ",元可用", "有效期," + a.getIntValue("personJoinTimes") + ",天");
			case "111": return Arrays.asList("代金券金额," + p + ",元");
			default:
				List<String> l = new ArrayList<>();
				for (String s : String.valueOf(a.getString("activityContent")).split("\n")) if (!s.trim().isEmpty()) l.add(s.trim());
				return l;
		}
	}

	private static Map<String, Object> activityFood(JSONObject f, JSONObject a) {
		return map("id", f.get("id"), "activityId", a.get("id"), "foodId", f.get("id"), "foodName", f.get("foodName"), "foodImage", f.get("foodImage"),
				"typeId", f.getIntValue("typeId"), "sellPrice", f.getDoubleValue("sellPrice"),
				"specialPrice", Store.round2(f.getDoubleValue("sellPrice") * (a.getIntValue("discount") > 0 ? a.getIntValue("discount") / 100.0 : 1)),
				"discount", a.getIntValue("discount"), "state", 1, "saledFoodNum", f.getIntValue("sellCount"), "totalFoodNum", f.getIntValue("storeNumber"));
	}

	private static Object saveActivity(Req r) {
		String k = r.need("type", "请选择活动类型");
		if (!KINDS.contains(k)) throw fail("不支持的活动类型");
		long b = Store.time(r.s("validBeginTime"), -1), e = Store.time(r.s("validEndTime"), -1);
		if (b < 0 || e < 0) throw fail("请选择活动时间");
		if (r.s("validEndTime").trim().length() == 10) e += 86400000L - 1; // a day given alone: to its end
		if (e < b) throw fail("结束时间不能早于开始时间");
		double cond = r.d("activityConditionPrice", 0), price = r.d("activityPrice", 0);
		String title;
		switch (k) {
			case "100": case "113":
				if (cond <= 0 || price <= 0 || price >= cond) throw fail("请输入正确的满减金额");
				title = "满" + num(cond) + "减" + num(price); break;
			case "101":
				if (cond <= 0 || price <= 0) throw fail("请输入正确的满返金额");
				if (r.i("days", 0) <= 0) throw fail("请输入代金券有效天数");
				title = "满" + num(cond) + "返" + num(price) + "元代金券"; break;
			case "102":
				if (cond <= 0 || !r.has("gift_content")) throw fail("请输入满赠条件和赠品");
				title = "满" + num(cond) + "赠" + r.s("gift_content"); break;
			case "104":
				if (price <= 0) throw fail("请输入立减金额");
				title = "新用户立减" + num(price); break;
			case "105":
				if (price <= 0) throw fail("请输入代金券金额");
				title = "进店领" + num(price) + "元券"; break;
			case "110": {
				List<Integer> stays = r.ids("shopStayIds");
				if (stays.isEmpty()) throw fail("请选择时段");
				for (Integer id : stays) Store.mine("stayTimes", id, r, "时段");
				if (r.s("discounts", "").split(",").length < stays.size()) throw fail("请设置每个时段的折扣");
				title = "时段优惠"; break;
			}
			default:
				if (price <= 0) throw fail("请输入代金券金额");
				title = num(price) + "元代金券";
		}
		for (Integer id : r.ids("foodsIds")) Store.mine("foods", id, r, "商品");
		JSONObject a = r.i("id", -1) > 0 ? Store.mine("activities", r.i("id", 0), r, "活动") : null;
		if (a != null && a.getIntValue("status") != 100 && a.getIntValue("status") != 102) throw fail("该活动不能修改");
		boolean isNew = a == null;
		if (isNew) a = Store.add("activities", map("shopId", r.shopId(), "isShow", 1, "isMobile", 1, "id", 0));
		a.put("activityType", k); a.put("activityTitle", r.s("activityTitle", title)); a.put("activityContent", title);
		a.put("conditionPrice", cond); a.put("activityPrice", price); a.put("giftContent", r.s("gift_content", ""));
		a.put("couponsConditionPrice", r.d("couponsConditionPrice", 0)); a.put("days", r.i("days", 0));
		a.put("personJoinTimes", r.i("personJoinTime", 0)); a.put("discount", r.i("discount", 0));
		a.put("validBeginTime", b); a.put("validEndTime", e);
		for (String f : new String[]{"dateScheme", "weekScheme", "timeScheme", "withoutDay", "normsIds", "discounts", "shopStayIds"}) a.put(f, r.s(f, ""));
		a.put("foodIds", r.s("foodsIds", ""));
		a.put("status", 100); a.put("failReason", "");
		return ok(null, isNew ? "活动已提交，等待审核" : "活动已修改，等待审核");
	}

	private static String num(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

	/** The shop's dining periods as StayTimesBean (begin/end as today's millis). */
	static List<JSONObject> stayTimes(Req r) {
		long day0 = Store.startOfDay(System.currentTimeMillis());
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : Store.of("stayTimes", r, x -> true)) {
			JSONObject o = Store.copyOf(s);
			o.put("beginTime", day0 + s.getLongValue("begin")); o.put("endTime", day0 + s.getLongValue("end")); o.put("stayTimeId", s.get("id"));
			l.add(o);
		}
		l.sort(Store.by("beginTime"));
		return l;
	}
}
