/*
 * Static helpers for account screens. They check registration input (email, phone number,
 * birthday, password, nickname), turn counts into short K/M/B strings, map user and anchor levels
 * to drawable resources, and draw level badges onto new bitmaps. They also build H5 page URLs from
 * the current session and locale. The helpers are independent, with a few delegating chains:
 * `isBirthdayValid(String)` parses the string and calls the int overload, `formatStringNumber`
 * hands values up to 999000000 to `followNumFormat`, and `setLevelViewSrc` calls
 * `getUserLevelBitMap`, which picks its background through `getUserLevelBackgroundResId`. Badge
 * and URL helpers read application resources, `UserSession`, `SessionManager` and config flags
 * each time they are called.
 */
package com.app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;

import app.global.CountryCodes;
import app.global.LocaleHelper;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.config2.RecorderConfig;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

public class UserUtils {
    /**
     * The URL is concatenated once, when the class is initialised, so it keeps the base URL
     * `ServerUrls.h5BaseUrl()` returned at that moment.
     */
    public static final String BROADCASTER_DASHBOARD = ServerUrls.h5BaseUrl() + "/app/fdashboard/dist/index.html";//主播后台分析

    public static final String BROADCASTER_DASHBOARD_DEBUG = ServerUrls.h5BaseUrl() + "/app/fdashboard/dist/index.html";//主播后台分析

    /**
     * Unlike the dashboard constants, this URL is rebuilt on every call, so it follows the current
     * H5 base URL.
     */
    public static String BROADCASTER_ACADEMY_END_LIVE(){
        return ServerUrls.h5BaseUrl() + "/app/academy/dist/?source=liveEnd";//主播学院
    }

    public final static int DEFAULT_BIRTHDAY_YEAR = 1990;
    public final static int DEFAULT_BIRTHDAY_MONTH = 1;
    public final static int DEFAULT_BIRTHDAY_DAY = 1;
    /**
     * 注册密码最小长度
     */
    public final static int PASSWORD_MIN_LENGTH = 6;
    /**
     * 注册密码最大长度
     */
    public final static int PASSWORD_MAX_LENGTH = 20;
    /**
     * 注册年龄限制
     */
    public final static int REGISTER_AGE_LIMITED = 18;
    public static boolean IS_UP_TO_9 = false;

    /**
     * 判断邮箱是否合法
     * @param email
     * @return
     */
    public static boolean checkEmail(String email){
        // Empty or null input fails here before the pattern check in `isEmail` runs.
        if(TextUtils.isEmpty(email)){
            return false;
        }

        if(!isEmail(email)){
            return false;
        }

        return true;
    }

    /**
     *  验证是否是邮箱
     *
     *  @param strEmail 需要验证的字串
     *  @return boolean.
     */
    public static boolean isEmail(String strEmail) {
        boolean bValid = false;
        // The cheap '@' test runs before the regex. The address is trimmed before matching, and
        // any exception from the matcher leaves the result false.
        if (strEmail != null && strEmail.contains("@")) {
            try {
                final boolean regEmail = android.util.Patterns.EMAIL_ADDRESS.matcher(strEmail.trim()).matches();
                if (regEmail) {
                    bValid = true;
                }
            } catch (Exception e) {
            }
        }
        return bValid;
    }

