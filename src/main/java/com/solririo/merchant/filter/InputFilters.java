package com.solririo.merchant.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilters {
    /**
     * Drops the input when the pattern occurs anywhere in it (case-insensitive).
     * @return
     */
    public static InputFilter regexRejectFilter(){
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Pattern pattern = Pattern.compile("",Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher mat = pattern.matcher(source);
                boolean isFinded = mat.find();

                return isFinded ? "" :null;

            }
        };
    }

    /**
     * Drops the input when it fully matches the pattern.
     * @return
     */
    public static InputFilter matchRejectFilter(){
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Pattern pattern = Pattern.compile("");
                Matcher mat = pattern.matcher(source.toString());

                boolean isMatched = mat.matches();

                return isMatched ? "" : null;

            }
        };
    }

    /**
     * Keeps the input only when it fully matches the pattern; the opposite of matchRejectFilter.
     * @return
     */
    public static InputFilter emptyAcceptFilter(){
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


                Pattern pattern = Pattern.compile("");
                Matcher mat = pattern.matcher(source.toString());
                boolean isMatched = mat.matches();

                return isMatched ? null : "";

            }
        };
    }

    /**
     * Keeps the input only when it fully matches the pattern.
     * @return
     */
    public static InputFilter nonEmptyRejectFilter(){
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("");
                Matcher mat = pattern.matcher(source.toString());

                boolean isMatched = mat.matches();

                return isMatched ? null : "";
            }
        };
    }

    /**
     * Keeps the input only when it fully matches the pattern.
     * @return
     */
    public static InputFilter nonEmptyRejectFilterAlt(){
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("");
                Matcher mat = pattern.matcher(source.toString());

                boolean isMatched = mat.matches();

                return isMatched ? null : "";

            }
        };
    }
}
