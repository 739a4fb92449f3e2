/*
 * Checks each edit to a numeric text field by building the text the edit would produce and
 * comparing its whole-number part with min and max, showing the matching tip, if set, as a short
 * toast. Results that are out of range or cannot be parsed are refused by returning an empty
 * replacement.
 */
package com.dorbetia.live.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.dorbetia.android.utils.Toasty;

public class RangeInputFilter implements InputFilter {

    private int min = 0;
    private int max = 3000;
    private String minTips;
    private String maxTips;
    /**
     * When set, a deletion that would empty the field while min is above zero puts the text of min
     * in place of the deleted range.
     */
    private boolean auto;

    public RangeInputFilter(boolean autoAdjust) {
        auto = autoAdjust;
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setTips(String min, String max) {
        minTips = min;
        maxTips = max;
    }

    public boolean isValidRange(int diamond) {
        // Accepts 0 up to max times 100 inclusive and ignores min; with the default max that upper
        // bound is 300000.
        if (diamond < 0 || diamond > max * 100) {
            return false;
        }
        return true;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            boolean valid = false;
            String its = "";
            if (TextUtils.isEmpty(source)) {
                its = dest.subSequence(0, dstart).toString() +
                        dest.subSequence(dend, dest.length());
            } else {
                valid = true;
                its = dest.subSequence(0, dstart).toString() +
                        source + dest.subSequence(dend, dest.length());
            }
            if (TextUtils.isEmpty(its)) {
                if (min > 0) {
                    if (!TextUtils.isEmpty(minTips)) {
                        Toasty.showShort(minTips);
                    }
                    if (valid) {
                        return  source;
                    } else if (auto) {
                        return String.valueOf(min);
                    } else {
                        return dest;
                    }
                } else {
                    if (valid) {
                        return source;
                    } else {
                        return "";
                    }
                }
            }

            double input = Double.valueOf(its) * 1.0d;
            // The cast truncates, so with min 10 the text 9.9 counts as 9. Typing into this branch
            // is refused, but a deletion goes through by returning its empty source.
            if ((int) input < min) {
                if (!TextUtils.isEmpty(minTips)) {
                    Toasty.showShort(minTips);
                }
                if (valid) {
                    return  "";
                } else {
                    return source;
                }
            } else if ((int) input > max) {
                if (!TextUtils.isEmpty(maxTips)) {
                    Toasty.showShort(maxTips);
                }
                return  "";
            }
            return source;
        } catch (Exception e) {
            return "";
        }
    }


}
