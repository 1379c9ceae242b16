package com.xiaomi.ecosys.gameservice;

import java.util.Locale;

public class TimeFormatter {
    /**
     * Input is in milliseconds and seconds are dropped. For example, 5,430,000 gives 90 minutes,
     * shown as "1:30".
     */
    public static String formatDuration(long duration) {
        long mills = duration / 1000 / 60;
        int min = (int) (mills % 60);
        int hour = (int) (mills / 60);

        return String.format(Locale.getDefault(), "%d:%02d", hour, min);
    }
}
