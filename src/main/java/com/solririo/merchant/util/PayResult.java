/*
 * Splits the raw text on ';' and stores each recognised part's braced value. Parts with other keys
 * are ignored, and a key that never appears, or empty input, leaves its field null.
 */
package com.solririo.merchant.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原文形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested before result because it also starts with "result"; in the
			// reverse order, the status would land in result.
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("result")) {
				result = valueOf(part);
			} else if (part.startsWith("memo")) {
				memo = valueOf(part);
			}
		}
	}

	private static String valueOf(String part) {
		int begin = part.indexOf("={");
		int end = part.lastIndexOf("}");
		// Takes the text between "={" and the last "}": "memo={abc}" has begin 4 and end 9, giving
		// "abc". A part missing either marker gives "".
		return begin < 0 || end < begin ? "" : part.substring(begin + 2, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
