/*
 * Simple pair of a nullable Integer type and a description string. Both are set by the constructor
 * and can be changed later through setters, with no validation.
 */
package com.solririo.merchant.api.result;

/**
 * @ClassName: VipSourceBean
 */
public class VipSourceBean {

    private Integer type;
    private String dsc;

    public VipSourceBean(Integer type, String dsc) {
        this.type = type;
        this.dsc = dsc;
    }

    public String getDsc() {
        return dsc;
    }

    public Integer getType() {
        return type;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
