/*
 * Part of the backend stand-in (see Backend): tables and table areas, staff and positions (roles) with the
 * tables each serves, shop members (VIP), their levels and recharges.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.ok;

class StaffApi {

	static void register(Map<String, Backend.H> m) {
		// tables
		m.put("shopTable/jsonListShopTables.do", r -> {
			int areaId = r.i("areaId", 0), state = r.i("state", -1);
			String key = r.s("search", "");
			List<Object> l = new ArrayList<>();
			for (JSONObject a : areas(r)) {
				if (areaId > 0 && a.getIntValue("id") != areaId) continue;
				List<JSONObject> ts = MenuApi.sorted(Store.of("tables", r, t -> t.getIntValue("tableAreaId") == a.getIntValue("id")
						&& (state < 0 || t.getIntValue("state") == state) && OrderApi.matches(t, key, "tableId", "tableAlias")));
				for (JSONObject t : ts) t.put("areaName", a.get("name"));
				if (key.isEmpty() || !ts.isEmpty()) l.add(map("id", a.get("id"), "name", a.get("name"), "tables", ts));
			}
			return ok(l);
		});
		m.put("shopTable/saveShopTable.do", r -> {
			String code = r.need("tableId", "请输入台号");
			JSONObject area = Store.mine("tableAreas", r.i("tableAreaId", 0), r, "区域");
			if (r.i("sitNumber", 0) <= 0) throw fail("请输入座位数");
			if (!Store.of("tables", r, t -> code.equals(t.getString("tableId")) && t.getIntValue("id") != r.i("id", 0)).isEmpty()) throw fail("台号已存在");
			JSONObject t = r.i("id", 0) > 0 ? Store.mine("tables", r.i("id", 0), r, "台位") : null;
			if (t == null) t = Store.add("tables", map("shopId", r.shopId(), "useState", 0, "used", 0, "logs", new JSONArray(), "sort", 0, "id", 0));
			r.copy(t, "tableId", "tableAlias", "tableAreaId", "sitNumber", "state", "seatFeature", "chargingMode", "expenseExplan", "isAppointment");
			t.put("tableId", code); t.put("areaName", area.get("name"));
			t.put("startTime", tod(r.s("startTime"))); t.put("endTime", tod(r.s("endTime")));
			return ok(null, "保存成功");
		});
		m.put("shopTable/batchTable.do", r -> {
			List<Integer> ids = r.ids("ids");
			if (ids.isEmpty()) throw fail("请选择台位");
			int state = r.i("state", 0);
			List<JSONObject> ts = new ArrayList<>();
			for (Integer id : ids) ts.add(Store.mine("tables", id, r, "台位"));
			JSONObject area = state == 1 ? Store.mine("tableAreas", r.i("tableAreaId", 0), r, "区域") : null;
			if (state == 2 && r.i("sitNumber", 0) <= 0) throw fail("请输入座位数");
			for (JSONObject t : ts) {
				switch (state) {
					case 1: t.put("tableAreaId", area.get("id")); t.put("areaName", area.get("name")); break;
					case 2: t.put("sitNumber", r.i("sitNumber", 0)); break;
					case 3: t.put("state", 1); break;
					case 4: t.put("state", 0); break;
					case 5: Store.del("tables", t.getIntValue("id")); break;
					default: throw fail("参数错误");
				}
			}
			return ok(null, "操作成功");
		});
		m.put("shopTable/jsonTableAreaList.do", r -> ok(areas(r)));
		m.put("shopTable/saveShopTableArea.do", r -> {
			String name = r.need("name", "请输入区域名称");
			if (!Store.of("tableAreas", r, a -> name.equals(a.getString("name")) && a.getIntValue("id") != r.i("id", 0)).isEmpty()) throw fail("区域名称已存在");
			JSONObject a = r.i("id", 0) > 0 ? Store.mine("tableAreas", r.i("id", 0), r, "区域") : null;
			if (a == null) a = Store.add("tableAreas", map("shopId", r.shopId(), "isDelete", 0, "memo", "", "sort", areas(r).size() + 1, "id", 0));
			a.put("name", name); a.put("state", r.i("state", 1)); a.put("updateTime", System.currentTimeMillis());
			a.put("startTime", tod(r.s("startTime"))); a.put("endTime", tod(r.s("endTime")));
			for (JSONObject t : Store.of("tables", r, t -> t.getIntValue("tableAreaId") == r.i("id", 0))) t.put("areaName", name);
			return ok(null, "保存成功");
		});
		m.put("shopTable/deletaShopTableArea.do", r -> {
			JSONObject a = Store.mine("tableAreas", r.i("areaId", 0), r, "区域");
			if (!Store.of("tables", r, t -> t.getIntValue("tableAreaId") == a.getIntValue("id")).isEmpty()) throw fail("该区域下还有台位，不能删除");
			Store.del("tableAreas", a.getIntValue("id"));
			return ok(null, "删除成功");
		});
		// staff
		m.put("employee/jsonListEmployee.do", r -> {
			int type = r.i("type", 1), size = r.i("limit", 20), page = r.i("offset", 0) + 1;
			String key = r.s("key", "");
			if (type == 2) return ok(map("roleList", Backend.page(roles(r), page, size)));
			List<JSONObject> l = Store.of("employees", r, e -> e.getIntValue("state") == (type == 3 ? 0 : 1)
					&& (key.isEmpty() || key.equals(e.getString("roleId")) || OrderApi.matches(e, key, "name", "mobile", "code", "roleName")));
			for (JSONObject e : l) { JSONObject role = Store.get("roles", e.getIntValue("roleId")); e.put("roleName", role == null ? "" : role.get("roleName")); }
			l.sort(Store.by("id"));
			return ok(map("employeeList", Backend.page(l, page, size)));
		});
		m.put("employee/saveRole.do", r -> {
			String name = r.need("roleName", "请输入职务名称");
			if (!Store.of("roles", r, x -> name.equals(x.getString("roleName")) && x.getIntValue("id") != r.i("roleId", 0)).isEmpty()) throw fail("职务名称已存在");
			JSONObject role = r.i("roleId", 0) > 0 ? Store.mine("roles", r.i("roleId", 0), r, "职务") : Store.add("roles",
					map("shopId", r.shopId(), "roleType", "3", "authorities", "", "discount", 100, "headPic", "", "zeroClear", 0, "id", 0));
			role.put("roleName", name);
			return ok(null, "保存成功");
		});
		m.put("employee/delRole.do", r -> {
			JSONObject role = Store.mine("roles", r.i("roleId", 0), r, "职务");
			if (!Store.of("employees", r, e -> e.getIntValue("roleId") == role.getIntValue("id") && e.getIntValue("state") == 1).isEmpty())
				throw fail("该职务下还有员工，不能删除");
			Store.del("roles", role.getIntValue("id"));
			return ok(null, "删除成功");
		});
		m.put("employee/modifyEmployee.do", r -> {
			List<Integer> ids = r.ids("ids");
			int type = r.i("type", 0);
			if (ids.isEmpty() || type < 1 || type > 3) throw fail("参数错误");
			for (Integer id : ids) Store.mine("employees", id, r, "员工");
			for (Integer id : ids) { if (type == 3) Store.del("employees", id); else Store.get("employees", id).put("state", type == 1 ? 1 : 0); }
			return ok(null, type == 1 ? "已恢复在职" : type == 2 ? "已设为离职" : "删除成功");
		});
		m.put("employee/getEmployeeCode.do", r -> {
			int max = 0;
			for (JSONObject e : Store.of("employees", r, e -> true)) max = Math.max(max, Store.num(e.getString("code"), 0));
			return ok(String.format("%04d", max + 1), "");
		});
		m.put("employee/getEmployeeCountersign.do", r -> {
			String c;
			do { c = Store.newCode(6); } while (countersignUsed(r, c));
			return ok(c, "");
		});
		m.put("employee/saveEmployee.do", r -> {
			String name = r.need("name", "请输入员工姓名"), mob = r.need("mobile", "请输入手机号"), code = r.need("code", "请输入工号");
			if (!mob.matches("1\\d{10}")) throw fail("请输入正确的手机号");
			JSONObject role = Store.mine("roles", r.i("roleId", 0), r, "职务");
			int id = r.i("employeeId", 0);
			if (!Store.of("employees", r, e -> code.equals(e.getString("code")) && e.getIntValue("id") != id).isEmpty()) throw fail("工号已存在");
			if (!Store.of("employees", r, e -> mob.equals(e.getString("mobile")) && e.getIntValue("id") != id).isEmpty()) throw fail("手机号已存在");
			if (r.has("idCard") && !r.s("idCard").matches("\\d{17}[\\dXx]|\\d{15}")) throw fail("身份证号格式不正确");
			JSONObject e = id > 0 ? Store.mine("employees", id, r, "员工") : Store.add("employees", map("shopId", r.shopId(), "state", 1, "tables", new JSONArray(), "id", 0));
			r.copy(e, "sex", "idCard", "countersign");
			e.put("name", name); e.put("mobile", mob); e.put("code", code); e.put("roleId", role.get("id")); e.put("roleName", role.get("roleName"));
			String img = r.fileOrUrl("imgPath");
			if (img != null && !"null".equals(img)) e.put("imgPath", img);
			return ok(null, "保存成功");
		});
		m.put("employee/selectTableByEmployeeId.do", r -> {
			JSONObject e = Store.mine("employees", r.i("employeeId", 0), r, "员工");
			JSONArray linked = e.getJSONArray("tables");
			String key = r.s("key", "");
			int areaId = r.i("areaId", 0);
			List<Object> as = new ArrayList<>(), ts = new ArrayList<>();
			for (JSONObject a : areas(r)) as.add(map("id", a.get("id"), "areaName", a.get("name")));
			for (JSONObject t : MenuApi.sorted(Store.of("tables", r, t -> OrderApi.matches(t, key, "tableId", "tableAlias") && (areaId <= 0 || t.getIntValue("tableAreaId") == areaId))))
				ts.add(map("id", t.get("id"), "tableId", t.get("tableId"), "tableAreaId", t.get("tableAreaId"), "sitNumber", t.get("sitNumber"),
						"isAssociated", linked.contains(t.getInteger("id")) ? 1 : 0));
			return ok(map("area", as, "table", ts));
		});
		m.put("employee/saveEmployeeTable.do", r -> {
			JSONObject e = Store.mine("employees", r.i("employeeId", 0), r, "员工");
			JSONArray linked = e.getJSONArray("tables");
			for (Integer id : r.ids("unlinkTableIds")) linked.remove(id);
			for (Integer id : r.ids("linkTableIds")) { Store.mine("tables", id, r, "台位"); if (!linked.contains(id)) linked.add(id); }
			return ok(null, "保存成功");
		});
		// members
		m.put("jsonListShopMember.do", r -> {
			int join = r.i("joinType", 0), level = r.i("levelId", 0);
			long b = Store.time(r.s("beginTime"), Long.MIN_VALUE), e = Store.time(r.s("endTime"), Long.MAX_VALUE - 86400000L) + 86400000L;
			String key = r.s("key", "");
			List<JSONObject> l = Store.of("members", r, v -> (join == 0 || v.getIntValue("joinType") == join) && (level == 0 || v.getIntValue("levelId") == level)
					&& v.getLongValue("createTime") >= b && v.getLongValue("createTime") < e && (key.isEmpty() || OrderApi.matches(v, key, "name", "mobile", "code")));
			l.sort(Store.newest());
			return ok(Backend.page(l, r.i("offset", 0) + 1, r.i("limit", 20)));
		});
		m.put("jsonListMemberLevel.do", r -> ok(MenuApi.sorted(Store.of("levels", r, x -> true))));
		m.put("findShopMemberByMobile.do", r -> {
			String mob = r.need("mobile", "请输入手机号");
			if (!mob.matches("1\\d{10}")) throw fail("请输入正确的手机号");
			if (!Store.of("members", r, v -> mob.equals(v.getString("mobile"))).isEmpty()) throw fail("该手机号已是本店会员");
			return ok(null, "");
		});
		m.put("saveShopMember.do", r -> {
			String name = r.need("name", "请输入姓名"), mob = r.need("mobile", "请输入手机号");
			if (!mob.matches("1\\d{10}")) throw fail("请输入正确的手机号");
			if (!Store.of("members", r, v -> mob.equals(v.getString("mobile"))).isEmpty()) throw fail("该手机号已是本店会员");
			JSONObject level = Store.mine("levels", r.i("levelId", 0), r, "会员等级");
			int sex = r.i("sex", 1);
			if (sex < 0 || sex > 2) throw fail("请选择性别"); // the app sends 1 男, 0 女
			if (r.has("birthday") && Store.time(r.s("birthday"), Long.MIN_VALUE) == Long.MIN_VALUE) throw fail("生日格式错误");
			Store.add("members", map("shopId", r.shopId(), "name", name, "mobile", mob, "sex", sex, "birthday", r.s("birthday", ""), "idCard", r.s("idCard", ""),
					"levelId", level.get("id"), "levelName", level.get("levelName"), "joinType", 3, "money", 0.0,
					"code", String.format("%08d", Store.of("members", r, v -> true).size() + 1), "id", 0));
			return ok(null, "会员添加成功");
		});
		m.put("rechargeAmount.do", r -> {
			JSONObject v = Store.mine("members", r.i("shopMemberId", 0), r, "会员");
			double money = r.d("moneys", 0);
			if (money <= 0 || money > 100000) throw fail("请输入正确的充值金额");
			v.put("money", Store.round2(v.getDoubleValue("money") + money));
			Store.add("recharges", map("shopId", r.shopId(), "shopMemberId", v.get("id"), "money", money, "balance", v.get("money"), "id", 0));
			return ok(null, "充值成功");
		});
	}

	static List<JSONObject> areas(Req r) { return MenuApi.sorted(Store.of("tableAreas", r, a -> a.getIntValue("isDelete") == 0)); }

	static List<JSONObject> roles(Req r) { List<JSONObject> l = Store.of("roles", r, x -> true); l.sort(Store.by("id")); return l; }

	private static boolean countersignUsed(Req r, String c) { return !Store.of("employees", r, e -> c.equals(e.getString("countersign"))).isEmpty(); }

	/**
	 * A time of day ("HH:mm", or millis) as the int the app reads with new Date(int) and shows in local time:
	 * millis since the epoch day's local midnight, so 09:00 shows as 09:00; -1 when unset.
	 */
	static int tod(String s) {
		long t = Store.time(s, -1);
		if (t < 0) return -1;
		if (t >= 86400000L) t = t - Store.startOfDay(t);
		long v = t - TimeZone.getDefault().getOffset(0);
		return (int) ((v % 86400000L + 86400000L) % 86400000L);
	}
}