    /**
     * 判断手机号
     * @param PhoneNum
     * @return
     */
    public static boolean checkPhoneNum(String areaId,String PhoneNum) {
        // Area codes other than "1" and "81" skip the length rules below and fall through to this
        // true value.
        boolean result = true;
        if(TextUtils.isEmpty(areaId) ||TextUtils.isEmpty(PhoneNum)){
            return false;
        }
        // `String.matches` must cover the whole string, so both parts must be all digits; "+1" or
        // "090-1234" are rejected.
        boolean checkResult = (areaId.matches("^[0-9]*$") && PhoneNum.matches("^[0-9]*$"));
        if(!checkResult){
            return false;
        }
        // For area "1", a 10-digit number must not start with '0' and an 11-digit number must
        // start with '0'. "2125550123" passes; "0212555012" and "12125550123" fail, and every
        // other length fails.
        if("1".equalsIgnoreCase(areaId)){
            if(PhoneNum.length() == 10){
                if(PhoneNum.charAt(0) == '0'){
                    return false;
                }else {
                    return true;
                }
            }else if(PhoneNum.length() == 11 ){
                if(PhoneNum.charAt(0) == '0'){
                    return true;
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }else if ("81".equalsIgnoreCase(areaId)){
            if(PhoneNum.length() == 10){
                if(PhoneNum.charAt(0) == '0'){
                    return false;
                }else {
                    return true;
                }
            }else if(PhoneNum.length() == 11 ){
                if(PhoneNum.charAt(0) == '0'){
                    return true;
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }


        return result;
    }

    /**
     * 按国家判断手机号
     * @param countryCode 国家代码
     * @param areaId 区号
     * @param phoneNum 手机号
     * @return
     */
    public static boolean checkPhoneNum(String countryCode, String areaId, String phoneNum) {
        // Same digit-only checks as the two-argument overload, but the per-country length rules
        // are chosen by the country code, not the area code.
        if(TextUtils.isEmpty(areaId) || TextUtils.isEmpty(phoneNum)){
            return false;
        }
        boolean checkResult = (areaId.matches("^[0-9]*$") && phoneNum.matches("^[0-9]*$"));
        if(!checkResult){
            return false;
        }
        // US: 10 digits not starting with '0', or 11 digits starting with '0'. For a 12-digit
        // number, `length() != 11` is true, so it returns false.
        if("US".equalsIgnoreCase(countryCode)){
            if(phoneNum.length() == 10){
                if(phoneNum.charAt(0) == '0'){
                    return false;
                }
            }else if(phoneNum.length() != 11 || phoneNum.charAt(0) != '0'){
                return false;
            }
        }else if("ID".equalsIgnoreCase(countryCode)){
            if(phoneNum.length() < 9 || phoneNum.length() > 11){
                return false;
            }
        }else if("CN".equalsIgnoreCase(countryCode)){
            if(phoneNum.length() != 11){
                return false;
            }
        }else if("JP".equalsIgnoreCase(countryCode)){
            if(phoneNum.length() == 10){
                if(phoneNum.charAt(0) == '0'){
                    return false;
                }
            }else if(phoneNum.length() != 11 || phoneNum.charAt(0) != '0'){
                return false;
            }
        }

        // Any other country code falls through to true, including a null code, because
        // `"US".equalsIgnoreCase(null)` is false. Such numbers only need to be non-empty digit
        // strings.
        return true;
    }

    /**
     * 校验生日
     * @param birthday
     * @return
     */
    public static boolean checkBirthdayValid(String birthday, int year, int month, int day) {
        // The string is only tested for emptiness. The date actually compared comes from the
        // `year`, `month` and `day` arguments.
        if(TextUtils.isEmpty(birthday)){
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int curYear = calendar.get(Calendar.YEAR);
        // `Calendar.MONTH` is zero-based (January is 0), and `curMonth` is compared directly with
        // `month`, so `month` is measured on that zero-based scale.
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The result is true when the given date is today or earlier, and false when it lies in
        // the future. No minimum age is applied.
        if(curYear > year){//当前年 大于出生的年份 合法
            return true;
        }else if(curYear == year){//当前年 等于出生的年份  月份判断
            if(curMonth > month){////当前年 等于出生的年份 当前月份大于出生的月份 合法
                return true;
            }else if(curMonth == month){//当前年 等于出生的年份 当前月份等于出生的月份 比较日
                if(curDay >= day){
                    return true;
                }else {
                    return false;
                }
            }else {
                //当前年 等于出生的年份 当前月份小于出生的月份 不合法
                return false;
            }
        }else {
            //当前年 小于出生的年份 不合法
            return false;
        }

    }

    /**
     * 检查生日
     * @return
     */
    public static boolean isBirthdayValid(int birthdayYear, int birthdayMonth, int birthdayDay) {

        // `cyear`, `cmonth` and `cday` form today's date with a 1-based month. The checks below
        // return true only when the birth date is at least `REGISTER_AGE_LIMITED` (18) years
        // before today.
        int cyear = Calendar.getInstance().get(Calendar.YEAR);

        int cmonth = Calendar.getInstance().get(Calendar.MONTH);
        cmonth += 1;// 操作系统返回来的值是0-11，处理成1-12

        int cday = Calendar.getInstance().get(Calendar.DATE);

        String str = "UserUtils :: isBirthdayValid() params: year = [" + birthdayYear + "], month = [" + birthdayMonth + "], day = [" + birthdayDay + "]" + "currentYear = [" + cyear + "], currentMonth = [" + cmonth + "], currentDay = [" + cday + "]";
        // The year difference decides first: 19 or more passes and 17 or fewer fails. Only a
        // difference of exactly 18 reaches the month and day checks.
        if ((cyear - birthdayYear) > REGISTER_AGE_LIMITED) {

            return true;

        } else if ((cyear - birthdayYear) < REGISTER_AGE_LIMITED) {

            return false;
        }

        // With an 18-year gap, the month decides: if the current month is 5, birth month 4 passes
        // and birth month 6 fails, while an equal month moves on to the day.
        if ((cmonth - birthdayMonth) > 0) {

            return true;

        } else if ((cmonth - birthdayMonth) < 0) {

            return false;

        } else {
            // In the same month, a birth day later than today fails and an equal day passes, so
            // the 18th birthday itself counts as old enough.
            if ((cday - birthdayDay) < 0) {

                return false;
            } else {

                return true;
            }

        }

    }

    /**
     * 检查密码是否满足要求（仍未确定具体特殊字符要求）
     * @param pass
     * @return
     */
    public static boolean checkPassword(String pass) {
        // Only the length is checked, against an inclusive range: 6 to 20 characters pass, and 5
        // or 21 fail. Which characters are allowed is tested separately by
        // `isPasswordSpacialWord`.
        if(TextUtils.isEmpty(pass))
            return false;

        if (pass.length() < PASSWORD_MIN_LENGTH
                || pass.length() > PASSWORD_MAX_LENGTH)
            return false;

        return true;
    }

    // 匹配含有 + # % 反斜杠 双引号 单引号 / 中任一字符的字符串
    public static final StringBuilder BLACK_CHAR = new StringBuilder("");
    static {
        // The appended parts form the regex `(.*)(\+|#|%|\\|"|'|/)+(.*)`. With `String.matches`,
        // this accepts any whole string that contains at least one of + # % \ " ' or /.
        BLACK_CHAR.append("(.*)");
        BLACK_CHAR.append("(");
        BLACK_CHAR.append("\\+");
        BLACK_CHAR.append("|#");
        BLACK_CHAR.append("|%");
        BLACK_CHAR.append("|\\\\");
        BLACK_CHAR.append("|\"");
        BLACK_CHAR.append("|'");
        BLACK_CHAR.append("|/");
        BLACK_CHAR.append(")+");
        BLACK_CHAR.append("(.*)");
    }

    /**
     * 注册页面昵称过滤
     *
     * @param keyword
     * @return
     */
    public static boolean checkNickname(CharSequence keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        try {
            // Inside the character class, '|' and '/' are literal characters, so the accepted set
            // is digits, ASCII letters, '|', '/', '_', space and the CJK range U+4E00–U+9FA5. The
            // pattern is applied to the whole string, and one other character makes the result
            // false.
            return keyword.toString().matches("[0-9|a-z|A-Z|//_|\\u4E00-\\u9FA5| ]+");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 注册页面-密码-特殊字符过滤
     *
     * @param keyword
     * @return 返回值为true时为含有特殊字符
     */
    public static boolean isPasswordSpacialWord(CharSequence keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        try {
            // The allowed set here is digits, ASCII letters, '|', '@', '/', '.', '_' and '-'. True
            // means at least one character falls outside it, and empty input returns false.
            return !keyword.toString().matches("[0-9|a-z|A-Z|@|//.|//_|//-]+");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkIsAllNumberCharacters(CharSequence nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return false;
        }

        try {
            // At least one character is needed, and every character must be an ASCII digit.
            return nickName.toString().matches("[0-9]+");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断用户名是否全部为汉字
     *
     * @param nickName
     * @return
     */
    public static boolean checkIsAllChineseCharacters(CharSequence nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return false;
        }

        try {
            // Only characters in U+4E00–U+9FA5 count, so digits, Latin letters, spaces or Chinese
            // punctuation make the result false.
            return nickName.toString().matches("[\\u4E00-\\u9FA5]+");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBirthdayValid(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return false;
        }
        try {

            // The string must hold exactly three '-'-separated integers in year-month-day order,
            // with a 1-based month, which is what the int overload expects. Any other number of
            // parts returns false.
            String[] spilit = birthday.split("-");
            if (spilit.length == 3) {
                int year = Integer.parseInt(spilit[0]);
                int month = Integer.parseInt(spilit[1]);
                int day = Integer.parseInt(spilit[2]);

                return isBirthdayValid(year, month, day);
            }

        } catch (Exception e) {
            // A non-numeric part throws `NumberFormatException` from `parseInt`; it is printed
            // here and the method returns false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 返回字符数,每个字符算一个
     */
    public static int calculateLength(CharSequence c) {
        int len = 0;
        // Each `char` adds one, so the result always equals `c.length()`. A character outside the
        // BMP counts as two, and null input throws `NullPointerException`.
        int l = c.length();
        for (int i = 0; i < l; i++) {
            len++;
        }
        return len;
    }

    //返回字符数,中文长度算一个
    public static int calculateLengthTwoo(CharSequence c) {
        int len = 0;
        // The loop is the same as in `calculateLength`: each `char`, Chinese or not, counts as
        // one, and the result equals `c.length()`.
        int l = c.length();
        for (int i = 0; i < l; i++) {
            len++;
        }
        return len;
    }

    /**
     * 关注数格式化，百万以上用M，一万以上用K
     */
    public static String followNumFormat(int num) {
        // Values are truncated, never rounded: 1999999 becomes "1.99M". Below 10000 the number is
        // returned as plain text.
        double value = num;
        String result = "";
        if (value >= Math.pow(10, 6)) {
            // The value is split into whole millions and the remainder. For 1234567 that is 1 and
            // 234567; Integer.MAX_VALUE gives 2147, which is printed as "2147M".
            Integer million = (int) (value / Math.pow(10, 6));
            Integer remainder = (int) (value % Math.pow(10, 6));
            String millionStr = million.toString();
            String remainderStr = remainder.toString();
            // The digit count of the remainder stands in for its leading zeros. The more digits
            // the millions part has, the fewer decimals are kept, so the label stays short:
            // 12345678 gives "12.3M".
            if (millionStr.length() >= 3) {
                result = millionStr + "M";
            } else if (millionStr.length() == 2) {
                if (remainderStr.length() == 6) {
                    result = millionStr + "." + remainderStr.substring(0, 1) + "M";
                } else {
                    result = millionStr + ".0M";
                }
            } else if (millionStr.length() == 1) {
                // One-digit millions keep two decimals: 1234567 gives "1.23M", 1050000 (remainder
                // 50000, five digits) gives "1.05M", and 1005000 (remainder 5000) gives "1.00M".
                if (remainderStr.length() == 6) {
                    result = millionStr + "." + remainderStr.substring(0, 2) + "M";
                } else if (remainderStr.length() == 5) {
                    result = millionStr + ".0" + remainderStr.substring(0, 1) + "M";
                } else {
                    result = millionStr + ".00M";
                }
            }
        } else if (value >= Math.pow(10, 4)) {
            // This branch starts at 10000, so `thousand` is at least 10. For example, 12345 gives
            // 12 and 345, which becomes "12.3K", and 123456 becomes "123K".
            Integer thousand = (int) (value / Math.pow(10, 3));
            Integer remainder = (int) (value % Math.pow(10, 3));
            String thousandStr = thousand.toString();
            String remainderStr = remainder.toString();
            if (thousandStr.length() >= 3) {
                result = thousandStr + "K";
            } else if (thousandStr.length() == 2) {
                if (remainderStr.length() == 3) {
                    result = thousandStr + "." + remainderStr.substring(0, 1) + "K";
                } else {
                    result = thousandStr + ".0K";
                }
            } else if (thousandStr.length() == 1) {
                if (remainderStr.length() == 3) {
                    result = thousandStr + "." + remainderStr.substring(0, 2) + "K";
                } else if (remainderStr.length() == 2) {
                    result = thousandStr + ".0" + remainderStr.substring(0, 1) + "K";
                } else {
                    result = thousandStr + ".00K";
                }
            }
        } else {
            // Negative values and values below 10000 take this branch and are printed unchanged,
            // with no suffix.
            result = "" + num;
        }
        return result;
    }

    /**
     * 数字字符串格式化，超过999M用B表示
     */
    public static String formatStringNumber(String num) {
        // `num` must be a valid decimal string, or the `BigDecimal` constructor throws
        // `NumberFormatException`.
        BigDecimal value = new BigDecimal(num);
        if (value.compareTo(new BigDecimal("999000000")) <= 0) {
            // Values up to 999000000 are parsed again with `Integer.parseInt`, so in this range
            // `num` must be a plain integer string, such as "1500" rather than "1500.0".
            return followNumFormat(Integer.parseInt(num));
        }
        String result = "";
        if (value.compareTo(new BigDecimal("999000000")) > 0 && value.compareTo(new BigDecimal(Integer.MAX_VALUE)) <= 0) {
            // Between 999000000 and Integer.MAX_VALUE, the value is divided by 1e9 as a float and
            // printed with two decimals: 1500000000 becomes "1.50B".
            float billions = (float) (value.intValue() / Math.pow(10, 9));
            result = new DecimalFormat("0.00").format(billions) + "B";
        } else if (value.compareTo(new BigDecimal(Integer.MAX_VALUE)) > 0) {
            // Above Integer.MAX_VALUE, exact `BigDecimal` division with scale 2 and HALF_UP
            // rounding is used. Scale 2 always produces a '.', so the `dotIndex` branch is the one
            // taken.
            BigDecimal billions = value.divide(new BigDecimal(Math.pow(10, 9)), 2, BigDecimal.ROUND_HALF_UP);
            System.out.println("result = " + billions.toString());
            String billionsStr = billions.toString();
            int dotIndex = billionsStr.indexOf(".");
            if (dotIndex != -1) {
                String intPart = billionsStr.substring(0, dotIndex);
                int length = intPart.length();
                // The number of decimals depends on the integer digits: 3000000000 gives "3.00B",
                // 12345678901 gives "12.3B", and 123456789012 gives "123B".
                if (length == 1) {
                    result = value.divide(new BigDecimal(Math.pow(10, 9)), 2, BigDecimal.ROUND_HALF_UP) + "B";
                } else if (length == 2) {
                    result = value.divide(new BigDecimal(Math.pow(10, 9)), 1, BigDecimal.ROUND_HALF_UP) + "B";
                } else if (length == 3) {
                    result = value.divide(new BigDecimal(Math.pow(10, 9)), 0, BigDecimal.ROUND_HALF_UP) + "B";
                }
                // Four or more integer digits also round to a whole number: 1234567890123 becomes
                // "1235B".
                if (intPart.length() > 3) {
                    result = value.divide(new BigDecimal(Math.pow(10, 9)), 0, BigDecimal.ROUND_HALF_UP) + "B";
                }
            } else {
                result = billionsStr.length() <= 3 ? billionsStr + "B" : billionsStr + "B";
            }
        }
        return result;
    }


    public static int getUserClassLevelResId(int uclass) {
        int anchorClassImgId;
        // Level 0 has its own icon. Negative values and 1–9 share the bronze icon, each band of
        // ten moves up one tier, and 50 or more uses the top icon; for example, 25 gives gold.
        if (uclass == 0) {
            anchorClassImgId = R.drawable.anchor_level_bronze_icon_0;
        } else if (uclass < 10) {
            anchorClassImgId = R.drawable.anchor_level_bronze_icon;
        } else if (uclass < 20) {
            anchorClassImgId = R.drawable.anchor_level_silver_icon;
        } else if (uclass < 30) {
            anchorClassImgId = R.drawable.anchor_level_gold_icon;
        } else if (uclass < 40) {
            anchorClassImgId = R.drawable.anchor_level_platinum_icon;
        } else if (uclass < 50) {
            anchorClassImgId = R.drawable.anchor_level_diamond_icon;
        } else {
            anchorClassImgId = R.drawable.anchor_level_60_icon;
        }

        return anchorClassImgId;
    }

    public static int getAnchorLevelBgResId(int uclass) {
        int anchorClassbgId;
        // Every value below 10, negatives included, maps to bronze. This set has no tier above
        // diamond, which covers 40 and up.
        if (uclass < 10) {
            anchorClassbgId = R.drawable.anchor_level_bronze_new_icon;
        } else if (uclass < 20) {
            anchorClassbgId = R.drawable.anchor_level_silver_new_icon;
        } else if (uclass < 30) {
            anchorClassbgId = R.drawable.anchor_level_gold_new_icon;
        } else if (uclass < 40) {
            anchorClassbgId = R.drawable.anchor_level_platinum_new_icon;
        } else {
            anchorClassbgId = R.drawable.anchor_level_diamond_new_icon;
        }
        return anchorClassbgId;
    }

    public static Bitmap getAnchorLevelBitMap(int uclass) {
        // If decoding fails, null is returned; a resource with zero width or height also gives
        // null. Every other call returns a new bitmap the size of the background.
        Bitmap bg = BitmapFactory.decodeResource(AppState.getApplication().getResources(), getAnchorLevelBgResId(uclass));
        if(bg == null){
            return bg;
        }
        int height = bg.getHeight();
        int width = bg.getWidth();

        if(height<=0 || width<=0){
            return null;
        }

        int offsetX = width/12;

        String levelStr = "BLv." + uclass;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint brush = new Paint();
        brush.setAntiAlias(true);
        // text color
        brush.setColor(Color.parseColor("#FFFFFFFF"));

        // draw level bg
        canvas.drawBitmap(bg,0,0,brush);

        // Integer division sets the text size: a 36-pixel-high background gives 18 + 6 = 24.
        brush.setTextSize(height/2 + height/6);

        Paint.FontMetrics fm = brush.getFontMetrics();

        // `ascent` is negative, so this baseline puts the middle of the text's ascent–descent box
        // at the bitmap's vertical centre.
        float y = (height - (fm.ascent + fm.descent)) / 2;

        if(2 == levelStr.length()){
            offsetX = 0;
        }
        else if(3 == levelStr.length()){
            offsetX = 0 - width / 16;
            brush.setTextSize(height/3 + height/5);
        }

        // The label always has at least five characters ("BLv." plus a number), so `offsetX` stays
        // at width/12. A 120-pixel-wide background gives 10 + 30, so the text starts at x = 40.
        int textX = width / 4 + offsetX;

        brush.setStrokeWidth(DensityUtil.dp2px(3.0F));
        brush.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(levelStr, textX, y, brush);

        return bitmap;
    }

    public static int getUserClassLevelBgResId(int uclass) {
        int anchorClassbgId;
        // Same tier bands as `getUserClassLevelResId`, but with background drawables. Level 0 gets
        // no special case here, and 50 and up uses the top background.
        if (uclass < 10) {
            anchorClassbgId = R.drawable.anchor_level_bronze_bg;
        } else if (uclass < 20) {
            anchorClassbgId = R.drawable.anchor_level_silver_bg;
        } else if (uclass < 30) {
            anchorClassbgId = R.drawable.anchor_level_gold_bg;
        } else if (uclass < 40) {
            anchorClassbgId = R.drawable.anchor_level_platinum_bg;
        } else if (uclass < 50) {
            anchorClassbgId = R.drawable.anchor_level_diamond_bg;
        } else {
            anchorClassbgId = R.drawable.anchor_level_60_bg;
        }
        return anchorClassbgId;
    }

    public static int getUserLevelBackgroundResId(int level) {

        // The level is clamped to 1–200 before the band lookup: 0 becomes 1 (level_1), 155 maps to
        // level_150, and 250 becomes 200 (level_200).
        level = Math.max(Math.min(level, 200), 1);

        int icon;
        if (level <= 9) {
            icon = R.drawable.level_1;
        } else if (level <= 19) {
            icon = R.drawable.level_10;
        } else if (level <= 29) {
            icon = R.drawable.level_20;
        } else if (level <= 39) {
            icon = R.drawable.level_30;
        } else if (level <= 49) {
            icon = R.drawable.level_40;
        } else if (level <= 59) {
            icon = R.drawable.level_50;
        } else if (level <= 69) {
            icon = R.drawable.level_60;
        } else if (level <= 79) {
            icon = R.drawable.level_70;
        } else if (level <= 89) {
            icon = R.drawable.level_80;
        } else if (level <= 99) {
            icon = R.drawable.level_90;
        } else if (level <= 109) {
            icon = R.drawable.level_100;
        } else if (level <= 119) {
            icon = R.drawable.level_110;
        } else if (level <= 129) {
            icon = R.drawable.level_120;
        } else if (level <= 139) {
            icon = R.drawable.level_130;
        } else if (level <= 149) {
            icon = R.drawable.level_140;
        } else if (level <= 159) {
            icon = R.drawable.level_150;
        } else if (level <= 169) {
            icon = R.drawable.level_160;
        } else if (level <= 179) {
            icon = R.drawable.level_170;
        } else if (level <= 189) {
            icon = R.drawable.level_180;
        } else if (level <= 199) {
            icon = R.drawable.level_190;
        } else if (level <= 200) {
            icon = R.drawable.level_200;
        } else {
            icon = R.drawable.level_1;
        }

        return icon;
    }

    public static String getUserClassLevelNameResId(int uclass) {
        // The result is display text, not a resource ID: 12 gives "BLv.12".
        String anchorClassName = "BLv." + uclass;
        return anchorClassName;
    }

    public static int getBeautyType(boolean enable) {
        // Beauty modes 1 and 2 map to type 1 and any other mode maps to 2; a disabled flag always
        // gives 0.
        int type = RecorderConfig.getBeautyMode() == 1 || RecorderConfig.getBeautyMode() == 2 ? 1 : 2;
        return !enable ? 0 : type;
    }

    public static void setLevelViewSrc(ImageView levelv, int level) {
        // The badge is shown only when `isDarkMode()` is true. Level -1 and levels above 200 are
        // hidden too, so the clamping in `getUserLevelBackgroundResId` never hides an out-of-range
        // label here.
        if (!CalvaTraCommonFlavor.isDarkMode()) {
            levelv.setVisibility(View.GONE);
            return;
        }
        if (level == -1) {
            levelv.setVisibility(View.GONE);
            return;}
        if(level > 200){
            levelv.setVisibility(View.GONE);
            return;
        }
        // `getUserLevelBitMap` can return null, for example when decoding fails; the view is still
        // made visible.
        levelv.setImageBitmap(getUserLevelBitMap(level));
        levelv.setVisibility(View.VISIBLE);
    }

    public static void setLevelViewSrc(TextView levelv, int level) {
        if (!CalvaTraCommonFlavor.isDarkMode()) {
            levelv.setVisibility(View.GONE);
            return;}
        if (level == -1) {
            levelv.setVisibility(View.GONE);
            return;}
        if(level > 200){
            levelv.setVisibility(View.GONE);
            return;
        }
        // The same visibility rules as the `ImageView` overload apply, but the badge is set as the
        // `TextView` background, so it stretches to the view's size.
        levelv.setBackground(new BitmapDrawable(getUserLevelBitMap(level)));
        levelv.setVisibility(View.VISIBLE);
    }


    public static Bitmap getUserLevelBitMap(int level) {
        Resources res = AppState.getApplication().getResources();
        // `level` doubles as a drawable resource ID. When it equals one of these icon IDs, that
        // drawable is decoded and returned unchanged instead of drawing a number.
        if(level == R.drawable.fans_msg_icon){
            return BitmapFactory.decodeResource(res, level);
        }else if(level == R.drawable.guardian_msg_icon){
            return BitmapFactory.decodeResource(res, level);
        }else if(level == R.drawable.guardian_msg_height_icon){
            return BitmapFactory.decodeResource(res, level);
        }else if(level == R.drawable.live_message_nearby){
            return BitmapFactory.decodeResource(res, level);
        }else if (level == R.drawable.ic_new_user) {
            return BitmapFactory.decodeResource(res, level);
        }
        // Only when `is_shop` is enabled does the extra icon ID pass through and -1 return null.
        // Otherwise -1 reaches the drawing path, and its background is clamped to level_1.
        if(LVConfigManager.configEnable.is_shop){
            if(level == R.drawable.bozhu_icon){
                return BitmapFactory.decodeResource(res, level);
            }
            if(level == -1){
                return null;
            }
        }
        if(level == R.drawable.manager_list_super){
            return BitmapFactory.decodeResource(res, level);
        }else if(level == R.drawable.manager_list_normal){
            return BitmapFactory.decodeResource(res, level);
        }else if(level == R.drawable.topfans_top1 || level == R.drawable.topfans_top2 || level == R.drawable.topfans_top3){
            return BitmapFactory.decodeResource(res, level);
        }

        // The background comes from the clamped level, but the text drawn below is the raw
        // `level`, so 250 shows "250" on the level_200 background.
        Bitmap bg = BitmapFactory.decodeResource(res,getUserLevelBackgroundResId(level));
        if(bg == null){
            return bg;
        }
        int height = bg.getHeight();
        int width = bg.getWidth();

        if(height<=0 || width<=0){
            return null;
        }

        int offsetX = width/12;

        String levelStr = String.valueOf(level);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint brush = new Paint();
        brush.setAntiAlias(true);
        // text color
        if (level >= 120){
            brush.setColor(Color.parseColor("#FFFFD900"));
        } else {
            brush.setColor(Color.parseColor("#FFFFFFFF"));
        }

        // draw level bg
        canvas.drawBitmap(bg,0,0,brush);

        int fontSize4Heightit = height/2;

        // Text size is height/2 + height/6; for a 36-pixel height that is 24. Three-digit levels
        // drop to height/2 + height/7, which is 23.
        brush.setTextSize(height/6 + fontSize4Heightit);

        Paint.FontMetrics fm = brush.getFontMetrics();

        float y = (height - (fm.ascent + fm.descent)) / 2;

        // `offsetX` starts at width/12 for one-digit levels, is zero for two digits and -width/16
        // for three digits. The label starts further left as it gets longer.
        if(2 == levelStr.length()){
            offsetX = 0;
        }
        else if(3 == levelStr.length()){
            offsetX = 0 - width / 16;
            brush.setTextSize(fontSize4Heightit + height/7);
        }

        // With a 96-pixel width, the text starts at x = 56 for one digit, 48 for two and 42 for
        // three; x is the left edge of the text.
        int textX = width / 2 + offsetX;

        brush.setStrokeWidth(DensityUtil.dp2px(3.0F));
        brush.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(String.valueOf(level), textX, y, brush);

        return bitmap;
    }


    public static boolean hasPreventBannedPrivilege() {
        // Only accounts at user level 170 or higher have this privilege.
        return UserSession.getInstance().getCurrentAccount().getUserLevel() >= 170;
    }

    public static String getRequestIncomeAddress(boolean isRequestDaimond) {
        // The query carries the user ID, session token and Android ID, followed by the area and
        // language parameters. The returned string therefore contains the session token.
        String url =ServerUrls.h5BaseUrl() + "/app/neww/dist/index.html?"+
                String.format("uid=%s&token=%s&deviceid=%s",
                        UserSession.getInstance().getUserId(),
                        SessionManager.getInstance().getToken(),
                        CommonsSDK.getAndroidId(AppState.getApplication()))
                +"&"
                +getH5RequestParams();

        return url;
    }

    public static String getRequestInviteNoticeAddrNew() {
        String host = ServerUrls.h5BaseUrl();

        StringBuilder adr = new StringBuilder();
        adr.append(host);

        if(FeatureFlags.debug){
            adr.append("/media/invitev2/invite_details.html");
        }else{
            adr.append("/media/invitev2/invite_details.html");
        }

        // Only the user ID is added before the shared area and language parameters; the explicit
        // "&" joins them.
        adr.append(String.format("?uid=%s",UserSession.getInstance().getUserId()));
        adr.append("&");
        adr.append(getH5RequestParams());


        return adr.toString();
    }

    /**
     * 根据是否已关注设置关注按钮图标
     *
     * @param imgHead
     * @param bFollowUser
     */
    public static void setFollowButton(ImageView imgHead, boolean bFollowUser) {
        // A null view is ignored. Otherwise the icon shows whether the user is already followed.
        if (null != imgHead) {
            if (bFollowUser) {
                imgHead.setImageResource(R.drawable.icon_list_following);
            } else {
                imgHead.setImageResource(R.drawable.follow);
            }
        }
    }

    public enum PageType{
        //界面类型
        ME,OTHER,ME_TAG,RECOMMEND,KINGDOM
    }

    public enum PageKind{
        //界面类型
        FOLLOWING, FOLLOWERS,/*关注，被关注*/ RECOMMEND,KINGDOM,FAMILY/*家族粉丝*/,FRIEND/*好友列表*/
    }

    public static String getDashboardUrl(){
        if(FeatureFlags.debug){
            // Debug builds add a `host` parameter next to `country_code`, while release builds
            // send only `country_code`.
            return BROADCASTER_DASHBOARD_DEBUG + String.format("?country_code=%s&host=%s", CountryCodes.getIsoCode(),"featuremix-qa");
        }

         return BROADCASTER_DASHBOARD+String.format("?country_code=%s",CountryCodes.getIsoCode());
    }

    public static String getH5RequestParams() {
        // The result has no leading "?" or "&", so every caller adds the separator itself.
        return String.format("area=%s&lan=%s",CountryCodes.getIsoCode(), LocaleHelper.getLocale().getLanguage());
    }

    public static boolean usWithDrawSwitch(){
        // True only when virtual currency is enabled and the current account's country code counts
        // as a US region.
        return CloudConfigDefine.isVirtualCurrencyOpen()&& CommonsSDK.isUsRegion(UserSession.getInstance().getCurrentAccount().getCountryCode());
    }

    public enum FollowType{
        FOLLOWING,/*关注，被关注*/ FOLLOWERS,FRIEND
    }

}
