// Stand-in for Android-PickerView com.bigkoo.pickerview.view.TimePickerView: show() opens the platform
// DatePickerDialog (when a date part is shown) and then TimePickerDialog (when hours or minutes are shown);
// the picked time goes to the OnTimeSelectListener. Parts not shown keep the current time's values.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final boolean[] type;
    private final OnTimeSelectListener timeSelectListener;
    private Dialog dialog;

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        this.context = context;
        this.type = type;
        this.timeSelectListener = listener;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        // Shows platform dialogs in place of the library's wheel picker: a full date dialog, even
        // if only some date parts are flagged. The seconds flag type[5] is never read, so seconds
        // always keep the current time's value.
        if (type[0] || type[1] || type[2]) {
            dialog = new DatePickerDialog(context, (picker, year, month, day) -> {
                calendar.set(year, month, day);
                if (type[3] || type[4]) {
                    showTime(calendar);
                } else {
                    select(calendar, picker);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else {
            showTime(calendar);
        }
    }

    private void showTime(Calendar calendar) {
        dialog = new TimePickerDialog(context, (picker, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            select(calendar, picker);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }

    private void select(Calendar calendar, View v) {
        dialog = null;
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(calendar.getTime(), v);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
