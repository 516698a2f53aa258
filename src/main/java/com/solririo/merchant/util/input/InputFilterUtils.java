/*
 * Builds InputFilters from a per-character reject rule. Each filter copies the kept characters of
 * the inserted range and returns null when nothing was dropped, which keeps the input as typed.
 */
package com.solririo.merchant.util.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情、空白、非数字字符
 */
public class InputFilterUtils {

	private interface CharRule {
		boolean reject(char c);
	}

	private static InputFilter filter(final CharRule rule) {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					if (!rule.reject(source.charAt(i))) {
						kept.append(source.charAt(i));
					}
				}
				// Typing "a b" through filterBlank keeps "ab", 2 of 3 characters, so "ab" replaces
				// the inserted text.
				return kept.length() == end - start ? null : kept;
			}
		};
	}

	public static InputFilter filterEmoji() {
		return filter(new CharRule() {
			@Override
			public boolean reject(char c) {
				int type = Character.getType(c);
				// Each char is checked alone, so both halves of a surrogate pair are rejected and
				// emoji outside the basic plane are removed.
				return type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
			}
		});
	}

	public static InputFilter filterBlank() {
		return filter(new CharRule() {
			@Override
			public boolean reject(char c) {
				return Character.isWhitespace(c);
			}
		});
	}

	public static InputFilter filterNotNumber() {
		return filter(new CharRule() {
			@Override
			public boolean reject(char c) {
				return c < '0' || c > '9';
			}
		});
	}
}
