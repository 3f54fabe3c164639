/*
 * Formats typed text as three, four and four characters joined by dashes, e.g. 138-1234-5678.
 * onTextChanged records where and how much text changed, and afterTextChanged reads those fields
 * to add or trim dashes.
 */
package com.valbenex.common.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class DashSeparatorTextWatcher implements TextWatcher {

    private int changeStart;
    private int lengthBefore;
    private int lengthAfter;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        lengthBefore = before;
        lengthAfter = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Eleven characters inserted into nothing: a dash at 3 gives 138-12345678, then a dash
            // at 8 gives 138-1234-5678.
            if (lengthBefore == 0 && lengthAfter == 11) {
                s.insert(3, "-");
                s.insert(8, "-");
            } else if (lengthBefore == 1 && lengthAfter == 0&&(changeStart==3||changeStart==8)) {
                if(!"-".equals(""+s.charAt(Math.min(s.length()-1,changeStart))))
                    s.delete(Math.min(changeStart,s.length()),s.length());
            } else if (lengthBefore == 0 && lengthAfter == 1&&(changeStart==3||changeStart==8)) {
                // Inserting a dash runs this watcher again, and this check stops that second run
                // from adding another dash.
                if(!"-".equals(""+s.charAt(changeStart)))
                    s.insert(changeStart, "-");
            }
        } catch (Exception e) {
            System.out.println(s.toString());
        }
    }
}
