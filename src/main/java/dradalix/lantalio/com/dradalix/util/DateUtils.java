package dradalix.lantalio.com.dradalix.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // returns the current time formatted as "E MMM dd HH:mm:ss Z yyyy"
    public static String getCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        // Locale.US keeps day and month names in English, so the text parses back on any device
        // locale. Z writes a numeric offset such as +0530.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);
        return sdf.format(calendar.getTime());
    }

    // parses a time formatted as "E MMM dd HH:mm:ss z yyyy" and returns its epoch milliseconds
    public static String getTimeInMilliseconds(String inputDate) {
        String returnDate = "";
        // When parsing, pattern z also accepts numeric offsets, so output of getCurrentDateTime
        // parses here. The empty string is returned when parsing fails.
        SimpleDateFormat firstFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US);
        try {
            Date input = firstFormat.parse(inputDate);
            returnDate = String.valueOf(input.getTime());
        } catch (ParseException e) {
            Log.e("getTimeInMilliseconds", String.valueOf(e.getLocalizedMessage()));
        }
        return returnDate;
    }


    // returns the date formatted as "dd MMM"
    public static String formatDayMonth(Date date) {
        return new SimpleDateFormat("dd MMM", Locale.US).format(date);
    }

    // returns the current time formatted as "dd/MM/yy HH:mm:ss"
    public static String getCurrentDateTimeSlash() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat formattedDate = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US);
        return formattedDate.format(calendar.getTime());
    }

    // returns the date formatted as "dd/MM/yy h:mm a", or the input unchanged if it cannot be parsed
    public static String reformatDateTime(String inputDate) {
        String returnDate = inputDate;
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Input must match getCurrentDateTime's pattern. A time of 14:05:09 comes out as 2:05 PM.
        SimpleDateFormat formattedDate = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yy h:mm a", Locale.US);
        try {
            Date input = formattedDate.parse(inputDate);
            returnDate = outputFormat.format(input);
        } catch (ParseException e) {
            Log.e("getTimeInMilliseconds", String.valueOf(e.getLocalizedMessage()));
        }

        return returnDate;
    }

    /**
     * Current time with a four-digit year and no seconds, for example "… - 14:05".
     */
    public static String getCurrentDateTimeWithDash() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.US);
        return sdf.format(calendar.getTime());
    }

}
