package com.daldato.optimizer.module.billguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * A 24-hour time picker for the idle-period range.
 */
public class TimePickerView extends TimePicker {

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIs24HourView(true);
    }

    /**
     * A negative hour or minute (nothing stored yet) keeps the picker's current value.
     */
    public void setTime(int hour, int minute) {
        if (hour >= 0) {
            setHour(hour);
        }
        if (minute >= 0) {
            setMinute(minute);
        }
    }
}
