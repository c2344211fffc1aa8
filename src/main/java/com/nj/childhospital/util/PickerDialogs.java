package com.nj.childhospital.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

/**
 * The sex and date pickers of the card and booking forms.
 */
public class PickerDialogs {
    public static final String[] SEXES = {"男", "女"};

    public static void showSexPicker(Activity activity, int checked, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setTitle("性别").setSingleChoiceItems(SEXES, checked, listener).show();
    }

    public static void showDatePicker(Activity activity, DatePickerDialog.OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, listener, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The picked date as the server writes dates, "yyyy-MM-dd". */
    public static String format(int year, int month, int day) {
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }
}
