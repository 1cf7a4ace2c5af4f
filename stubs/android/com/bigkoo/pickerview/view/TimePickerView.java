// Stand-in for the Android-PickerView library (not served here): show() hands on to the
// framework's DatePickerDialog and/or TimePickerDialog (24-hour), starting from now, and then
// calls onTimeSelect with the chosen Date. With both, the time dialog follows the date dialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows one framework dialog at a time, keeping the current one in the dialog field for isShowing
 * and dismiss. Both dialogs fill the same Calendar, so the date dialog's choice carries into the
 * time dialog, and seconds and milliseconds always come out 0.
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean withDate;
    private final boolean withTime;
    private final String submitText;
    private final String cancelText;
    private Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean withDate,
            boolean withTime, String submitText, String cancelText) {
        this.context = context;
        this.listener = listener;
        this.withDate = withDate;
        this.withTime = withTime || !withDate;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    public void show() {
        final Calendar chosen = Calendar.getInstance();
        chosen.set(Calendar.SECOND, 0);
        chosen.set(Calendar.MILLISECOND, 0);
        if (withDate) {
            showDate(chosen);
        } else {
            showTime(chosen);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showDate(final Calendar chosen) {
        DatePickerDialog d = new DatePickerDialog(context, (picker, year, month, day) -> {
            chosen.set(year, month, day);
            if (withTime) {
                showTime(chosen);
            } else {
                listener.onTimeSelect(chosen.getTime(), null);
            }
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH),
                chosen.get(Calendar.DAY_OF_MONTH));
        open(d, d);
    }

    private void showTime(final Calendar chosen) {
        TimePickerDialog d = new TimePickerDialog(context, (picker, hour, minute) -> {
            chosen.set(Calendar.HOUR_OF_DAY, hour);
            chosen.set(Calendar.MINUTE, minute);
            listener.onTimeSelect(chosen.getTime(), null);
        }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true);
        open(d, d);
    }

    private void open(android.app.AlertDialog d, DialogInterface.OnClickListener buttons) {
        if (submitText != null) {
            d.setButton(DialogInterface.BUTTON_POSITIVE, submitText, buttons);
        }
        if (cancelText != null) {
            d.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, buttons);
        }
        dialog = d;
        d.show();
    }
}
