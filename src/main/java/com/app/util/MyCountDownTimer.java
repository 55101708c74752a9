/*
 * Extends CountDownTimerUtil with a settable listener that receives its tick and finish callbacks,
 * and bundles static helpers that turn second or millisecond counts into clock-style strings. The
 * listener lives in one field, replaced by each setCountDownListener call, and the callbacks
 * forward to it only when it is non-null. Some formatters add day and countdown labels from string
 * resources looked up by name through LiveGetResourceUtils.
 */
package com.app.util;

import java.util.Locale;

public class MyCountDownTimer extends CountDownTimerUtil {

    private CountDownLitener litener;
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Convenience constructor that passes 1000 as countDownInterval.
     */
    public MyCountDownTimer(long millisInFuture){
        this(millisInFuture, 1000);
    }

    /**
     * Negative input leaves all parts at 0, giving "00:00"; e.g. 3725 gives hour 1, minute 2 and
     * second 5, so "01:02:05", while 125 gives "02:05" with no hour part.
     */
    public static String formatString(int seconds) {
        int hour = 0, minute = 0, second = 0;
        if (seconds >= 0) {
            hour = seconds / 3600;
            minute = seconds % 3600 / 60;
            second = seconds % 60;
        }
        String str = String.format(Locale.US, "%02d:%02d", minute, second);
        if (hour > 0) {
            str = String.format(Locale.US, "%02d:", hour) + str;
        }
        return str;
    }

    /**
     * Whole days by integer division, e.g. 172800 gives 2; any remainder is dropped.
     */
    public static long formatStringForDay(long seconds) {
        return seconds / 3600 / 24;
    }

    /**
     * Always three fields with hours uncapped: 90000 seconds gives "25:00:00", and negative input
     * gives "00:00:00".
     */
    public static String formatStringHHMMss(long seconds) {
        long hour = 0, minute = 0, second = 0;
        if (seconds >= 0) {
            hour = seconds / 3600;
            minute = seconds % 3600 / 60;
            second = seconds % 60;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hour,minute, second);
    }

    /**
     * ms must be non-null because it is unboxed; e.g. 90061000 splits into 1 day, 1 hour, 1 minute
     * and 1 second, yielding the guard_countdown text, "1", the guard_days text and "01 : 01 :
     * 01".
     */
    public static String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        StringBuffer sb = new StringBuffer();
        sb.append(LiveGetResourceUtils.getString("guard_countdown"));
        sb.append(" ");
        if (day > 0) {
            sb.append(day);
            sb.append(" ");
            sb.append(LiveGetResourceUtils.getString("guard_days"));
            sb.append(" ");
        }
        if (hour >= 0) {
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour + " : ");
        }
        if (minute >= 0) {
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute + " : ");
        }
        if (second >= 0) {
            if (second < 10) {
                sb.append("0");
            }
            sb.append("" + second);
        }
        return sb.toString();
    }


    /**
     * Same split as formatTime but without the countdown prefix; the hour field is dropped when it
     * is 0 and showMinute is false, so 65000 gives "01 : 05", or "00 : 01 : 05" when showMinute is
     * true.
     */
    public static String formatTime2(Long ms, boolean showMinute) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day);
            sb.append(" ");
            sb.append(LiveGetResourceUtils.getString("guard_days"));
            sb.append(" ");
        }
        if (hour > 0 || showMinute && hour == 0) {
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour + " : ");
        }
        if (minute >= 0) {
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute + " : ");
        }
        if (second >= 0) {
            if (second < 10) {
                sb.append("0");
            }
            sb.append("" + second);
        }
        return sb.toString();
    }

    public interface CountDownLitener{
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    /**
     * Forwards the base-class callbacks to the listener; with none set, ticks and finish are
     * ignored.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if(litener != null){
            litener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if(litener != null){
            litener.onFinish();
        }
    }

    public void setCountDownListener(CountDownLitener litener){
        this.litener = litener;
    }

    /**
     * Minutes are not capped at 60: 125000 gives "02:05" and 3725000 gives "62:05".
     */
    public static String formatTimeOneMin3(long time) {
        long second=time/1000;
        String minute="";
        String mi="";
        if(second/60<10){
            minute="0"+second/60;
        }else{
            minute=""+second/60;
        }
        if(second%60<10){
            mi="0"+second%60;
        }else{
            mi=""+second%60;
        }
        return minute+":"+mi;
    }

    /**
     * Same layout as formatString but takes milliseconds and formats with the default locale
     * instead of Locale.US.
     */
    public static String formatTimeOneMin4(long time) {
        long second=time/1000;
        String str="";
        long hour = 0, minute = 0, second_ = 0;
        if (second >= 0) {
            hour = second / 3600;
            minute = second % 3600 / 60;
            second_ = second % 60;
        }
        str = String.format(Locale.getDefault(), "%02d:%02d", minute, second_);
        if (hour > 0) {
            str = String.format(Locale.getDefault(), "%02d:", hour) + str;
        }
        return str;
    }

    /**
     * Returns only the two-digit seconds-within-minute part, e.g. 125000 gives "05".
     */
    public static String formatTimeOneMin5(long time) {
        long second=time/1000;
        String str="";
        if(second%60<10){
            str="0"+second%60;
        }else{
            str=""+second%60;
        }
        return str;
    }
}
