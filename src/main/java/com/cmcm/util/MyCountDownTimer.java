/*
 * Provides static helpers that turn seconds or milliseconds into clock-style text, plus a timer
 * subclass that relays its base timer's finish and tick callbacks to one settable listener. The
 * formatters share no state and need no call order. The prefixed and day-aware formatters read
 * localized labels through ApplicationDelegate, so the application must be available when they
 * run.
 */
package com.cmcm.util;

import com.cm.common.runtime.ApplicationDelegate;
import com.ui.common.R;

import java.util.Locale;

/**
 * Callers create it with a total duration and tick interval, then set listener; any callback that
 * arrives while listener is null is dropped.
 */
public class MyCountDownTimer extends CountDownTimerUtil{

    /**
     * 秒转换成00：00的形式
     * @param times 秒
     * @return 返回
     */
    public static String formatSeconds(int times){
        // Negative input leaves every part at zero, giving "00:00". For example, 3725 gives hours
        // 1, minutes 2 and seconds 5, printed "01:02:05", while 59 gives "00:59" because the hour
        // part is added only when it is non-zero.
        int hours = 0;
        int minutes=0;
        int seconds=0;

        if(times>=0) {
            hours = times/3600;
            minutes = times % 3600 / 60;
            seconds = times % 60;
        }

        String temptime = String.format(Locale.US,"%02d:%02d",minutes,seconds);
        if(hours > 0){
            temptime = String.format(Locale.US,"%02d:",hours)+temptime;
        }

        return temptime;

    }

    /**
     * 毫秒转换成带前缀的倒计时字符串
     * @param times 毫秒
     * @return 返回
     */
    public static String formatCountdownWithPrefix(Long times){

        // sec holds 60,000, min 3,600,000 and hour 86,400,000 milliseconds, so day counts whole
        // 24-hour spans and each later part is taken from what remains. For example, 90,061,000
        // gives day 1, hour2 1, min2 1 and sec2 1.
        final Integer mill = 1000;
        final Integer sec = mill * 60;
        final Integer min = sec * 60;
        final Integer hour = min * 24;

        Long day = times / hour;
        Long hour2 = (times - day * hour) / min;
        Long min2 = (times - day * hour - hour2 * min) / sec;
        Long sec2 = (times - day * hour - hour2 * min - min2 * sec) / mill;
        Long mill2 = times - day * hour - hour2 * min - min2 * sec - sec2 * mill;

        StringBuffer sb = new StringBuffer();
        // For that example the result is the countdown label, a space, "1 ", the days label and a
        // space, then "01 : 01 : 01". The day part appears only when day is positive.
        sb.append(ApplicationDelegate.getApplication().getResources().getString(R.string.guard_countdown));
        sb.append(" ");
        if(day>0){
            sb.append(day).append(" ");
            sb.append(ApplicationDelegate.getApplication().getResources().getString(R.string.guard_days)).append(" ");
        }

        // For non-negative input these checks always pass, so hours, minutes and seconds are
        // always printed, each padded to two digits.
        if(hour2>=0){
            if(hour2<10){
                sb.append("0");
            }
            sb.append(hour2 + " : ");
        }
        if(min2>=0){
            if(min2<10){
                sb.append("0");
            }
            sb.append(min2 + " : ");
        }
        if(sec2>=0){
            if(sec2<10){
                sb.append("0");
            }
            sb.append("" + sec2);
        }

        return sb.toString();
    }

    /**
     * Whole days in a count of seconds, truncated; for example, 172,799 gives 1.
     */
    public static long getDays(long seconds){
        return seconds/(24*60*60);
    }

    /**
     * Input is milliseconds and minutes are not wrapped into hours, so 125,000 gives "02:05" and
     * 3,720,000 gives "62:00".
     */
    public static String formatMinuteSecond(long sec) {

        String string = "";
        int minuteSecond = (int) (sec / 60 / 1000);
        if (minuteSecond < 10)
            string += "0" + minuteSecond;
        else
            string += minuteSecond;

        string += ":";
        int second = (int) (sec / 1000 % 60);
        if (second < 10)
            string += "0" + second;
        else
            string += second;
        return string;
    }

    /**
     * 毫秒转换成00：00的形式;   00时00分00秒 的形式
     * @param times 毫秒
     * @return 返回
     */
    public static String formatElapsedTime(long times){
        long hours = 0;
        long minutes=0;
        long seconds=0;
        
        // Converts to whole seconds first, truncating, so 3,725,999 ms gives "01:02:05" just as
        // 3,725,000 does.
        times /= 1000;
        
        if(times>=0) {
            hours = times/3600;
            minutes = times % 3600 / 60;
            seconds = times % 60;
        }

        String temptime = String.format(Locale.US,"%02d:%02d",minutes,seconds);
        if(hours > 0){
            temptime = String.format(Locale.US,"%02d:",hours)+temptime;
        }

        return temptime;
    }

    public interface CountDownLitener{
        public void onFinish();
        public void onTick(long millisUntilFinished);
    }

    public CountDownLitener listener;

    public void setListener(CountDownLitener listener){
        this.listener = listener;
    }

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        if(listener!=null){
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(listener != null){
            listener.onTick(millisUntilFinished);
        }
    }

    /**
     * 毫秒转时间字符串
     * @param showZeroHour 是否显示0：,==0时
     */
    public static String formatCountdown(Long times, boolean showZeroHour){

        final Integer mill = 1000;
        final Integer sec = mill * 60;
        final Integer min = sec * 60;
        final Integer hour = min * 24;

        // Uses the same split into parts as the prefixed formatter, but without the countdown
        // label.
        Long day = times / hour;
        Long hour2 = (times - day * hour) / min;
        Long min2 = (times - day * hour - hour2 * min) / sec;
        Long sec2 = (times - day * hour - hour2 * min - min2 * sec) / mill;
        Long mill2 = times - day * hour - hour2 * min - min2 * sec - sec2 * mill;

        StringBuffer sb = new StringBuffer();
        if(day>0){
            sb.append(day).append(" ");
            sb.append(ApplicationDelegate.getApplication().getResources().getString(R.string.guard_days)).append(" ");
        }
        // Hours print when positive, or as "00 : " only when showZeroHour is set. For example,
        // 61,000 ms gives "01 : 01" with the flag off and "00 : 01 : 01" with it on.
        if(hour2 >0 || (showZeroHour && hour2==0)){
            if(hour2<10){
                sb.append("0");
            }
            sb.append(hour2 + " : ");
        }
        if(min2 >=0){
            if(min2<10){
                sb.append("0");
            }
            sb.append(min2 + " : ");
        }
        if(sec2 >=0){
            if(sec2<10){
                sb.append("0");
            }
            sb.append("" + sec2);
        }

        return sb.toString();
    }

}
