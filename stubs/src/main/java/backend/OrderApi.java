/*
 * Part of the backend stand-in (see Backend): customers' booking/dine-in orders and their state changes,
 * takeout orders (from the delivery platforms), group-buy coupons, comments and replies, messages, and
 * the order figures. Customers order through another app, so orders come from the seed or from the own
 * endpoints stub/addOrder, stub/addTakeoutOrder, stub/addCoupons, stub/addComment, stub/addMessage.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.ok;

class OrderApi {
	static final List<Integer> WAIT_ACCEPT = Arrays.asList(101, 102), WAIT_USE = Arrays.asList(103, 104),
			DONE = Arrays.asList(105, 108, 112), REFUNDED = Arrays.asList(107, 110, 111, 113, 114, 115, 116, 117, 118);
	static final int REFUND_ASKED = 109, REFUND_REFUSED = 119, REFUSED = 114; // refused by the shop: refunded (OrderConfirmDialog posts 114)

	static void register(Map<String, Backend.H> m) {
		m.put("jsonListOrders.do", r -> {
			int type = r.i("queryType", 0);
			String key = r.s("searchContent", "");
			long day = Store.time(r.s("queryTime"), -1);
			List<JSONObject> l = Store.of("orders", r, o -> {
				int s = o.getIntValue("state");
				boolean t = type == 1 ? WAIT_ACCEPT.contains(s) || WAIT_USE.contains(s)
						: type == 2 ? s == REFUND_ASKED || s == REFUND_REFUSED || REFUNDED.contains(s) && s != REFUSED
						: type == 3 ? DONE.contains(s) || REFUNDED.contains(s) || s == REFUND_REFUSED || s == REFUSED : s != 100;
				return t && (day < 0 || Store.startOfDay(o.getLongValue("createTime")) == day) && (key.isEmpty() || matches(o, key,
						"code", "linkMan", "linkMobile", "consumeCode", "tableAlias"));
			});
			l.sort(Store.newest());
			return ok(dtos(Backend.page(l, r.i("limit", 1), r.i("size", 10))));
		});
		m.put("jsonOrderDetail.do", r -> ok(dto(order(r))));
		m.put("acceptOrder.do", r -> change(r, WAIT_ACCEPT, 103, "已接单", "该订单无法接单"));
		m.put("refuseOrder.do", r -> {
			String why = r.need("reason", "请输入拒单理由");
			JSONObject o = order(r);
			if (!WAIT_ACCEPT.contains(o.getIntValue("state"))) throw fail("该订单无法拒单");
			o.put("refuseReason", why);
			return refund(o, REFUSED, "已拒单");
		});
		m.put("refundOrder.do", r -> {
			JSONObject o = order(r);
			if (o.getIntValue("state") != REFUND_ASKED) throw fail("该订单没有待处理的退款申请");
			return refund(o, 110, "已同意退款");
		});
		m.put("refuseRefund.do", r -> {
			String why = r.need("reason", "请输入拒绝理由");
			JSONObject o = order(r);
			if (o.getIntValue("state") != REFUND_ASKED) throw fail("该订单没有待处理的退款申请");
			o.put("refuseRefundReason", why);
			o.put("state", o.getIntValue("stateBeforeRefund") > 0 ? o.getIntValue("stateBeforeRefund") : REFUND_REFUSED);
			return ok(null, "已拒绝退款");
		});
		m.put("jsonListPendingOrder.do", OrderApi::pending);
		m.put("modifyOrderUseState.do", r -> { // marks checkout orders as seen (the app's submitOrderIds)
			for (Integer id : r.ids(r.has("orderIds") ? "orderIds" : "orderId")) Store.mine("orders", id, r, "订单").put("read", 1);
			return ok(null, "操作成功");
		});
		m.put("submitOrderIds.do", m.get("modifyOrderUseState.do"));
		m.put("jsonOrderConsumeCode.do", r -> {
			String code = r.need("consumeCode", "请输入消费码");
			JSONObject o = Store.of("orders", r, x -> code.equals(x.getString("consumeCode"))).stream().findFirst().orElse(null);
			if (o == null) throw fail("消费码不存在");
			if (!WAIT_USE.contains(o.getIntValue("state"))) throw fail("该消费码已使用或订单不可消费");
			return consume(o);
		});
		m.put("scanOrderConfirm.do", r -> {
			JSONObject o = order(r);
			if (!WAIT_USE.contains(o.getIntValue("state"))) throw fail("该订单不可消费");
			return consume(o);
		});
		m.put("addShopDeduction.do", r -> {
			JSONObject o = order(r);
			double ded = r.d("deductionMoney", 0), dis = r.d("discountedAmount", 0);
			if (ded < 0 || dis < 0 || ded + dis > o.getDoubleValue("originalPrice")) throw fail("优惠金额不正确");
			o.put("deductionAmount", ded); o.put("discountAmount", dis);
			o.put("actualPrice", Store.round2(o.getDoubleValue("originalPrice") - ded - dis));
			return ok(dto(o), "已保存");
		});
		m.put("jsonUnteadOrderCount.do", r -> {
			List<Object> fresh = new ArrayList<>();
			for (JSONObject msg : Store.of("messages", r, x -> x.getIntValue("jumpType") == 101 && x.getIntValue("pushed") == 0)) {
				JSONObject o = Store.get("orders", Store.num(msg.getString("jumpValue"), 0));
				fresh.add(map("id", o == null ? 0 : o.get("id"), "state", o == null ? 0 : o.getIntValue("state"), "merchantMessage", msg));
			}
			int[] c = counts(r);
			return ok(map("UntreatedOrderCount", c[0] + c[1] + c[3], "pendingCount", c[0], "sittingCount", c[1], "manageCount", c[2],
					"preferentialCount", Store.of("activities", r, a -> a.getIntValue("status") == 100).size(), "orders", fresh));
		});
		m.put("jsonOrderIndex.do", r -> {
			long now = System.currentTimeMillis(), today = Store.startOfDay(now);
			Map<Integer, double[]> bySource = new LinkedHashMap<>();
			for (int s : new int[]{10, 11, 12, 20, 21}) bySource.put(s, new double[2]);
			for (JSONObject o : sold(r, today, now))
				add(bySource, o.containsKey("thirdOrderId") ? 12 : o.getIntValue("orderSource") == 0 ? 11 : o.getIntValue("orderSource"), o);
			List<Object> l = new ArrayList<>();
			double[] sum = new double[2];
			for (Map.Entry<Integer, double[]> e : bySource.entrySet()) {
				l.add(map("orderSource", e.getKey(), "orderCount", (int) e.getValue()[0], "actualPrice", Store.round2(e.getValue()[1])));
				sum[0] += e.getValue()[0]; sum[1] += e.getValue()[1];
			}
			return ok(map("todayTurnover", map("orderSource", 0, "orderCount", (int) sum[0], "actualPrice", Store.round2(sum[1])), "orderPayTypeInfo", l));
		});
		// takeout
		m.put("ListTakeOutOrder.do", r -> {
			int type = r.i("orderType", 0);
			long day = r.i("isAll", 0) == 1 ? -1 : Store.time(r.s("queryTime"), -1);
			List<JSONObject> l = Store.of("takeouts", r, o -> takeoutType(o, type) && (day < 0 || Store.startOfDay(o.getLongValue("createTime")) == day));
			l.sort(Store.newest());
			int size = Math.max(1, r.i("size", 10));
			return ok(map("total", l.size(), "pages", (l.size() + size - 1) / size, "result", Backend.page(l, r.i("limit", 1), size)));
		});
		m.put("takeOutOrderSearch.do", r -> {
			String key = r.need("keywords", "请输入搜索内容");
			int type = r.i("orderType", -1);
			List<JSONObject> l = Store.of("takeouts", r, o -> (type < 0 || takeoutType(o, type)) && (matches(o, key, "thirdOrderId", "linkMan", "phoneList", "deliveryAddress") || key.equals(o.getString("id"))));
			l.sort(Store.newest());
			return ok(l);
		});
		m.put("jsonTakeOutOrderDetail.do", r -> {
			String id = r.need("thirdOrderId", "订单号为空");
			JSONObject o = Store.of("takeouts", r, x -> id.equals(x.getString("thirdOrderId")) || id.equals(x.getString("id"))).stream().findFirst().orElse(null);
			if (o == null) throw fail("订单不存在");
			return ok(o);
		});
		m.put("confirmTakeoutOrder.do", r -> takeout(r, Arrays.asList(100, 101), 102, "已接单"));
		m.put("cancleTakeoutOrder.do", r -> takeout(r, Arrays.asList(100, 101), 109, "已拒单"));
		m.put("approvalOfRefund.do", r -> takeout(r, Arrays.asList(107), 108, "已同意退款"));
		m.put("refusingRefund.do", r -> takeout(r, Arrays.asList(107), 110, "已拒绝退款"));
		m.put("callDelivery.do", r -> {
			JSONObject o = takeoutOrder(r);
			if (o.getIntValue("state") != 102) throw fail("该订单不能呼叫配送");
			o.put("deliveryState", 1);
			return ok(o, "已呼叫配送");
		});
		// group-buy coupons
		m.put("meituan/couponPrepare.do", r -> {
			JSONObject c = coupon(r.need("couponCode", "请输入券码"), r);
			if (c.getIntValue("status") != 0) throw fail("该券码已使用");
			JSONObject d = Store.copyOf(c);
			d.put("count", Store.of("groupCoupons", r, x -> x.getString("orderNo").equals(c.getString("orderNo")) && x.getIntValue("status") == 0).size());
			d.put("result", 0); d.put("message", "可以验证");
			return ok(d);
		});
		m.put("meituan/couponConsume.do", r -> {
			JSONObject c = coupon(r.need("couponCode", "请输入券码"), r);
			int n = r.i("count", 1);
			List<JSONObject> free = Store.of("groupCoupons", r, x -> x.getString("orderNo").equals(c.getString("orderNo")) && x.getIntValue("status") == 0);
			free.sort((a, b) -> a == c ? -1 : b == c ? 1 : 0);
			if (c.getIntValue("status") != 0 || n < 1 || n > free.size()) throw fail("可验证的券码数量不足");
			String eId = "E" + System.currentTimeMillis();
			List<String> codes = new ArrayList<>();
			for (JSONObject x : free.subList(0, n)) {
				x.put("status", 1); x.put("useTime", System.currentTimeMillis()); x.put("eOrderId", eId); x.put("verifyAcct", r.acct.getString("mobile"));
				codes.add(x.getString("couponCode"));
			}
			return ok(map("couponCodes", codes, "dealTitle", c.get("dealTitle"), "dealValue", c.get("dealValue"), "dealId", c.get("dealId"), "result", 0, "message", "验证成功"), "验证成功");
		});
		m.put("meituan/couponCancle.do", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (String code : r.need("couponCode", "请输入券码").split(",")) if (!code.trim().isEmpty()) l.add(coupon(code.trim(), r));
			for (JSONObject c : l) if (cancelStatus(c) != 1) throw fail("券码" + c.getString("couponCode") + "不可撤销");
			for (JSONObject c : l) { c.put("status", 0); c.remove("useTime"); c.remove("eOrderId"); }
			return ok(null, "撤销成功");
		});
		m.put("meituan/queryLocalListByDate.do", r -> {
			long day = Store.time(r.s("date"), Store.startOfDay(System.currentTimeMillis()));
			Map<String, JSONObject> eOrders = new LinkedHashMap<>();
			List<JSONObject> used = Store.of("groupCoupons", r, c -> c.getIntValue("status") == 1 && Store.startOfDay(c.getLongValue("useTime")) == day);
			used.sort(Store.by("useTime").reversed());
			for (JSONObject c : used) {
				JSONObject e = eOrders.computeIfAbsent(c.getString("eOrderId"), k -> new JSONObject(map("eOrderId", k, "dealTitle", c.get("dealTitle"),
						"count", 0, "couponCodes", new JSONArray(), "couponUseTime", fmt(c.getLongValue("useTime")), "couponCancelStatus", cancelStatus(c))));
				e.put("count", e.getIntValue("count") + 1);
				e.getJSONArray("couponCodes").add(c.getString("couponCode"));
			}
			List<JSONObject> l = new ArrayList<>(eOrders.values());
			return ok(map("total", l.size(), "eOrders", Backend.page(l, r.i("limit", 1), r.i("size", 20))));
		});
		m.put("meituan/queryByCouponCode.do", r -> {
			JSONObject c = Store.copyOf(coupon(r.need("couponCode", "请输入券码"), r));
			c.put("couponUseTime", c.containsKey("useTime") ? fmt(c.getLongValue("useTime")) : "");
			c.put("couponCancelStatus", cancelStatus(c));
			c.put("couponStatusDesc", c.getIntValue("status") == 1 ? "已使用" : "未使用");
			c.put("verifyType", c.getIntValue("status") == 1 ? "商家APP" : "");
			return ok(c);
		});
		// comments
		m.put("jsonListComments.do", r -> {
			int level = r.i("level", 0), type = r.i("type", -1);
			List<JSONObject> all = Store.of("comments", r, c -> true);
			int[] stars = new int[6];
			for (JSONObject c : all) stars[star(c)]++;
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : all)
				if ((level == 0 || star(c) == level) && (type != 0 && type != 1 || (type == 1) == replied(c))) l.add(c);
			l.sort(Store.newest());
			return ok(map("comments", Backend.page(l, r.i("limit", 1), r.i("size", 10)), "counts",
					map("star1Total", stars[1], "star2Total", stars[2], "star3Total", stars[3], "star4Total", stars[4], "star5Total", stars[5])));
		});
		m.put("addMerchantComments.do", r -> {
			JSONObject c = Store.mine("comments", r.i("commentId", 0), r, "评论");
			String text = r.need("content", "请输入回复内容");
			if (text.length() > 500) throw fail("回复内容不能超过500字");
			if (replied(c)) throw fail("该评论已回复");
			c.put("shopContent", text); c.put("replyTime", System.currentTimeMillis());
			return ok(null, "回复成功");
		});
		m.put("getShopScoreByShopId.do", r -> {
			List<JSONObject> all = Store.of("comments", r, c -> true);
			return ok(map("totalScore", avg(all, "totalScore"), "tasteScore", avg(all, "tasteScore"), "serviceScore", avg(all, "serviceScore"),
					"environmentScore", avg(all, "environmentScore")));
		});
		// messages
		m.put("jsonListMessages.do", r -> {
			List<JSONObject> l = Store.of("messages", r, x -> true);
			l.sort(Store.newest());
			return ok(Backend.page(l, r.i("limit", 1), r.i("size", 10)));
		});
		m.put("modifyMessages.do", r -> {
			for (Integer id : r.ids("ids")) {
				JSONObject msg = Store.mine("messages", id, r, "消息");
				if ("1".equals(r.s("state"))) msg.put("pushed", 1); else { msg.put("state", 1); msg.put("pushed", 1); }
			}
			return ok(null, "操作成功");
		});
		m.put("removeMessages.do", r -> {
			Store.mine("messages", r.i("messageId", 0), r, "消息");
			Store.del("messages", r.i("messageId", 0));
			return ok(null, "删除成功");
		});
		// own endpoints: what customers and the platform do
		m.put("stub/addOrder", OrderApi::addOrder);
		m.put("stub/askRefund", r -> {
			JSONObject o = Store.get("orders", r.i("orderId", 0));
			if (o == null || o.get("payTime") == null || REFUNDED.contains(o.getIntValue("state")) || o.getIntValue("state") == REFUND_ASKED) throw fail("该订单不能申请退款");
			o.put("stateBeforeRefund", o.getIntValue("state"));
			o.put("state", REFUND_ASKED); o.put("refundReason", r.s("reason", "计划有变")); o.put("refundCreateTime", System.currentTimeMillis());
			boolean auto = Store.get("shops", o.getIntValue("shopId")).getIntValue("isAutoRefund") == 1; // the shop refunds without asking
			if (auto) refund(o, 110, "已同意退款");
			message(o.getIntValue("shopId"), auto ? "自动退款" : "退款申请", "订单" + o.getString("code") + (auto ? "已自动退款" : "申请退款"), 101, o);
			return ok(dto(o));
		});
		m.put("stub/addTakeoutOrder", OrderApi::addTakeout);
		m.put("stub/addCoupons", r -> {
			int shopId = r.i("shopId", 1), n = r.i("count", 1);
			String orderNo = "M" + System.currentTimeMillis();
			List<String> codes = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				String code = Store.newCode(12);
				codes.add(code);
				Store.add("groupCoupons", map("shopId", shopId, "couponCode", code, "orderNo", orderNo, "dealId", r.i("dealId", 1),
						"dealTitle", r.s("dealTitle", "双人套餐"), "dealValue", r.d("dealValue", 100), "dealPrice", r.d("dealPrice", 88),
						"couponBuyPrice", r.d("dealPrice", 88), "minConsume", 1, "dealBeginTime", Store.day(System.currentTimeMillis()),
						"couponEndTime", Store.day(System.currentTimeMillis() + 90L * 86400000), "isVoucher", false, "dealMenu", new JSONArray(), "status", 0, "id", 0));
			}
			return ok(codes);
		});
		m.put("stub/addComment", r -> {
			int shopId = r.i("shopId", 1), score = r.i("totalScore", 5);
			if (score < 1 || score > 5) throw fail("评分为1-5");
			JSONObject c = Store.add("comments", map("shopId", shopId, "userName", r.s("userName", "顾客"), "headPic", "", "levelName", 1,
					"content", r.need("content", "content?"), "goodsName", r.s("goodsName", ""), "totalScore", score, "tasteScore", r.i("tasteScore", score),
					"serviceScore", r.i("serviceScore", score), "environmentScore", r.i("environmentScore", score), "benefitAmount", 0, "id", 0));
			message(shopId, "新评价", c.getString("userName") + "评价了您的店铺", 0, null);
			return ok(c);
		});
		m.put("stub/addMessage", r -> ok(Store.add("messages", map("shopId", r.i("shopId", 1), "title", r.need("title", "title?"),
				"content", r.s("content", ""), "jumpType", r.i("jumpType", 0), "jumpValue", r.s("jumpValue", ""), "state", 0, "pushed", 0, "position", 0, "id", 0))));
		// what the push server (Tencent XG) carries to the shop owner's phone for a message: title, content, and the
		// message with its receiver's memberId as custom content
		m.put("stub/push", r -> {
			JSONObject msg = Store.get("messages", r.i("messageId", 0));
			if (msg == null) throw fail("no such message");
			JSONObject shop = Store.get("shops", msg.getIntValue("shopId")), c = Store.copyOf(msg);
			c.put("memberId", shop == null ? 0 : shop.getIntValue("accountId"));
			return ok(map("title", msg.get("title"), "content", msg.get("content"), "customContent", c.toJSONString()));
		});
		m.put("stub/addAdvert", r -> ok(Store.add("adverts", map("shopId", r.i("shopId", 0), "advertImage", r.s("advertImage", ""),
				"advertTitle", r.need("advertTitle", "advertTitle?"), "advertUrl", r.s("advertUrl", ""), "openWay", r.i("openWay", 0),
				"position", 1, "sort", r.i("sort", 9), "state", 1, "id", 0))));
	}

	// ---------------------------------------------------------------- booking orders

	static JSONObject order(Req r) { return Store.mine("orders", r.i("orderId", 0), r, "订单"); }

	/** Consumes an order waiting for use: state 105 with its consume time. */
	private static Object consume(JSONObject o) {
		o.put("state", 105); o.put("consumeTime", System.currentTimeMillis()); o.put("finishTime", System.currentTimeMillis());
		return ok(dto(o), "消费成功");
	}

	private static Object change(Req r, List<Integer> from, int to, String msg, String bad) {
		JSONObject o = order(r);
		if (!from.contains(o.getIntValue("state"))) throw fail(bad);
		o.put("state", to);
		return ok(null, msg);
	}

	/** Ends an order with its money back to the customer: stock back, state set. */
	private static JSONObject refund(JSONObject o, int state, String msg) {
		o.put("state", state); o.put("finishTime", System.currentTimeMillis());
		for (Object g : o.getJSONArray("orderGoodsDTO")) MenuApi.stock((JSONObject) g, -((JSONObject) g).getIntValue("goodsCount"));
		return ok(null, msg);
	}

	static boolean matches(JSONObject o, String key, String... fields) {
		for (String f : fields) if (o.getString(f) != null && o.getString(f).contains(key)) return true;
		return false;
	}

	static List<JSONObject> dtos(List<JSONObject> l) { List<JSONObject> d = new ArrayList<>(); for (JSONObject o : l) d.add(dto(o)); return d; }

	/** An order as OrdersDTO: with its goods count, order number and the time now. */
	static JSONObject dto(JSONObject o) {
		JSONObject d = Store.copyOf(o);
		int n = 0;
		for (Object g : o.getJSONArray("orderGoodsDTO")) n += ((JSONObject) g).getIntValue("goodsCount");
		d.put("orderGoodsCount", n); d.put("orderGoods", o.getJSONArray("orderGoodsDTO"));
		d.put("orderNumber", o.get("id")); d.put("systemTime", System.currentTimeMillis());
		return d;
	}

	private static int[] counts(Req r) {
		int[] c = new int[4];
		for (JSONObject o : Store.of("orders", r, x -> true)) {
			int s = o.getIntValue("state");
			if (WAIT_ACCEPT.contains(s)) c[0]++;
			else if (WAIT_USE.contains(s)) c[1]++;
			else if (DONE.contains(s) && o.getIntValue("read") == 0) c[2]++;
			else if (s == REFUND_ASKED) c[3]++;
		}
		return c;
	}

	private static Object pending(Req r) {
		int state = r.i("state", 100);
		Predicate<JSONObject> p;
		switch (state) {
			case 101: p = o -> WAIT_ACCEPT.contains(o.getIntValue("state")); break;
			case 102: p = o -> WAIT_USE.contains(o.getIntValue("state")); break;
			case 103: p = o -> DONE.contains(o.getIntValue("state")) && o.getIntValue("read") == 0; break;
			case 104: p = o -> o.getIntValue("state") == REFUND_ASKED; break;
			default: p = o -> { int s = o.getIntValue("state"); return WAIT_ACCEPT.contains(s) || WAIT_USE.contains(s) || s == REFUND_ASKED; };
		}
		List<JSONObject> l = Store.of("orders", r, p);
		l.sort(Store.newest());
		int[] c = counts(r);
		return ok(map("info", dtos(Backend.page(l, r.i("limit", 1), r.i("size", 10))), "count", map("waitordersNum", c[0], "waituseNum", c[1],
				"useNum", c[2], "applyrefundNum", c[3], "systemTime", System.currentTimeMillis(), "isOrderTaking", r.shop.getIntValue("isAutoTaking"),
				"orderGoodsCount", 0)));
	}

	/**
	 * The shop's sales created in [from, to), as every figure counts them (the order tab, the business tab, the home
	 * figures): paid orders not refunded or refused, and accepted takeouts (paid on the delivery platform).
	 */
	static List<JSONObject> sold(Req r, long from, long to) {
		List<JSONObject> l = paidOrders(r, from, to);
		l.addAll(paidTakeouts(r, from, to));
		return l;
	}

	/** Paid orders of the shop created in [from, to), not refunded or refused. */
	private static List<JSONObject> paidOrders(Req r, long from, long to) {
		return Store.of("orders", r, o -> o.get("payTime") != null && o.getLongValue("createTime") >= from && o.getLongValue("createTime") < to
				&& !REFUNDED.contains(o.getIntValue("state")) && o.getIntValue("state") != REFUSED && o.getIntValue("state") != 100);
	}

	private static List<JSONObject> paidTakeouts(Req r, long from, long to) {
		return Store.of("takeouts", r, o -> o.getLongValue("createTime") >= from && o.getLongValue("createTime") < to
				&& Arrays.asList(102, 106, 110).contains(o.getIntValue("state")));
	}

	/** {count, amount} of the shop's sales (orders and takeouts) in [from, to). */
	static double[] sales(Req r, long from, long to) {
		double[] s = new double[2];
		for (JSONObject o : sold(r, from, to)) { s[0]++; s[1] += o.getDoubleValue("actualPrice"); }
		s[1] = Store.round2(s[1]);
		return s;
	}

	private static void add(Map<Integer, double[]> m, int source, JSONObject o) {
		double[] v = m.computeIfAbsent(source, k -> new double[2]);
		v[0]++; v[1] += o.getDoubleValue("actualPrice");
	}

	static void message(int shopId, String title, String content, int jumpType, JSONObject order) {
		Store.add("messages", map("shopId", shopId, "title", title, "content", content, "jumpType", jumpType,
				"jumpValue", order == null ? "" : order.getString("id"), "orderState", order == null ? 0 : order.getIntValue("state"),
				"payWay", order == null ? 0 : order.getIntValue("payWay"), "state", 0, "pushed", 0, "position", 0, "id", 0));
	}

	/**
	 * A customer's order: shopId (1), foods "foodId:count[:normsId],...", linkMan, linkMobile, persons, scheduleTime,
	 * memo, tableId, payWay (4 = mobile), orderSource (11), paid (1; 0 = state 100 unpaid), state (a paid order's state, e.g. 105
	 * paid at checkout; else 101, or 103 when the shop takes orders automatically). Prices, the best running
	 * full-reduction promotion and stock are computed from the menu; the shop gets a message. Consume codes have 10
	 * digits (the app takes 12 digits for a group-buy coupon).
	 */
	private static Object addOrder(Req r) {
		JSONObject shop = Store.get("shops", r.i("shopId", 1));
		if (shop == null) throw fail("no such shop");
		int shopId = shop.getIntValue("id");
		JSONArray goods = MenuApi.goods(shopId, r.need("foods", "foods=foodId:count[:normsId],..."));
		double orig = 0;
		for (Object g : goods) orig += ((JSONObject) g).getDoubleValue("actualPrice");
		double off = 0;
		JSONArray acts = new JSONArray();
		long now = System.currentTimeMillis();
		for (JSONObject a : Store.find("activities", a -> a.getIntValue("shopId") == shopId && a.getIntValue("status") == 101
				&& ("100".equals(a.getString("activityType")) || "113".equals(a.getString("activityType")))
				&& a.getLongValue("validBeginTime") <= now && (a.getLongValue("validEndTime") == 0 || a.getLongValue("validEndTime") >= now)))
			if (orig >= a.getDoubleValue("conditionPrice") && a.getDoubleValue("activityPrice") > off) { off = a.getDoubleValue("activityPrice"); acts.clear(); acts.add(a); }
		for (Object g : goods) MenuApi.stock((JSONObject) g, ((JSONObject) g).getIntValue("goodsCount"));
		boolean paid = r.i("paid", 1) == 1;
		int state = !paid ? 100 : r.has("state") ? r.i("state", 101) : shop.getIntValue("isAutoTaking") == 1 ? 103 : 101;
		JSONObject table = r.has("tableId") ? Store.get("tables", r.i("tableId", 0)) : null;
		int payWay = r.i("payWay", 4);
		JSONObject o = Store.add("orders", map("shopId", shopId, "memberId", r.i("memberId", 0), "code", String.valueOf(now) + Store.newCode(3),
				"linkMan", r.s("linkMan", "顾客"), "linkMobile", r.s("linkMobile", ""), "memo", r.s("memo", ""), "persons", r.i("persons", 1),
				"scheduleTime", Store.time(r.s("scheduleTime"), now + 3600000L), "originalPrice", Store.round2(orig), "discountAmount", Store.round2(off),
				"deductionAmount", 0, "actualPrice", Store.round2(orig - off), "benefitAmount", Store.round2(off), "platformSubsidy", 0, "merchantSubsidy", Store.round2(off),
				"orderIncome", Store.round2(orig - off), "avgPrice", Store.round2((orig - off) / Math.max(1, r.i("persons", 1))),
				"consumeCode", Store.newCode(10), "payWay", payWay, "payType", payWay, "payTypeName", new String[]{"", "现金", "会员卡", "银联", "在线支付"}[Math.min(4, Math.max(0, payWay))],
				"payTime", paid ? now : null, "state", state, "orderSource", r.i("orderSource", 11), "orderGoodsDTO", goods, "activityList", acts,
				"tableId", table == null ? "" : table.getString("tableId"), "tableAlias", table == null ? "" : table.getString("tableAlias"),
				"commentsState", "0", "read", 0, "id", 0));
		message(shopId, "新订单", o.getString("linkMan") + "下了新订单，共" + o.get("actualPrice") + "元", 101, o);
		return ok(dto(o), "下单成功");
	}

	// ---------------------------------------------------------------- takeout

	private static boolean takeoutType(JSONObject o, int type) {
		int s = o.getIntValue("state");
		return type == 0 ? s == 100 || s == 101 : type == 1 ? s == 107 : s != 100 && s != 101 && s != 107;
	}

	private static JSONObject takeoutOrder(Req r) { return Store.mine("takeouts", r.i("takeoutOrderId", 0), r, "订单"); }

	private static Object takeout(Req r, List<Integer> from, int to, String msg) {
		JSONObject o = takeoutOrder(r);
		if (!from.contains(o.getIntValue("state"))) throw fail("订单状态已变化，请刷新");
		if ((to == 109 || to == 110) && !r.has("remark")) throw fail("请输入理由");
		o.put("state", to);
		if (r.has("remark")) o.put(to == 109 ? "cancleReason" : "remark", r.s("remark"));
		if (to == 102) o.put("activeTime", System.currentTimeMillis());
		if (to == 109) o.put("cancleTime", System.currentTimeMillis());
		if (to == 108) o.put("refundStatus", "1");
		if (to == 110) o.put("refundStatus", "2");
		return ok(o, msg);
	}

	/** A takeout order from a delivery platform: shopId (1), platform (1 饿了么, 2 美团外卖), foods as for addOrder, linkMan, phone, address, deliverFee, packageFee, memo. */
	private static Object addTakeout(Req r) {
		int shopId = r.i("shopId", 1);
		if (Store.get("shops", shopId) == null) throw fail("no such shop");
		JSONArray goods = MenuApi.goods(shopId, r.need("foods", "foods=foodId:count[:normsId],..."));
		double orig = 0;
		JSONArray tg = new JSONArray();
		for (Object x : goods) {
			JSONObject g = (JSONObject) x;
			orig += g.getDoubleValue("actualPrice");
			JSONObject food = Store.get("foods", g.getIntValue("goodsId"));
			tg.add(map("id", tg.size() + 1, "goodsName", g.get("goodsName"), "normsName", g.get("normsName"), "goodsCount", g.get("goodsCount"),
					"actualPrice", g.get("actualPrice"), "totalPrice", g.get("actualPrice"), "foodImage", food == null ? "" : food.get("foodImage"),
					"thirdFoodId", g.get("goodsId"), "typeName", food == null ? "" : food.get("typeName")));
		}
		double fee = r.d("deliverFee", 5), pack = r.d("packageFee", 1);
		long now = System.currentTimeMillis();
		JSONObject o = Store.add("takeouts", map("shopId", shopId, "platform", r.i("platform", 1), "thirdOrderId", String.valueOf(now) + Store.newCode(4),
				"thirdShopName", Store.get("shops", shopId).get("shopName"), "linkMan", r.s("linkMan", "顾客"), "phoneList", r.s("phone", "13900000000"),
				"deliveryAddress", r.s("address", ""), "deliveryGeo", "", "memo", r.s("memo", ""), "state", 101, "status", "unprocessed",
				"originalPrice", Store.round2(orig), "deliverFee", fee, "packageFee", pack, "serviceFee", 0, "hongbao", 0, "vipDeliveryFeeDiscount", 0,
				"totalPrice", Store.round2(orig + fee + pack), "actualPrice", Store.round2(orig + fee + pack), "deliverTime", now + 3600000L,
				"deliveryState", 0, "takeoutOrderGoods", tg, "takeoutOrderActivity", new JSONArray(), "id", 0));
		for (Object g : tg) ((JSONObject) g).put("takeoutOrderId", o.get("id"));
		message(shopId, "新外卖订单", "您有新的外卖订单", 0, null);
		return ok(o);
	}

	// ---------------------------------------------------------------- coupons, comments

	private static JSONObject coupon(String code, Req r) {
		JSONObject c = Store.of("groupCoupons", r, x -> code.equals(x.getString("couponCode"))).stream().findFirst().orElse(null);
		if (c == null) throw fail("券码不存在");
		return c;
	}

	/** 1 when a used code may still be revoked (used today). */
	private static int cancelStatus(JSONObject c) {
		return c.getIntValue("status") == 1 && Store.startOfDay(c.getLongValue("useTime")) == Store.startOfDay(System.currentTimeMillis()) ? 1 : 0;
	}

	static String fmt(long millis) { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis)); }

	private static int star(JSONObject c) { return Math.max(1, Math.min(5, (int) Math.round(c.getDoubleValue("totalScore")))); }

	private static boolean replied(JSONObject c) { return c.getString("shopContent") != null && !c.getString("shopContent").isEmpty(); }

	private static double avg(List<JSONObject> l, String f) {
		double s = 0;
		for (JSONObject o : l) s += o.getDoubleValue(f);
		return l.isEmpty() ? 0 : Math.round(s / l.size() * 10) / 10.0;
	}
}
