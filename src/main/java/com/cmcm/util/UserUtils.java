/*
 * Static helpers for profile and live screens. Level numbers map to drawable ids in bands of ten,
 * and two methods paint a level label over such a drawable into a new bitmap. Counts are shortened
 * with K, M or B suffixes, and email and age checks validate sign-up input. Web page URLs are
 * assembled from the server base address plus account, session and locale query parameters. Every
 * URL piece is read at call time except the two dashboard bases, which are fixed when the class
 * loads.
 */
package com.cmcm.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.GlobalEnv;
import com.cmcm.LocaleUtil;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

public class UserUtils {
    /**
     * Both bases are built once in the static block from the base address at class load, so a base
     * address changed later is not picked up. They hold the same path; buildCountryDashboardUrl
     * tells them apart only by the query it appends.
     */
    public static final String dashboardUrl;
    public static final String dashboardQaUrl;

    public static enum FollowType {
        FOLLOWING,
        FOLLOWERS;
    }

    public static enum PageType {
        ME,
        OTHER,
        ME_TAG,
        RECOMMEND;
    }

    public static enum PageKind {
        FOLLOWING,
        FOLLOWERS,
        RECOMMEND,
        KINGDOM,
        FAMILY;

        private PageKind() {
        }
    }

    static {
        dashboardUrl = ServerAddressUtils.getWebBaseUrl() + "/app/fdashboard/dist/index.html";
        dashboardQaUrl = ServerAddressUtils.getWebBaseUrl() + "/app/fdashboard/dist/index.html";
    }

    /**
     * Level 0 has its own icon, and other levels go in bands of ten: 1–9 bronze, 10–19 silver,
     * 20–29 gold, 30–39 platinum, 40 and up diamond. For example, 25 gives the gold icon, and
     * negative levels land in the bronze band.
     */
    public static int getAnchorLevelIcon(int level, int anchorLevelIconType) {
        // The icon type does not affect the result.
        if (level == 0) {
            return R.drawable.anchor_level_bronze_icon_0;
        } else if (level < 10) {
            return R.drawable.anchor_level_bronze_icon;
        } else if (level < 20) {
            return R.drawable.anchor_level_silver_icon;
        } else if (level < 30) {
            return R.drawable.anchor_level_gold_icon;
        } else if (level < 40) {
            return R.drawable.anchor_level_platinum_icon;
        } else {
            return R.drawable.anchor_level_diamond_icon;
        }
    }

    /**
     * Counts of at least one million are split into whole millions and a remainder, and counts
     * from 10,000 up into thousands and a remainder. The remainder's digit count decides how many
     * digits follow the point, and those digits are cut, not rounded. For example, 1,234,567 gives
     * "1.23M" and 12,345,678 gives "12.3M". 1,050,000 has a five-digit remainder, so a zero is
     * padded in for "1.05M", and 123,456,789 gives "123M". Anything under 10,000, negatives
     * included, comes back as plain digits.
     */
    public static String formatCount(int count) {
        String text = "";
        // Abbreviate large counts with an M or K suffix.
        if (count >= Math.pow(10, 6)) {
            Integer m = (int) (count / Math.pow(10, 6));

            Integer k = (int) (count % Math.pow(10, 6));
            String mstr = m.toString();
            String kstr = k.toString();
            if (mstr.length() >= 3) {
                text = mstr + "M";
            } else if (mstr.length() == 2) {
                if (kstr.length() == 6) {
                    text = mstr + "." + kstr.substring(0, 1) + "M";
                } else {
                    text = mstr + ".0M";
                }
            } else if (mstr.length() == 1) {
                if (kstr.length() == 6) {
                    text = mstr + "." + kstr.substring(0, 2) + "M";
                } else if (kstr.length() == 5) {
                    text = mstr + ".0" + kstr.substring(0, 1) + "M";
                } else {
                    text = mstr + ".00M";
                }
            }
        } else if (count >= Math.pow(10, 4)) {
            // For example, 15,432 splits into 15 and 432 for "15.4K". 10,050 leaves a two-digit
            // remainder and gives "10.0K", and 250,000 gives "250K".
            Integer k = (int) (count / Math.pow(10, 3));
            Integer m = (int) (count % Math.pow(10, 3));
            String kstr = k.toString();
            String mstr = m.toString();
            if (kstr.length() >= 3) {
                text = kstr + "K";
            } else if (kstr.length() == 2) {
                if (mstr.length() == 3) {
                    text = kstr + "." + mstr.substring(0, 1) + "K";
                } else {
                    text = kstr + ".0K";
                }
            } else if (kstr.length() == 1) {
                if (mstr.length() == 3) {
                    text = kstr + "." + mstr.substring(0, 2) + "K";
                } else if (mstr.length() == 2) {
                    text = kstr + ".0" + mstr.substring(0, 1) + "K";
                } else {
                    text = kstr + ".00K";
                }
            }
        } else {
            text = "" + count;
        }
        return text;
    }

