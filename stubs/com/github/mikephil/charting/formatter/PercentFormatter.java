// Stand-in for MPAndroidChart's PercentFormatter (not served here): a value with one decimal and
// a percent sign, e.g. 75.0 %.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
