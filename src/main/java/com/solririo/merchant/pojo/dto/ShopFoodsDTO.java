/*
 * Food item that extends the base shop food with sales and schedule counts, an ordered quantity, a
 * selected flag and a list of specs. getFoodNameNorm and getSelectNorm read the flag and the
 * checked specs to describe the chosen item.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.ShopFoods;
import com.solririo.merchant.pojo.ShopGoodsNorms;
import com.solririo.merchant.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品dto，继承商品。
 *
 */
public class ShopFoodsDTO extends ShopFoods implements Serializable,Cloneable {

	private static final long serialVersionUID = 1L;

	private int selledCount;
	private int scheduleCount;
	private int normsId;
	private int myOrderCount;

	private boolean selected;
	// 规格
	private List<ShopGoodsNorms> norms;

	public int getSelledCount() {
		return selledCount;
	}

	public int getScheduleCount() {
		return scheduleCount;
	}

	public void setSelledCount(int selledCount) {
		this.selledCount = selledCount;
	}

	public void setScheduleCount(int scheduleCount) {
		this.scheduleCount = scheduleCount;
	}


	public List<ShopGoodsNorms> getNorms() {
		return norms;
	}

	public int getNormsId() {
		return normsId;
	}

	public void setNorms(List<ShopGoodsNorms> norms) {
		this.norms = norms;
	}

	public void setNormsId(int normsId) {
		this.normsId = normsId;
	}

	public int getMyOrderCount() {
		return myOrderCount;
	}

	public void setMyOrderCount(int myOrderCount) {
		this.myOrderCount = myOrderCount;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Empty unless selected; otherwise the name, each checked spec in parentheses, and "×count"
	 * only above one, so "Rice" with "Large" checked and count 2 gives "Rice(Large)×2".
	 */
	public String getFoodNameNorm(){
		String name = "";
		if(isSelected()) {
			name = "" + getFoodName();
			if (!CollectionUtils.isEmpty(norms)) {
				for (ShopGoodsNorms norm:norms) {
					if(norm.isChecked()){
						name = name+"("+norm.getNormsName()+")";
					}
				}
			}
			if(myOrderCount>1){
				name = name+"×"+myOrderCount;
			}
		}

		return name;
	}

	/**
	 * Returns only the first checked spec, while getFoodNameNorm lists every checked one; null
	 * when unselected or without specs.
	 */
	public ShopGoodsNorms getSelectNorm(){
		if(isSelected()&&!CollectionUtils.isEmpty(norms)){
			for(ShopGoodsNorms norm:norms){
				if(norm.isChecked()){
					return norm;
				}
			}
		}
		return null;
	}

	/**
	 * Fills a new list with each spec's clone() result when specs exist, so the copy does not
	 * share the list; on CloneNotSupportedException it prints the error and returns null.
	 */
	@Override
	public ShopFoodsDTO clone(){
		ShopFoodsDTO f = null;
		try {
			f = (ShopFoodsDTO) super.clone();
			if(!CollectionUtils.isEmpty(norms)){
				f.norms = new ArrayList<>();
				for(int i=0;i<norms.size();i++){
					f.norms.add(norms.get(i).clone());
				}
			}
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return f;
	}
}
