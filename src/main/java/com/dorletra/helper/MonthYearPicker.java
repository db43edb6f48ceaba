/*
 * Builds a month and year chooser as two NumberPickers side by side inside an AlertDialog. build()
 * creates the wheels and the dialog and stores them in fields. show() only displays that dialog,
 * and the getters read the wheels directly, so they also need build() first or they fail on a null
 * picker. Calling build() again replaces both wheels and the dialog.
 */
package com.dorletra.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Dialog with a month wheel and a year wheel. build() must run before show(); the getters give the
 * wheels' current values. Months are 0-based (January is 0), as in Calendar. Years run from ten
 * years back to the current year, which is also the start value with the current month.
 */
public class MonthYearPicker {

    private static final int YEARS_BACK = 10;

    private final Activity activity;
    private final String[] monthNames;
    private AlertDialog dialog;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public MonthYearPicker(Activity activity) {
        this.activity = activity;
        // Names come from the default locale at construction time.
        String[] months = new DateFormatSymbols().getMonths();
        // getMonths() has a 13th, empty entry for lunar calendars.
        monthNames = new String[12];
        System.arraycopy(months, 0, monthNames, 0, 12);
    }

    /**
     * Builds the dialog. positiveListener runs on OK; negativeListener on Cancel (null just closes
     * the dialog).
     */
    public void build(DialogInterface.OnClickListener positiveListener,
                      DialogInterface.OnClickListener negativeListener) {
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);

        monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(monthNames);
        // Calendar.MONTH is 0-based as well, so its value fits the 0..11 range and selects the
        // matching name.
        monthPicker.setValue(now.get(Calendar.MONTH));
        // Blocks focus on the wheel's inner text field, so no keyboard opens and the value changes
        // only by scrolling.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        yearPicker = new NumberPicker(activity);
        // With current year Y the wheel spans Y-10 to Y, eleven values, so no future year can be
        // chosen.
        yearPicker.setMinValue(currentYear - YEARS_BACK);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(currentYear);
        // Without this, scrolling past the current year would wrap round to the oldest year. The
        // month wheel is left with its default wrapping.
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, so the gap looks narrower on denser screens.
        params.setMargins(24, 0, 24, 0);
        layout.addView(monthPicker, params);
        layout.addView(yearPicker, params);

        dialog = new AlertDialog.Builder(activity)
                .setTitle("Select Month")
                .setView(layout)
                .setPositiveButton("OK", positiveListener)
                .setNegativeButton("Cancel", negativeListener)
                .create();
    }

    public void show() {
        if (dialog == null) {
            throw new IllegalStateException("MonthYearPicker.build() was not called");
        }
        dialog.show();
    }

    /**
     * 0 for January to 11 for December.
     */
    public int getSelectedMonth() {
        return monthPicker.getValue();
    }

    /**
     * Full month name in the device language, e.g. "March".
     */
    public String getSelectedMonthName() {
        // The wheel's 0..11 range matches the array indices, so the value indexes the name
        // directly.
        return monthNames[monthPicker.getValue()];
    }

    public int getSelectedYear() {
        return yearPicker.getValue();
    }
}
