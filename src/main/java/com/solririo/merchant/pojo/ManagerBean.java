/*
 * Plain getter/setter holder with no logic: id and image are ints, name and tips are strings, and
 * unset fields keep the Java defaults, 0 or null.
 */
package com.solririo.merchant.pojo;

/** A tile of the shop-management home grid. */
public class ManagerBean {
	private int id;
	private int image;
	private String name;
	private String tips;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
