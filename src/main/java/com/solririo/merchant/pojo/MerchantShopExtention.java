/*
 * Holds a shop's supplementary details as a serializable bean: image and document references,
 * Wi-Fi data, order and invoice settings, nearby, circle and metro text, commission, settlement
 * cycle and service mode. MerchantShop carries one instance through getMerchantShopExtention. Most
 * string setters trim and pass null through, while setNearby, setWifi and setWifiPwd store the
 * value as given. One getter turns the invoice flag into a display label.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

public class MerchantShopExtention implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	private Integer id;

	/**
	 * 商家logo
	 */
	private String logo;

	/**
	 * 商家手持身份证照片
	 */
	private String cardFront;

	/**
	 * 商家身份证反面照片
	 */
	private String cardBack;

	/**
	 * 营业执照
	 */
	private String license;

	/**
	 * 卫生许可证
	 */
	private String health;

	/**
	 * 授权书
	 */
	private String authorization;

	/**
	 * Wi-Fi
	 */
	private String wifi;

	/**
	 * Wi-Fi 密码
	 */
	private String wifiPwd;

	/*
	 * 餐饮经营许可证
	 */
	private String foodTraded;

	/**
	 * 最低订单金额
	 */
	private float minAmount;

	/**
	 * 是否支持发票
	 * 1:是，0，否
	 */
	private int isSupportInvoice;

	/**
	 * 周边信息
	 */
	private String nearby;


	/**
	 * These have no doc comment; their setters trim input like the document-reference fields
	 * above.
	 */
	private String circle;
	private String metro;

	/**
	 * 抽佣
	 */
	private BigDecimal commission;

	/**
	 * 结算周期
	 */
	private Integer balanceCycle;


	/**
	 * 服务方式
	 */
	private Integer taskType;


	public String getAuthorization() {
		return authorization;
	}

	public Integer getBalanceCycle() {
		return balanceCycle;
	}

	public String getCardBack() {
		return cardBack;
	}

	public String getCardFront() {
		return cardFront;
	}

	public String getCircle() {
		return circle;
	}

	/**
	 * Returns the BigDecimal as stored, null when never set. Compare values with compareTo,
	 * because equals also checks scale, so 1.0 and 1.00 differ under equals.
	 */
	public BigDecimal getCommission() {
		return commission;
	}

	public String getFoodTraded() {
		return foodTraded;
	}

	public String getHealth() {
		return health;
	}

	public Integer getId() {
		return id;
	}

	public int getIsSupportInvoice() {
		return isSupportInvoice;
	}

	/**
	 * Maps 1 to 是 and 0 to 未设置. The field is a primitive int, so an instance that never had it set
	 * reads 0 and shows 未设置, and any other value such as -1 gives an empty string.
	 */
	public String getIsSupportInvoiceFromatText(){
		if(isSupportInvoice == 1){
			return "是";
		}else if(isSupportInvoice == 0){
			return "未设置";
		}
		return "";
	}

	public String getLicense() {
		return license;
	}

	public String getLogo() {
		return logo;
	}

	public String getMetro() {
		return metro;
	}

	/**
	 * A primitive float, so an unset minimum reads as 0.0 rather than null.
	 */
	public float getMinAmount() {
		return minAmount;
	}

	public String getNearby() {
		return nearby;
	}

	public Integer getTaskType() {
		return taskType;
	}

	public String getWifi() {
		return wifi;
	}

	public String getWifiPwd() {
		return wifiPwd;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization == null ? null : authorization.trim();
	}

	public void setBalanceCycle(Integer balanceCycle) {
		this.balanceCycle = balanceCycle;
	}

	public void setCardBack(String cardBack) {
		this.cardBack = cardBack == null ? null : cardBack.trim();
	}

	public void setCardFront(String cardFront) {
		this.cardFront = cardFront == null ? null : cardFront.trim();
	}

	public void setCircle(String circle) {
		this.circle = circle == null ? null : circle.trim();
	}

	public void setCommission(BigDecimal commission) {
		this.commission = commission;
	}

	public void setFoodTraded(String foodTraded) {
		this.foodTraded = foodTraded == null ? null : foodTraded.trim();
	}

	public void setHealth(String health) {
		this.health = health == null ? null : health.trim();
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsSupportInvoice(int isSupportInvoice) {
		this.isSupportInvoice = isSupportInvoice;
	}

	public void setLicense(String license) {
		this.license = license == null ? null : license.trim();
	}

	public void setLogo(String logo) {
		this.logo = logo == null ? null : logo.trim();
	}

	public void setMetro(String metro) {
		this.metro = metro == null ? null : metro.trim();
	}

	public void setMinAmount(float minAmount) {
		this.minAmount = minAmount;
	}

	/**
	 * Stored untrimmed, like wifi and wifiPwd, so surrounding spaces survive.
	 */
	public void setNearby(String nearby) {
		this.nearby = nearby;
	}

	public void setTaskType(Integer taskType) {
		this.taskType = taskType;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public void setWifiPwd(String wifiPwd) {
		this.wifiPwd = wifiPwd;
	}

}
