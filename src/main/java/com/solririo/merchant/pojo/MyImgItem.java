/*
 * Declares an empty class with no fields or methods.
 */
package com.solririo.merchant.pojo;

public class MyImgItem {
}
