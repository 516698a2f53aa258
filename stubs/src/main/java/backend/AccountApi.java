/*
 * Part of the backend stand-in (see Backend): sign-in, SMS and image codes, the merchant account and its
 * linked accounts, the shop and its settings (info, hours, photos, labels, notice, qualifications, bank card,
 * printer, SMS packages) and the home figures.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.ok;

class AccountApi {

	static void register(Map<String, Backend.H> m) {
		m.put("login.do", AccountApi::login);
		// asked at start-up before sign-in too: a request without a token gets no member (no session is made)
		Backend.open.add("getBasicInfo.do");
		m.put("getBasicInfo.do", r -> !r.has("token") ? ok(new JSONObject(), "") : !Store.auth(r) ? Backend.err(-1, "请登录")
				: ok(loginData(r.acct, r.shop, r.token)));
		m.put("underCheck.do", AccountApi::underCheck);
		m.put("jsonUpgrade.do", r -> ok(Store.t("versions").values().stream().max(Store.by("versionCode")).orElse(null)));
		m.put("loginOut.do", r -> { Store.sessions.remove(r.token); return ok(null, "已退出登录"); });
		m.put("common/jsonSendSmsCode.do", r -> sendSms(r, r.need("mobile", "请输入手机号"), r.s("imgCode", r.s("smsCode")),
				"5".equals(r.s("smsType")) || "6".equals(r.s("smsType"))));
		m.put("verifyCode.do", r -> {
			if (!r.has("code")) return ok(Backend.base64(Store.newCaptcha()), "");
			if (!r.s("code").equalsIgnoreCase(Store.captcha)) throw fail("图片验证码错误");
			return ok(null, "验证成功");
		});
		m.put("common/jsonSendIndentitySmsCode.do", r -> sendSms(r, r.need("mobile", "请输入手机号"), r.s("imgCode"), true));
		m.put("common/memberForgetPass.do", r -> {
			JSONObject a = account(r.need("mobile", "请输入手机号"));
			if (a == null) throw fail("该手机号未注册");
			if (!Store.checkSms(a.getString("mobile"), r.s("code"))) throw fail("短信验证码错误");
			a.put("password", checkPass(r.need("userPass", "请输入新密码")));
			return ok(null, "密码已重置，请重新登录");
		});
		m.put("jsonSendIndentitySmsCode.do", m.get("common/jsonSendIndentitySmsCode.do"));
		// shop
		m.put("merchantShopInfo.do", r -> ok(r.shop));
		m.put("saveMerchantInfo.do", r -> {
			r.need("merchantName", "请输入商户名称"); r.need("shopName", "请输入店铺名称"); r.need("merchantAddress", "请选择店铺地址");
			JSONObject type = Store.get("shopTypes", r.i("shopTypeId", 0));
			if (type == null) throw fail("请选择店铺类型");
			r.copy(r.shop, "lat", "lng", "merchantName", "shopName", "shopTypeId");
			r.shop.put("address", r.s("merchantAddress")); r.shop.put("shopTypeName", type.getString("typeName"));
			if (r.shop.getIntValue("state") == 0) r.shop.put("state", 1);
			return ok(null, "保存成功");
		});
		m.put("jsonListShopTypes.do", r -> ok(new ArrayList<>(Store.t("shopTypes").values())));
		m.put("jsonListAptitudeByShopId.do", AccountApi::aptitudes);
		m.put("saveMerchantAptitude.do", r -> saveAptitude(r, 1, "imgPath"));
		m.put("saveMerchantFoodCard.do", r -> saveAptitude(r, 2, "imgPath"));
		m.put("saveMerchantIdCard.do", r -> { saveAptitude(r, 3, "frontImgPath"); return saveAptitude(r, 4, "backImgPath"); });
		m.put("saveFoodMenu.do", r -> saveImages(r, 6));
		m.put("saveMerchantSpecialAptitude.do", r -> saveImages(r, 5));
		m.put("accountInformation.do", r -> {
			if (r.shop.get("bank") == null) throw fail("暂未添加银行卡");
			return ok(r.shop.get("bank"));
		});
		m.put("jsonListBanks.do", r -> {
			String key = r.s("brankName", r.s("bankName", ""));
			List<JSONObject> l = Store.find("banks", b -> b.getString("bankName").contains(key));
			return ok(Backend.page(l, r.i("limit", 1), r.i("size", 20)));
		});
		m.put("addBankInfo.do", r -> {
			JSONObject bank = Store.get("banks", r.i("bankId", 0));
			if (bank == null) throw fail("请选择开户银行");
			String no = r.need("bankNumber", "请输入银行卡号").replace(" ", "");
			if (!no.matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
			JSONObject b = map("id", r.shopId(), "bankId", bank.get("id"), "merchantId", r.shop.get("merchantId"),
					"bankName", bank.get("bankName"), "bankLogo", bank.get("bankLogo"), "type", bank.get("type"),
					"receiveTime", bank.get("receiveTime"), "branchName", r.need("branchName", "请输入开户支行"),
					"bankNumber", no, "userName", r.need("userName", "请输入开户人姓名"), "userId", r.acct.get("id"),
					"state", 0, "reason", "", "createTime", System.currentTimeMillis());
			r.shop.put("bank", new JSONObject(b));
			if (r.shop.getIntValue("state") == 22) r.shop.put("state", 4);
			return ok(null, "银行卡信息已保存");
		});
		// settings
		m.put("findIsAuto.do", r -> ok(r.shop.getIntValue("refund".equals(r.s("type")) ? "isAutoRefund" : "isAutoTaking") == 1));
		m.put("autoTakingOrRefund.do", r -> {
			if (r.has("taking")) r.shop.put("isAutoTaking", r.i("taking", 0));
			else if (r.has("refund")) r.shop.put("isAutoRefund", r.i("refund", 0));
			else if (r.has("noBusinessAuto")) r.shop.put("isNoBusinessAuto", r.i("noBusinessAuto", 0));
			else throw fail("参数错误");
			return ok(null, "设置成功");
		});
		m.put("findBusinessInfo.do", r -> ok(map("isClose", r.shop.getIntValue("isClose"), "isNoBusinessAuto", r.shop.getIntValue("isNoBusinessAuto"),
				"withTime", r.shop.getJSONArray("withTime") == null ? new JSONArray() : r.shop.getJSONArray("withTime"),
				"withoutTime", r.shop.getString("withoutTime") == null ? "" : r.shop.getString("withoutTime"))));
		m.put("modifyMerchantIsClose.do", r -> {
			r.shop.put("isClose", r.i("isClose", 0));
			return ok(null, r.i("isClose", 0) == 1 ? "已暂停营业" : "已开始营业");
		});
		m.put("saveBusinessInfo.do", AccountApi::saveBusinessInfo);
		m.put("modifyMerchantShop.do", AccountApi::modifyShop);
		m.put("addMerchantNotice.do", r -> {
			String n = r.s("notice", "");
			JSONArray l = new JSONArray();
			if (!n.isEmpty() && !"@-1".equals(n)) l.add(map("id", 1, "shopId", r.shopId(), "title", n, "state", 1, "beginTime", System.currentTimeMillis()));
			r.shop.put("notices", l);
			return ok(null, "公告已保存");
		});
		m.put("jsonListMerchantPhoto.do", r -> {
			Map<String, JSONObject> albums = new java.util.LinkedHashMap<>();
			for (JSONObject p : sorted(Store.of("photos", r, x -> true), "sort"))
				albums.computeIfAbsent(p.getString("albumName"), k -> map("albumName", k, "attachment", new JSONArray())).getJSONArray("attachment").add(p);
			return ok(new ArrayList<>(albums.values()));
		});
		m.put("saveMerchantShopPhoto.do", r -> {
			String url = r.fileOrUrl("photo");
			if (url == null) throw fail("请选择图片");
			Backend.Part f = r.file("photo");
			return ok(Store.add("photos", map("shopId", r.shopId(), "albumName", r.s("albumName", "默认相册"), "fileName", f == null ? "" : f.fileName,
					"fileRemotePath", url, "fileLocalPath", "", "sort", r.i("sorts", 1) , "id", 0)), "上传成功");
		});
		m.put("removeMerchantShopPhoto.do", r -> {
			Store.mine("photos", r.i("photoId", 0), r, "图片");
			Store.del("photos", r.i("photoId", 0));
			return ok(null, "删除成功");
		});
		m.put("sortMerchantShopPhoto.do", r -> {
			List<Integer> ids = r.ids("photoIds"), sorts = r.ids("sorts");
			if (ids.size() != sorts.size()) throw fail("参数错误");
			for (int i = 0; i < ids.size(); i++) Store.mine("photos", ids.get(i), r, "图片").put("sort", sorts.get(i));
			return ok(null, "排序已保存");
		});
		m.put("jsonListTags.do", r -> {
			List<JSONObject> tags = Store.find("shopTags", t -> t.getIntValue("shopId") == 0 || t.getIntValue("shopId") == r.shopId());
			List<JSONObject> hot = new ArrayList<>(), other = new ArrayList<>();
			List<String> mine = Arrays.asList(r.shop.getString("tagKeywords") == null ? new String[0] : r.shop.getString("tagKeywords").split(","));
			for (JSONObject t : tags) { // a tag is the shop's when its keywords name it
				JSONObject c = Store.copyOf(t); c.put("isShopTag", mine.contains(t.getString("name")) ? 1 : 0);
				(t.getIntValue("isHot") == 1 ? hot : other).add(c);
			}
			return ok(map("hotTags", hot, "otherTags", other));
		});
		m.put("jsonConsumeCode.do", r -> new Backend.Raw(Backend.codePng("shop:" + r.shopId() + ":" + r.shop.getString("QRCode")), "image/png"));
		m.put("findMerchantShopPrint.do", r -> ok(print(r)));
		m.put("modifyMerchantPrint.do", r -> { r.copy(print(r), "isAutoPrint", "isBigStyle", "pageSize", "spacing"); return ok(null, "设置成功"); });
		m.put("getSmsRechargeNumber.do", r -> ok(map("directoryList", new ArrayList<>(Store.t("smsItems").values()), "merchantShop", r.shop)));
		m.put("saveSmsOrders.do", AccountApi::saveSmsOrder);
		// account
		m.put("modifyMerchantInfo.do", r -> {
			if (r.has("sex")) { if (r.i("sex", 0) != 1 && r.i("sex", 0) != 2) throw fail("性别错误"); r.acct.put("sex", r.i("sex", 0)); }
			if (r.has("birthday")) { if (Store.time(r.s("birthday"), Long.MIN_VALUE) == Long.MIN_VALUE) throw fail("生日格式错误"); r.acct.put("birthday", r.s("birthday")); }
			if (r.p.containsKey("merchantName")) r.acct.put("userName", r.need("merchantName", "请输入昵称"));
			if (r.file("headImage") != null) r.acct.put("headPic", r.fileOrUrl("headImage"));
			return ok(null, "修改成功");
		});
		m.put("modifyPassword.do", r -> {
			if (!r.s("oldPwd", "").equals(r.acct.getString("password"))) throw fail("原密码错误");
			String n = checkPass(r.need("newPwd", "请输入新密码"));
			if (!n.equals(r.s("newPwd1"))) throw fail("两次输入的密码不一致");
			r.acct.put("password", n);
			return ok(null, "密码修改成功");
		});
		m.put("jsonModifyUserPassWidthSmsCode.do", r -> {
			if (!Store.checkSms(r.acct.getString("mobile"), r.s("code"))) throw fail("短信验证码错误");
			r.acct.put("password", checkPass(r.need("userPass", "请输入密码")));
			return ok(null, "密码设置成功");
		});
		m.put("modifyMemberMobile.do", r -> changeMobile(r, r.acct));
		m.put("modifyMerchantMobile.do", r -> changeMobile(r, r.shop));
		m.put("unbindQqOrWechat.do", r -> {
			String f = r.i("flag", 1) == 2 ? "wechatOpenId" : "qqOpenId";
			if (r.acct.getString(f) == null || r.acct.getString(f).isEmpty()) throw fail("尚未绑定");
			r.acct.put(f, ""); if (f.startsWith("wechat")) r.acct.put("unionid", "");
			return ok(null, "解绑成功");
		});
		m.put("modifyWechat.do", r -> {
			String id = r.need("wechatOpenId", "微信授权失败");
			if (Store.first("accounts", a -> id.equals(a.getString("wechatOpenId")) && a != r.acct) != null) throw fail("该微信已绑定其他账号");
			r.acct.put("wechatOpenId", id); r.acct.put("unionid", r.s("unionid", ""));
			return ok(null, "绑定成功");
		});
		m.put("sendEmailCode.do", r -> {
			String e = r.need("email", "请输入邮箱");
			if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
			Store.sendSms(e);
			return ok(null, "验证码已发送至邮箱");
		});
		m.put("bindEmail.do", r -> {
			if (!Store.checkSms(r.s("email"), r.s("code"))) throw fail("邮箱验证码错误");
			r.acct.put("email", r.s("email")); r.acct.put("emailValid", 1);
			return ok(null, "邮箱绑定成功");
		});
		m.put("validateEmail.do", r -> {
			if (!r.s("email", "").equals(r.acct.getString("email"))) throw fail("邮箱不是当前绑定的邮箱");
			if (!Store.checkSms(r.s("email"), r.s("code"))) throw fail("邮箱验证码错误");
			return ok(null, "验证成功");
		});
		m.put("accountSwitchEntry.do", r -> {
			List<Object> l = new ArrayList<>();
			for (JSONObject s : shopsOf(r.acct)) {
				boolean own = s.getIntValue("accountId") == r.acct.getIntValue("id");
				JSONObject ext = s.getJSONObject("merchantShopExtention");
				l.add(map("id", s.get("id"), "isParent", own ? 1 : 0, "isCurrent", s == r.shop ? 1 : 0,
						"parentId", own ? 0 : ownShop(r.acct).get("id"), "merchantName", s.get("merchantName"), "shopName", s.get("shopName"),
						"userName", Store.get("accounts", s.getIntValue("accountId")).get("mobile"), "logo", ext == null ? "" : ext.get("logo"),
						"geo", s.get("address"), "isCantSaveOrder", 0));
			}
			return ok(l);
		});
		m.put("accountSwitch.do", r -> {
			JSONObject s = Store.get("shops", r.i("shopId", 0));
			if (s == null || !shopsOf(r.acct).contains(s)) throw fail("无权切换到该店铺");
			Store.sessions.remove(r.token);
			return ok(Store.login(r.acct.getIntValue("id"), s.getIntValue("id")), "切换成功");
		});
		m.put("cancelAccount.do", r -> {
			int id = r.i("shopId", 0);
			JSONArray linked = linked(r.acct);
			if (!linked.contains(id)) throw fail("只能移除关联的账号");
			linked.remove((Object) id);
			String token = "";
			if (r.shopId() == id) { Store.sessions.remove(r.token); token = Store.login(r.acct.getIntValue("id"), ownShop(r.acct).getIntValue("id")); }
			return ok(token, "已移除");
		});
		m.put("bindAccountSendSmsCode.do", r -> {
			String mob = r.need("mobile", "请输入手机号");
			if (account(mob) == null) throw fail("该手机号未注册商户");
			if (mob.equals(r.acct.getString("mobile"))) throw fail("不能关联当前账号");
			return sendSms(r, mob, r.s("imgCode"), true);
		});
		m.put("common/bindAccountSendSmsCode.do", m.get("bindAccountSendSmsCode.do"));
		m.put("sendModifyUserPassWidthSmsCode.do", r -> sendSms(r, r.acct.getString("mobile"), r.s("imgCode"), false));
		m.put("modifyQQ.do", r -> { r.acct.put("qqOpenId", r.need("qqOpenId", "QQ授权失败")); return ok(null, "绑定成功"); });
		m.put("bindAccount.do", r -> {
			JSONObject other = account(r.need("mobile", "请输入手机号"));
			if (other == null) throw fail("该手机号未注册商户");
			if (!Store.checkSms(other.getString("mobile"), r.s("code"))) throw fail("短信验证码错误");
			JSONArray linked = linked(r.acct);
			for (JSONObject s : Store.find("shops", s -> s.getIntValue("accountId") == other.getIntValue("id")))
				if (!linked.contains(s.getInteger("id"))) linked.add(s.getInteger("id"));
			return ok(null, "关联成功");
		});
		// home figures
		m.put("jsonManageIndex.do", AccountApi::manageIndex);
		m.put("analysis/index.do", AccountApi::analysis);
		// web pages the app opens in WebViews: the merchant web app (its hash route names the page) and the shop preview
		m.put("dist/index.html", r -> Backend.html("商户中心", "<div id=\"page\"></div><script>function show(){document.getElementById('page')"
				+ ".textContent=decodeURIComponent(location.hash.replace(/^#!\\//,''));}window.onhashchange=show;show();</script>"));
		m.put("shop/", r -> {
			JSONObject s = Store.get("shops", r.i("shopId", 0));
			if (s == null) throw new Backend.Fail(404, "店铺不存在");
			StringBuilder b = new StringBuilder("<p>" + Backend.esc(s.get("address")) + " " + Backend.esc(s.get("telephone")) + "</p><ul>");
			for (JSONObject f : Store.find("foods", f -> f.getIntValue("shopId") == s.getIntValue("id") && f.getIntValue("isDelete") == 0 && f.getIntValue("isSale") == 1))
				b.append("<li>").append(Backend.esc(f.get("foodName"))).append(" ￥").append(f.get("sellPrice")).append("</li>");
			return Backend.html(s.getString("shopName"), b.append("</ul>").toString());
		});
		// own: the platform publishes a new app version (/stub/addVersion?versionCode=&lowestVersion=&updateDesc=)
		m.put("stub/addVersion", r -> ok(Store.add("versions", map("versionCode", r.i("versionCode", 2), "lowestVersion", r.i("lowestVersion", 1),
				"version", r.s("version", ""), "updateDesc", r.s("updateDesc", ""), "path", "", "id", 0))));
		// own: a platform reviewer's decision on a shop
		m.put("stub/review", r -> {
			JSONObject s = Store.get("shops", r.i("shopId", 0));
			if (s == null) throw fail("no such shop");
			s.put("state", r.i("state", 4)); s.put("failReason", r.s("failReason", ""));
			return ok(s.get("state"));
		});
	}

	// ---------------------------------------------------------------- sign-in

	static JSONObject account(String mobileOrName) {
		return Store.first("accounts", a -> mobileOrName.equals(a.getString("mobile")) || mobileOrName.equals(a.getString("userName")));
	}

	static JSONObject ownShop(JSONObject acct) {
		return Store.first("shops", s -> s.getIntValue("accountId") == acct.getIntValue("id"));
	}

	static JSONArray linked(JSONObject acct) {
		if (acct.getJSONArray("linkedShops") == null) acct.put("linkedShops", new JSONArray());
		return acct.getJSONArray("linkedShops");
	}

	static List<JSONObject> shopsOf(JSONObject acct) {
		JSONArray l = linked(acct);
		return Store.find("shops", s -> s.getIntValue("accountId") == acct.getIntValue("id") || l.contains(s.getInteger("id")));
	}

	private static String checkPass(String p) {
		if (p.length() < 6 || p.length() > 20) throw fail("密码长度为6-20位");
		return p;
	}

	private static Object login(Req r) {
		JSONObject a;
		if (r.has("mobile")) {
			String mob = r.s("mobile").trim();
			if (!mob.matches("1\\d{10}")) throw fail("请输入正确的手机号");
			if (!Store.checkSms(mob, r.s("code"))) throw fail("验证码错误或已失效");
			a = account(mob);
			if (a == null) { // a new merchant signs up by SMS: an account with an empty shop to fill in
				a = Store.add("accounts", map("mobile", mob, "userName", mob, "password", "", "sex", 1, "points", 0, "state", 1, "id", 0));
				Store.add("shops", map("accountId", a.get("id"), "merchantId", a.get("id"), "mobile", mob, "merchantName", "", "shopName", "",
						"state", 0, "isClose", 0, "businessModel", "1", "checkoutMethod", 1, "onOrderOpenTable", 0, "fullDiscount", 100,
						"QRCode", Store.newCode(8), "notices", new JSONArray(), "merchantShopExtention", map("logo", "", "minAmount", 0, "isSupportInvoice", 0), "id", 0));
			}
		} else {
			a = account(r.need("userName", "请输入账号"));
			if (a == null || a.getString("password") == null || a.getString("password").isEmpty() || !a.getString("password").equals(r.s("password")))
				throw fail("账号或密码错误");
		}
		if (a.getIntValue("state") == 0) throw fail("账号已停用");
		a.put("loginTime", System.currentTimeMillis());
		JSONObject shop = a.getInteger("lastShopId") != null && Store.get("shops", a.getIntValue("lastShopId")) != null ? Store.get("shops", a.getIntValue("lastShopId")) : ownShop(a);
		return ok(loginData(a, shop, Store.login(a.getIntValue("id"), shop.getIntValue("id"))), "登录成功");
	}

	static JSONObject member(JSONObject a, String token) {
		JSONObject m = Store.copyOf(a);
		String p = (String) m.remove("password");
		m.put("userPass", p == null || p.isEmpty() ? "0" : "1");
		m.put("token", token);
		return m;
	}

	static Map<String, Object> loginData(JSONObject a, JSONObject s, String token) {
		a.put("lastShopId", s.get("id"));
		boolean own = s.getIntValue("accountId") == a.getIntValue("id");
		return map("token", token, "member", member(a, token), "state", s.getIntValue("state"), "fullDiscount", s.get("fullDiscount"),
				"isNewDevice", 0, "QRCode", s.get("QRCode"), "manageName", s.get("manageName"), "manageMobile", s.get("manageMobile"),
				"marketMgr", s.get("marketMgr"), "marketMobile", s.get("marketMobile"), "consumerHotline", s.get("consumerHotline"),
				"points", a.getIntValue("points"), "roleId", own ? 0 : 1, "roleName", own ? "店主" : "关联账号");
	}

	private static Object underCheck(Req r) {
		if (r.i("state", -1) == 2 && r.shop.getIntValue("state") != 22) { // 22: passed, the bank card still to add
			if (Store.of("aptitudes", r, x -> x.getIntValue("type") == 1).isEmpty()) throw fail("请先上传营业执照");
			r.shop.put("state", 2); r.shop.put("failReason", "");
		}
		JSONObject o = ok(null, r.i("state", -1) == 2 ? "已提交审核" : "");
		o.put("state", r.shop.getIntValue("state"));
		o.put("failReason", r.shop.getString("failReason") == null ? "" : r.shop.getString("failReason"));
		return o;
	}

	/** Sends an SMS code to mobile; after 3 codes to one number an image code must be typed (a failure carrying the picture). */
	static JSONObject sendSms(Req r, String mobile, String imgCode, boolean mustExist) {
		if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
		if (mustExist && account(mobile) == null) throw fail("该手机号未注册");
		boolean imgOk = imgCode != null && !imgCode.isEmpty() && imgCode.equalsIgnoreCase(Store.captcha);
		if ((imgCode != null && !imgCode.isEmpty() && !imgOk) || (!imgOk && Store.smsSent.getOrDefault(mobile, 0) >= 3)) {
			JSONObject o = Backend.err(0, imgCode == null || imgCode.isEmpty() ? "请输入图片验证码" : "图片验证码错误");
			o.put("data", Backend.base64(Store.newCaptcha()));
			o.put("mobile", mobile);
			return o;
		}
		if (imgOk) { Store.captcha = ""; Store.smsSent.put(mobile, 0); }
		Store.sendSms(mobile);
		JSONObject o = ok(null, "验证码已发送");
		o.put("mobile", mobile);
		return o;
	}

	/** The step flow of changing the account's or the shop's mobile: 1/3 send a code to the old/new number, 2/4 check it (4 changes). */
	private static Object changeMobile(Req r, JSONObject owner) {
		int step = r.i("step", 1);
		String mob = r.need("mobile", "请输入手机号"), cur = owner.getString("mobile");
		if (step == 14) return sendSms(r, mob, r.s("imgCode"), false);
		if (step == 1 || step == 2) { if (!mob.equals(cur)) throw fail("手机号与当前绑定的不一致"); }
		else if (mob.equals(cur)) throw fail("新手机号不能与原手机号相同");
		else if (owner == r.acct && account(mob) != null) throw fail("该手机号已被注册");
		if (step % 2 == 1) return sendSms(r, mob, r.s("imgCode"), false);
		if (step == 4 && cur != null && !cur.isEmpty() && !Boolean.TRUE.equals(Store.smsOk.get(cur))) throw fail("请先验证原手机号");
		if (!Store.checkSms(mob, r.s("code"))) throw fail("短信验证码错误");
		if (step == 4) { owner.put("mobile", mob); Store.smsOk.remove(cur); }
		JSONObject o = ok(null, step == 4 ? "手机号修改成功" : "验证成功");
		o.put("mobile", mob);
		return o;
	}

	// ---------------------------------------------------------------- shop

	private static Object modifyShop(Req r) {
		JSONObject ext = r.shop.getJSONObject("merchantShopExtention");
		if (ext == null) r.shop.put("merchantShopExtention", ext = new JSONObject());
		if (r.has("lowMoney") && r.d("lowMoney", -1) < 0) throw fail("请输入正确的金额");
		if (r.has("avgMoney") && r.d("avgMoney", -1) < 0) throw fail("请输入正确的金额");
		if (r.p.containsKey("businessModel") && !r.s("businessModel").matches("[12](,[12])?")) throw fail("请选择经营模式");
		if (r.p.containsKey("minAmount") && r.d("minAmount", -1) < 0) throw fail("请输入正确的金额");
		r.copy(r.shop, "parkingInfo", "address", "telephone", "lat", "lng", "onOrderOpenTable", "checkoutMethod", "businessModel", "tagKeywords");
		for (String k : new String[]{"lowMoney", "avgMoney"}) if (r.has(k)) r.shop.put(k, (int) r.d(k, 0));
		r.copy(ext, "nearby", "wifi", "wifiPwd", "isSupportInvoice", "minAmount");
		if (r.has("myTag")) {
			for (String t : r.s("myTag").split(",")) {
				String k = r.shop.getString("tagKeywords");
				if (!t.trim().isEmpty() && !Arrays.asList(k == null ? new String[0] : k.split(",")).contains(t.trim()))
					r.shop.put("tagKeywords", k == null || k.isEmpty() ? t.trim() : k + "," + t.trim()); // an own tag is chosen as it is made
				if (!t.trim().isEmpty() && Store.first("shopTags", x -> t.trim().equals(x.getString("name"))) == null)
					Store.add("shopTags", map("shopId", r.shopId(), "name", t.trim(), "isHot", 0, "isShopTag", 1, "state", 1, "id", 0));
			}
		}
		if (r.file("logo") != null) ext.put("logo", r.fileOrUrl("logo"));
		return ok(null, "保存成功");
	}

	private static Object saveBusinessInfo(Req r) {
		String days = r.need("dayInWeeks", "请选择营业日");
		if (!days.matches("-1|[1-7](,[1-7])*,?")) throw fail("营业日格式错误");
		JSONArray with = new JSONArray();
		long day0 = Store.startOfDay(System.currentTimeMillis());
		String[] dl = days.replaceAll(",$", "").split(","), tl = r.need("times", "请设置营业时间").split(",");
		for (int i = 0; i < tl.length; i++) { // one time per listed day (or one time for all of them)
			String t = tl[i];
			if (t.trim().isEmpty()) continue;
			String[] be = t.trim().split("-");
			long b = be.length == 2 ? Store.time(be[0], -1) : -1, e = be.length == 2 ? Store.time(be[1], -1) : -1;
			if (b < 0 || e < 0) throw fail("营业时间格式错误: " + t);
			with.add(map("id", with.size() + 1, "shopId", r.shopId(), "dayInWeeks", tl.length == dl.length ? dl[i] : days.replaceAll(",$", ""), "beginTime", day0 + b,
					"endTime", day0 + e, "timeInDay", t.trim()));
		}
		String without = r.s("withoutDay", "");
		for (String d : without.split(",")) if (!d.trim().isEmpty() && Store.time(d, Long.MIN_VALUE) == Long.MIN_VALUE) throw fail("日期格式错误: " + d);
		r.shop.put("withTime", with); r.shop.put("withoutTime", without);
		return ok(null, "营业时间已保存");
	}

	private static JSONObject print(Req r) {
		if (r.shop.getJSONObject("print") == null)
			r.shop.put("print", map("id", r.shopId(), "isAutoPrint", 0, "isBigStyle", 0, "pageSize", 1, "spacing", 0));
		return r.shop.getJSONObject("print");
	}

	private static Object saveSmsOrder(Req r) {
		JSONObject item = Store.get("smsItems", r.i("smsId", 0));
		if (item == null) throw fail("请选择短信套餐");
		int payType = r.i("payType", 0);
		if (payType != 100 && payType != 120) throw fail("请选择支付方式");
		JSONObject o = Store.add("smsOrders", map("shopId", r.shopId(), "smsId", item.get("id"), "payType", payType, "payState", 0,
				"code", "SMS" + System.currentTimeMillis(), "amount", item.get("itemValue"), "id", 0));
		// The Alipay branch builds an order string with only out_trade_no, subject and total_fee,
		// whereas a real Alipay app order string also carries the partner, the seller and a
		// signature over those fields. The WeChat Pay branch returns a fixed appid and partnerid.
		// Its sign comes from Store.newCode(32), which is given only a length, so the sign is not
		// computed from the other fields as a WeChat Pay sign is.
		String info = payType == 100
				? "out_trade_no=\"" + o.get("code") + "\"&subject=\"" + item.get("itemName") + "\"&total_fee=\"" + item.get("itemValue") + "\""
				: new JSONObject(map("appid", "wx-stand-in", "partnerid", "0", "prepayid", o.get("code"), "package", "Sign=WXPay",
				"noncestr", Store.newCode(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Store.newCode(32))).toJSONString();
		return ok(map("payState", 0, "orderInfo", info), "订单已创建");
	}

	// ---------------------------------------------------------------- qualifications

	private static Object aptitudes(Req r) {
		List<JSONObject> l = Store.of("aptitudes", r, x -> true);
		Map<String, Object> d = map("aptitude", one(l, 1), "foodCard", one(l, 2), "front", one(l, 3), "back", one(l, 4),
				"specialAptituce", type(l, 5), "foodMenu", type(l, 6), "failReason", r.shop.getString("failReason") == null ? "" : r.shop.getString("failReason"));
		return ok(d);
	}

	private static JSONObject one(List<JSONObject> l, int type) { List<JSONObject> t = type(l, type); return t.isEmpty() ? null : t.get(0); }

	private static List<JSONObject> type(List<JSONObject> l, int type) {
		List<JSONObject> t = new ArrayList<>();
		for (JSONObject a : l) if (a.getIntValue("type") == type) t.add(a);
		return t;
	}

	private static Object saveAptitude(Req r, int type, String fileKey) {
		JSONObject a = one(Store.of("aptitudes", r, x -> true), type);
		String url = r.fileOrUrl(fileKey);
		if (a == null && url == null) throw fail("请上传证件照片");
		if (r.has("endTime") && Store.time(r.s("endTime"), Long.MIN_VALUE) == Long.MIN_VALUE) throw fail("有效期格式错误");
		if (a == null) a = Store.add("aptitudes", map("shopId", r.shopId(), "type", type, "sate", "0", "id", 0));
		for (String k : new String[]{"name", "code", "address"}) if (r.p.containsKey(k)) a.put(k, r.s(k));
		if (r.has("endTime")) a.put("endTime", String.valueOf(Store.time(r.s("endTime"), 0)));
		if (url != null) a.put("imgPath", url);
		a.put("sate", "0");
		return ok(null, "保存成功");
	}

	/** Photos of one kind (5 special qualifications, 6 menu): replaced (<id>.png), added, removed; memo "@-1" clears. */
	static Object saveImages(Req r, int type) {
		int left = Store.of("aptitudes", r, x -> x.getIntValue("type") == type).size() - r.ids("removeImageIds").size()
				+ r.files.getOrDefault("uploadImages", new ArrayList<>()).size();
		if (left <= 0 && r.has("memo") && !"@-1".equals(r.s("memo"))) throw fail("请上传照片！"); // the text is kept on the photos
		for (Integer id : r.ids("removeImageIds")) { Store.mine("aptitudes", id, r, "图片"); Store.del("aptitudes", id); }
		for (Backend.Part f : r.files.getOrDefault("updateImages", new ArrayList<>())) {
			JSONObject a = Store.mine("aptitudes", Store.num(f.fileName.replaceAll("\\..*", ""), 0), r, "图片");
			a.put("imgPath", Store.saveFile(f));
		}
		for (Backend.Part f : r.files.getOrDefault("uploadImages", new ArrayList<>()))
			Store.add("aptitudes", map("shopId", r.shopId(), "type", type, "sate", "0", "imgPath", Store.saveFile(f), "id", 0));
		List<JSONObject> all = Store.of("aptitudes", r, x -> x.getIntValue("type") == type);
		if (r.p.containsKey("memo")) for (JSONObject a : all) a.put("memo", "@-1".equals(r.s("memo")) ? "" : r.s("memo"));
		return ok(null, "保存成功");
	}

	// ---------------------------------------------------------------- home figures

	private static Object manageIndex(Req r) {
		List<JSONObject> msgs = Store.of("messages", r, x -> true);
		msgs.sort(Store.newest());
		long unread = msgs.stream().filter(x -> x.getIntValue("state") == 0).count();
		long now = System.currentTimeMillis(), today = Store.startOfDay(now), yesterday = today - 86400000L;
		java.util.Calendar c = java.util.Calendar.getInstance(); c.setTimeInMillis(today); c.set(java.util.Calendar.DAY_OF_MONTH, 1);
		double[] t = OrderApi.sales(r, today, now), y = OrderApi.sales(r, yesterday, today), mo = OrderApi.sales(r, c.getTimeInMillis(), now);
		long month0 = c.getTimeInMillis();
		c.add(java.util.Calendar.MONTH, -1);
		double[] lastMo = OrderApi.sales(r, c.getTimeInMillis(), c.getTimeInMillis() + (now - month0));
		double[] dayBefore = OrderApi.sales(r, yesterday - 86400000L, yesterday);
		Map<String, Object> sold = map("todayOrderCount", (int) t[0], "todaySelledAmount", t[1],
				"yesterdayOrderCount", (int) y[0], "yesterdaySelledAmount", y[1],
				"yesterdayOrderCountFlag", flag(y[0], dayBefore[0]), "yesterdaySelledAmountFlag", flag(y[1], dayBefore[1]),
				"curMonthOrderCount", (int) mo[0], "curMonthSelledAmount", mo[1],
				"curMonthOrderCountFlag", flag(mo[0], lastMo[0]), "curMonthSelledAmountFlag", flag(mo[1], lastMo[1]));
		long unreplied = Store.of("comments", r, x -> x.getString("shopContent") == null || x.getString("shopContent").isEmpty()).size();
		int running = Store.of("activities", r, x -> x.getIntValue("status") == 101).size(); // shown as the tip of the activity tile
		Map<String, Object> tips = map("account", r.shop.get("bank") == null ? "1" : "0", "isClose", String.valueOf(r.shop.getIntValue("isClose")),
				"activitity", running > 0 ? running + "个活动进行中" : "", "comment", String.valueOf(unreplied));
		List<JSONObject> ads = Store.find("adverts", a -> a.getIntValue("state") == 1 && (a.getIntValue("shopId") == 0 || a.getIntValue("shopId") == r.shopId()));
		ads.sort(Store.by("sort"));
		return ok(map("selledInfo", sold, "messagesTotal", (int) unread, "tips", tips, "messages", Backend.page(msgs, 1, 5), "advertList", ads));
	}

	private static int flag(double now, double before) { return now > before ? 1 : now < before ? -1 : 0; }

	private static Object analysis(Req r) {
		long now = System.currentTimeMillis(), today = Store.startOfDay(now);
		List<JSONObject> paid = OrderApi.sold(r, today, now); // takeouts have no payWay: paid online
		double total = 0, cash = 0, vip = 0, union = 0, mobile = 0;
		for (JSONObject o : paid) {
			double p = o.getDoubleValue("actualPrice");
			total += p;
			switch (o.getIntValue("payWay")) { case 1: cash += p; break; case 2: vip += p; break; case 3: union += p; break; default: mobile += p; }
		}
		JSONObject ext = r.shop.getJSONObject("merchantShopExtention");
		return ok(map("amount", Store.round2(r.shop.getDoubleValue("amount")), "totalPrice", Store.round2(total), "totalOrder", paid.size(),
				"cashPrice", Store.round2(cash), "shopMemberPrice", Store.round2(vip), "unionPayPrice", Store.round2(union), "mobilePayPrice", Store.round2(mobile),
				"smsNum", r.shop.getIntValue("smsNum"),
				"commentNum", Store.of("comments", r, x -> x.getString("shopContent") == null || x.getString("shopContent").isEmpty()).size(),
				"shop", map("id", r.shopId(), "merchantName", r.shop.get("merchantName"), "shopName", r.shop.get("shopName"),
						"isClose", r.shop.getIntValue("isClose"), "logo", ext == null ? "" : ext.get("logo"), "boots", r.shop.getIntValue("boots"))));
	}

	static List<JSONObject> sorted(List<JSONObject> l, String field) { l.sort(Store.by(field)); return l; }
}