    /**
     * Uses the same bands of ten as getAnchorLevelIcon but has no separate level-0 icon, so 0 and
     * negatives get bronze.
     */
    public static int getAnchorLevelNewIcon(int level) {
        if (level < 10) {
            return R.drawable.anchor_level_bronze_new_icon;
        } else if (level < 20) {
            return R.drawable.anchor_level_silver_new_icon;
        } else if (level < 30) {
            return R.drawable.anchor_level_gold_new_icon;
        } else if (level < 40) {
            return R.drawable.anchor_level_platinum_new_icon;
        } else {
            return R.drawable.anchor_level_diamond_new_icon;
        }
    }

    /**
     * Decodes the band icon from getAnchorLevelNewIcon and copies it onto a new ARGB_8888 bitmap
     * of the same size. It then writes the "BLv." label over it in bold. Returns null when the
     * icon cannot be decoded or has no area.
     */
    public static Bitmap createLevelBadgeBitmap(int level) {
        Bitmap resource = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(),
                getAnchorLevelNewIcon(level));
        if (resource == null) {
            return resource;
        }

        int dstHeight = resource.getHeight();
        int dstWidth = resource.getWidth();
        if (dstHeight <= 0 || dstWidth <= 0) {
            return null;
        }
        int paddingLeft = (int) (dstWidth * 1.0f / 12.0f);
        int textSize = 0;
        String text = String.valueOf("BLv." + level);

        Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setColor(Color.parseColor("#FFFFFFFF"));
        canvas.drawBitmap(resource, 0, 0, paint);
        // The text height is about two thirds of the image height, in integer steps: a 48-pixel
        // icon gives 24 + 8 = 32.
        textSize = dstHeight / 2 + dstHeight / 6;
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative in Android font metrics, so this centres the glyphs vertically on the
        // image.
        float baseY = (dstHeight - (fontMetrics.ascent + fontMetrics.descent)) / 2;

        if (1 == text.length()) {
        } else if (2 == text.length()) {
            paddingLeft = 0;
        } else if (3 == text.length()) {
            textSize = dstHeight / 3 + dstHeight / 5;
            paint.setTextSize(textSize);
            paddingLeft = 0 - dstWidth / 16;
        }

        int left;

        // With paddingLeft at its starting value of one twelfth of the width, a 120-pixel-wide
        // icon starts the text at 30 + 10 = 40.
        left = dstWidth / 4 + paddingLeft;
        paint.setStrokeWidth(DimenUtils.dp2px(3.0F));
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        canvas.drawText(text, left, baseY, paint);

