/*
 * Serializable pair of public id and title strings, read and written directly.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class HotSearch
implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
}
