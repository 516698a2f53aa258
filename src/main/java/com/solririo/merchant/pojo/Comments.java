package com.solririo.merchant.pojo;

import java.io.Serializable;

/** Page of shop comments inside CommentsDTO; no member of it is read by the app. */
public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;
}
