/*
 * Carries a single string result in data. The field is package-private, so outside code uses the
 * getter and setter.
 */
package com.solririo.merchant.api.result;

public class ChangeAccountResult extends BaseResult{
    String data;


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
