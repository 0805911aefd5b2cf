/*
 * Shows a date picker on Unity's activity and sends the chosen date to Unity as a yyyy-MM-dd
 * string. Months are 1-based on both sides, while the dialog and listener use 0-based months.
 */
package com.dorbenor.galleto.component.module;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Date;

public class ComponentApi extends ApiModule {

    private DatePickerDialog.OnDateSetListener listner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is 0-based, so picking index 2 and day 5 gives "-03-05" after the year.
            UnityPlayer.UnitySendMessage(EVENT_RECEIVER,"OnDatePickerDataSet", year+"-"+ConvertTwoLengthNumber(monthOfYear+1)+"-"+ConvertTwoLengthNumber(dayOfMonth));
        }
    };


    public void showDatePicker(int year, int month, int date)
    {
        // Callers pass a 1-based month; DatePickerDialog expects 0-based.
        DatePickerDialog dialog = new DatePickerDialog(UnityPlayer.currentActivity, listner, year, month - 1, date);
        Calendar cal = Calendar.getInstance();
        cal.set(2000,1,1);
        dialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        // Dates after the current moment cannot be chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    private String ConvertTwoLengthNumber(Integer num){
        // Pads single digits with a leading zero, e.g. 7 becomes "07"; two-digit values pass
        // through.
        if( num.toString().length() < 2 )return "0"+num;
        return num.toString();
    }
}