        return bitmap;
    }

    /**
     * The background drawables follow the same bands of ten as getAnchorLevelNewIcon.
     */
    public static int getAnchorLevelBgIcon(int level) {
        if (level < 10) {
            return R.drawable.anchor_level_bronze_bg;
        } else if (level < 20) {
            return R.drawable.anchor_level_silver_bg;
        } else if (level < 30) {
            return R.drawable.anchor_level_gold_bg;
        } else if (level < 40) {
            return R.drawable.anchor_level_platinum_bg;
        } else {
            return R.drawable.anchor_level_diamond_bg;
        }
    }

    public static String formatLevelLabel(int level) {
        return "BLv." + level;
    }

    /**
     * The level is first clamped to 1..150, then each band of ten picks one drawable. For example,
     * 0 becomes 1 and gets level_1, 57 gets level_50, and 200 becomes 150 and gets level_150.
     */
    public static int getLevelIcon(int level) {
        int levelIcon;
        level = Math.max(Math.min(level, 150), 1);
        if (level <= 9) {
            levelIcon = R.drawable.level_1;
        } else if (level <= 19) {
            levelIcon = R.drawable.level_10;
        } else if (level <= 29) {
            levelIcon = R.drawable.level_20;
        } else if (level <= 39) {
            levelIcon = R.drawable.level_30;
        } else if (level <= 49) {
            levelIcon = R.drawable.level_40;
        } else if (level <= 59) {
            levelIcon = R.drawable.level_50;
        } else if (level <= 69) {
            levelIcon = R.drawable.level_60;
        } else if (level <= 79) {
            levelIcon = R.drawable.level_70;
        } else if (level <= 89) {
            levelIcon = R.drawable.level_80;
        } else if (level <= 99) {
            levelIcon = R.drawable.level_90;
        } else if (level <= 109) {
            levelIcon = R.drawable.level_100;
        } else if (level <= 119) {
            levelIcon = R.drawable.level_110;
        } else if (level <= 129) {
            levelIcon = R.drawable.level_120;
        } else if (level <= 139) {
            levelIcon = R.drawable.level_130;
        } else if (level <= 149) {
            levelIcon = R.drawable.level_140;
        } else if (level <= 150) {
            levelIcon = R.drawable.level_150;
        } else {
            levelIcon = R.drawable.level_1;
        }
        return levelIcon;
    }

    /**
     * The argument is either the drawable id of one of the listed special message icons, which is
     * decoded and returned as is, or a user level. A level gets its band background from
     * getLevelIcon and has its own number painted on it in bold. The digits drawn are the
     * unclamped value, while the background uses the clamped one. Returns null if decoding fails
     * or the image has no area.
     */
    public static Bitmap createMessageIcon(int level) {
        Resources resources = ApplicationDelegate.getApplication().getResources();
        if (level == R.drawable.fans_msg_icon) {
            return BitmapFactory.decodeResource(resources, R.drawable.fans_msg_icon);
        } else if (level == R.drawable.guardian_msg_icon) {
            return BitmapFactory.decodeResource(resources, R.drawable.guardian_msg_icon);
        } else if (level == R.drawable.guardian_msg_height_icon) {
            return BitmapFactory.decodeResource(resources, R.drawable.guardian_msg_height_icon);
        } else if (level == R.drawable.live_message_nearby) {
            return BitmapFactory.decodeResource(resources, R.drawable.live_message_nearby);
        } else if (level == R.drawable.ic_new_user) {
            return BitmapFactory.decodeResource(resources, R.drawable.ic_new_user);
        } else if (level == R.drawable.topfans_top1 || level == R.drawable.topfans_top2 || level == R.drawable.topfans_top3) {
            return BitmapFactory.decodeResource(resources, level);
        }

        Bitmap resource = BitmapFactory.decodeResource(resources, getLevelIcon(level));
        if (resource == null) {
            return resource;
        }

        int dstHeight = resource.getHeight();
        int dstWidth = resource.getWidth();
        if (dstHeight <= 0 || dstWidth <= 0) {
            return null;
        }
        int paddingLeft = (int) (dstWidth * 1.0f / 12.0f);
        int textSize = 0;
        String text = String.valueOf(level);

        Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        // Levels from 120 use a different text colour. When a colour image is drawn, the paint
        // adds only its alpha, which is full, so the colour shows in the text alone.
        if (level >= 120) {
            paint.setColor(Color.parseColor("#FFFFD900"));
        } else {
            paint.setColor(Color.parseColor("#FFFFFFFF"));
        }
        canvas.drawBitmap(resource, 0, 0, paint);
        textSize = dstHeight / 2 + dstHeight / 6;
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseY = (dstHeight - (fontMetrics.ascent + fontMetrics.descent)) / 2;

        // The offset depends on the digit count. One digit keeps width/12, two digits start at the
        // centre, and three digits shrink the text to height/2 + height/7 and shift it a sixteenth
        // of the width left. On a 64-pixel-wide icon, level 120 starts at 32 − 4 = 28.
        if (1 == text.length()) {
        } else if (2 == text.length()) {
            paddingLeft = 0;
        } else if (3 == text.length()) {
            textSize = dstHeight / 2 + dstHeight / 7;
            paint.setTextSize(textSize);
            paddingLeft = 0 - dstWidth / 16;
        }

        int left;

        left = dstWidth / 2 + paddingLeft;
        paint.setStrokeWidth(com.cm.common.common.DimenUtils.dp2px(3.0F));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(
                String.valueOf(level),
                left,
                baseY, paint);

        return bitmap;
    }

    /**
     * The "@" check runs before the platform email pattern, which is matched against the trimmed
     * text. Null input or any exception gives false.
     */
    public static boolean matchesEmail(String email) {
        if (email != null) {
            if (email.contains("@")) {
                try {
                    return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
                } catch (Exception e) {
                    // treated as not matching
                }
            }
        }
        return false;
    }

    /**
     * Null or empty text is rejected before matchesEmail runs; for any other text the result
     * equals matchesEmail.
     */
    public static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            if (!matchesEmail(target)) {
                return false;
            } else {
                return true;
            }
        }
    }

    // True when the given birth date is at least 18 years before today.
    public static boolean isBirthdayValid2(int year, int month, int day) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to compare with the caller's month,
        // which must be 1 to 12.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        Log.d("xue", "UserUtils :: isBirthdayValid() params: year = [" + year + "], month = [" + month + "], day = [" + day
                + "]currentYear = [" + currentYear + "], currentMonth = [" + currentMonth + "], currentDay = [" + currentDay + "]");
        // Month and day decide only when the year difference is exactly 18. A birthday that falls
        // today counts, because a zero day difference returns true.
        if (currentYear - year > 18) {
            return true;
        } else if (currentYear - year < 18) {
            return false;
        } else {
            int diffMonth = currentMonth - month;
            if (diffMonth > 0) {
                return true;
            } else if (diffMonth < 0) {
                return false;
            } else {
                int diffDay = currentDay - day;
                if (diffDay >= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    // Every character counts once, control characters included.
    public static int countChars(CharSequence input) {
        // The input must not be null. Since every index is counted, the result always equals
        // input.length().
        int size = input.length();
        int count = 0;
        for (int index = 0; index < size; index++) {
            char c = input.charAt(index);
            if (c >= ' ') {
            }
            count++;
        }
        return count;
    }

    /**
     * The count must be a decimal integer string, because BigDecimal throws NumberFormatException
     * on other text. Values up to 999,000,000 go to formatCount. Values up to Integer.MAX_VALUE
     * are divided by a billion and printed with two decimals, so "1500000000" gives "1.50B".
     * Larger values use BigDecimal division, which keeps the value exact.
     */
    public static String formatLargeNumber(String count) {
        String text = "";
        BigDecimal bigDecimal = new BigDecimal(count);
        if (bigDecimal.compareTo(new BigDecimal("999000000")) <= 0) {
            // 小于9.99亿.
            text = formatCount(Integer.parseInt(count));
        } else if (bigDecimal.compareTo(new BigDecimal("999000000")) > 0 && bigDecimal.compareTo(new BigDecimal(Integer.MAX_VALUE)) <= 0) {
            // 号码在9.99亿到21亿之内.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            text = decimalFormat.format((float) (bigDecimal.intValue() / Math.pow(10, 9))) + "B";
        } else if (bigDecimal.compareTo(new BigDecimal(Integer.MAX_VALUE)) > 0) {
            // 号码在21亿之上.
            BigDecimal result = bigDecimal.divide(new BigDecimal(Math.pow(10, 9)), 2, BigDecimal.ROUND_HALF_UP);
            System.out.println("result = " + result.toString());
            String resultStr = result.toString();
            int pointIndex = resultStr.indexOf(".");
            if (pointIndex == -1) {
                //没有小数点
                int size = resultStr.length();
                if (size <= 3) {
                    text = resultStr + "B";
                } else {
                    text = resultStr + "B";
                }
            } else {
                //带小数点
                String subResultStr = resultStr.substring(0, pointIndex);

                int size = subResultStr.length();
                switch (size) {
                    case 1:
                        text = bigDecimal.divide(new BigDecimal(Math.pow(10, 9)), 2, BigDecimal.ROUND_HALF_UP) + "B";
                        break;
                    case 2:
                        text = bigDecimal.divide(new BigDecimal(Math.pow(10, 9)), 1, BigDecimal.ROUND_HALF_UP) + "B";
                        break;
                    case 3:
                        text = bigDecimal.divide(new BigDecimal(Math.pow(10, 9)), 0, BigDecimal.ROUND_HALF_UP) + "B";
                        break;
                }
                subResultStr = resultStr.substring(0, pointIndex);
                // More than three integer digits also drop the decimals, so "1234567890123" gives
                // "1235B".
                if (subResultStr.length() > 3) {
                    text = bigDecimal.divide(new BigDecimal(Math.pow(10, 9)), 0, BigDecimal.ROUND_HALF_UP) + "B";
                }

            }
        }
        return text;
    }

    /**
     * Points at the academy page under the current web base URL, with a fixed source query of
     * liveEnd.
     */
    public static String buildAcademyUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(ServerAddressUtils.getWebBaseUrl());
        builder.append("/app/academy/dist/?source=liveEnd");
        return builder.toString();
    }

    /**
     * Both values are inserted without URL encoding; a country "US" and language "en" give
     * "area=US&lan=en".
     */
    public static String buildLocaleParams() {
        return String.format("area=%s&lan=%s",
                GlobalEnv.getIsoCountryCode(),
                LocaleUtil.getDefault().getLanguage());
    }

    /**
     * Static initialisers run in textual order, so this builder exists before the block below
     * appends to it. Once built it reads (.*)(\+|#|%|\\|"|'|/)+(.*). Matched against a whole
     * string, this accepts any text containing at least one plus, hash, percent, backslash, double
     * quote, single quote or slash. Callers need toString() to get the pattern text.
     */
    public static final StringBuilder urlFilterPattern = new StringBuilder("");

    public static boolean cachedFlag = false;

    static {
        urlFilterPattern.append("(.*)");
        urlFilterPattern.append("(");
        urlFilterPattern.append("\\+").append("|#").append("|%")
                .append("|\\\\").append("|\"").append("|'").append("|/");
        urlFilterPattern.append(")+");
        urlFilterPattern.append("(.*)");
    }

    /**
     * The invite is offered only when the virtual-currency cloud switch is on and CommonsSDK
     * treats the current account's country code as US.
     */
    public static boolean canShowInvite() {
        if (CloudConfigDefine.isVirtualCurrencyUsEnabled()) {
            return CommonsSDK.isUsCountry(AccountManager.getInstance().getCurrentAccount().getCountryCode());
        }
        return false;
    }

    /**
     * Both flag branches append the same page path. The uid query comes next, then the locale
     * parameters after an ampersand.
     */
    public static String buildInviteUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(ServerAddressUtils.getWebBaseUrl());
        if (CommonConflict.mainThreadCheckEnabled) {
            builder.append("/media/invitev2/invite_details.html");
        } else {
            builder.append("/media/invitev2/invite_details.html");
        }
        builder.append(String.format("?uid=%s", AccountManager.getInstance().getUid()));
        builder.append("&").append(buildLocaleParams());
        return builder.toString();
    }

    /**
     * isNewVersion takes precedence over the mainThreadCheckEnabled flag. For the new page, the
     * parameters follow "#/index?" and so sit inside the fragment. The query carries the uid,
     * session token and Android id, followed by the locale parameters.
     */
    public static String buildWithdrawUrl(boolean isNewVersion) {
        StringBuilder builder = new StringBuilder();
        builder.append(ServerAddressUtils.getWebBaseUrl());
        if (isNewVersion) {
            builder.append("/app/newwithdraw/dist/index.html#/index?");
        } else if (CommonConflict.mainThreadCheckEnabled) {
            builder.append("/app/withdraw-dev/?");
        } else {
            builder.append("/app/withdraw/?");
        }
        builder.append(String.format(
                "uid=%s&token=%s&deviceid=%s",
                AccountManager.getInstance().getUid(),
                SessionManager.getInstance().getToken(),
                CommonsSDK.getAndroidId(ApplicationDelegate.getApplication())));
        builder.append("&").append(buildLocaleParams());
        String url = builder.toString();
        // The session token is masked in the log.
        LogUtils.d("IncomeAddress", "url:" + url.replaceAll("token=[^&]*", "token=***"));
        return url;
    }

    /**
     * When mainThreadCheckEnabled is set, the QA base is used and host=featuremix-qa is added
     * after the country code. Otherwise only the country code is appended.
     */
    public static String buildCountryDashboardUrl() {
        String url;
        if (CommonConflict.mainThreadCheckEnabled) {
            url = String.format("?country_code=%s&host=featuremix-qa", GlobalEnv.getIsoCountryCode());
            return dashboardQaUrl + url;
        } else {
            url = String.format("?country_code=%s", GlobalEnv.getIsoCountryCode());
            return dashboardUrl + url;
        }
    }


    /**
     * A null view is ignored. True shows the following icon and false the follow icon.
     */
    public static void setFollowButtonIcon(ImageView btn, boolean flag) {
        if (btn != null) {
            if (flag) {
                btn.setImageResource(R.drawable.icon_list_following);
            } else {
                btn.setImageResource(R.drawable.follow);
            }
        }
    }

    /**
     * The badge must not be null. -1 and any level above 150 hide it. Every other value, including
     * 0 and other negatives, is rendered by createMessageIcon and shown. Because that method can
     * return null, the view may end up visible with no image.
     */
    public static void setLevelBadge(ImageView badge, int level, Resources resources) {
        if (level == -1) {
            badge.setVisibility(View.GONE);
            return;
        }

        if (level > 150) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setImageBitmap(UserUtils.createMessageIcon(level));
        badge.setVisibility(View.VISIBLE);
    }
}
