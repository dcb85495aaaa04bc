/*
 * Opens platform date and time picker dialogs seeded from a given Date and reports the chosen
 * moment through Callback. setDate replaces the day but keeps the original hour and minute, while
 * setTime keeps the original day and replaces the hour and minute. setDateTime chains them: the
 * time picker opens only after a date is confirmed and is seeded with that result. The callback
 * runs only when the user confirms a picker.
 */
package com.torrevio.actiondialog.Dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker {
    public interface Callback {
        void onDateTime(Date date);
    }
    private Context context;
    public DateTimePicker(Context context){
        this.context = context;
    }
    public void setDate(Date date, final Callback callback) {
        Calendar calendar_default = Calendar.getInstance();
        calendar_default.setTime(date);
        int year = calendar_default.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects and returns, so no adjustment
        // is needed; index 2 means March in both.
        int month = calendar_default.get(Calendar.MONTH);
        int day = calendar_default.get(Calendar.DAY_OF_MONTH);
        // Hour and minute are final so the listener can reuse them, which lets picking a new day
        // keep the original time of day.
        final int hour = calendar_default.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar_default.get(Calendar.MINUTE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(selectedYear, selectedMonth, selectedDay, hour, minute);
                        callback.onDateTime(calendar.getTime());
                    }
                }, year, month, day);
        datePickerDialog.show();
    }
    public void setTime(Date date, final Callback callback) {
        Calendar calendar_default = Calendar.getInstance();
        calendar_default.setTime(date);
        final int year = calendar_default.get(Calendar.YEAR);
        final int month = calendar_default.get(Calendar.MONTH);
        final int day = calendar_default.get(Calendar.DAY_OF_MONTH);
        int hour = calendar_default.get(Calendar.HOUR_OF_DAY);
        int minute = calendar_default.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = Calendar.getInstance();
                        // The day comes from the seed Date, so only the hour and minute change;
                        // picking 14:30 gives that day at 14:30.
                        calendar.set(year, month, day, selectedHour, selectedMinute);
                        callback.onDateTime(calendar.getTime());
                    }
                }, hour, minute, true);
        timePickerDialog.show();
    }
    public void setDateTime(Date date, final Callback callback) {
        setDate(date, new Callback() {
            @Override
            public void onDateTime(Date date) {
                // The Date from the date step already carries the original hour and minute, so the
                // time picker opens at that time on the newly chosen day.
                setTime(date, new Callback() {
                    @Override
                    public void onDateTime(Date date) {
                        callback.onDateTime(date);
                    }
                });
            }
        });
    }
}
