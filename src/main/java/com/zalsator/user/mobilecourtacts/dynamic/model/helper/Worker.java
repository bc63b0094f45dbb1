package com.zalsator.user.mobilecourtacts.dynamic.model.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small conversions shared by DbConnection.
 */
public class Worker {
    public static String convertIntegerToString(int number) {
        return String.valueOf(number);
    }

    /**
     * Today's date in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
