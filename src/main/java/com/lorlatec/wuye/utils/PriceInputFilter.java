package com.lorlatec.wuye.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤。Accepts an edit only when the whole text stays a money amount: digits with at most
 * one decimal point and at most two digits after it ("12", "12.", "12.5", "12.50"). Any other
 * edit, such as a second point or a third decimal, is dropped. Deletions always pass.
 */
public class PriceInputFilter implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (start == end || AMOUNT.matcher(result).matches()) {
            return null;
        }
        return "";
    }
}
