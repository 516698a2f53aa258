/*
 * Declares an empty Serializable type with no fields or methods of its own.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class ManageNewNotice implements Serializable {
}
