/*
 * Gathers static UI and utility helpers: mapping server status strings to byte codes,
 * null-tolerant unboxing and string-to-number parsing with defaults, count formatting, colour
 * blending and circular bitmap cropping, view setters that report whether they changed anything,
 * age calculation, file deletion, copying and cache-directory creation, and empty listener
 * adapters. The helpers are independent of each other, except that moveFile builds on copyFile and
 * the cache-directory helpers build on ensureDirFile and wrapSeparator. The only static state is
 * the public mutable ADD_USER_FAM_GROUP_ID string.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;

import androidx.core.view.ViewCompat;

import app.context.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * 这一堆UI相关的就摆一块儿了。。
 */
public final class ChatUIUtil {
	/**
	 * Public mutable static that starts empty; nothing in this file reads or writes it.
	 */
	public static String ADD_USER_FAM_GROUP_ID = "";

	/**
	 * 设置点赞状态
	 */
	public static final class LikeStatus {
		/**
		 * 未点赞
		 */
		public static final byte UNLIKED = 0;
		/**
		 * 已点赞
		 */
		public static final byte LIKED = 1;

		/**
		 * Only exactly "1" maps to LIKED. Null, empty, "0" or any other text maps to UNLIKED.
		 */
		public static byte getStatus(String status) {
			if (TextUtils.isEmpty(status)) {
				return UNLIKED;
			}
			if ("1".equals(status)) {
				return LIKED;
			} else {
				return UNLIKED;
			}
		}
	}

	/**
	 * 通用状态值，true，false，unknown
	 */
	public static final class BooleanStatus {
		/**
		 * 未知
		 */
		public static final byte UNKNOWN = 0;
		/**
		 * true
		 */
		public static final byte TRUE = 1;
		/**
		 * false
		 */
		public static final byte FALSE = 2;
	}

	/**
	 * 是否可见的验证状态值
	 */
	public static final class ShowStatus {
		/**
		 * 未知
		 */
		public static final byte UNKNOWN = 0;
		/**
		 * 正常
		 */
		public static final byte NORMAL = 1;
		/**
		 * 未审核
		 */
		public static final byte UNAUDITED = 3;
		/**
		 * 拒绝
		 */
		public static final byte REFUSE = 2;

		/**
		 * Compares case-sensitively against the ShowConst strings, so "Normal" gives NORMAL but
		 * "normal" gives UNKNOWN. Note that REFUSE is 2 and UNAUDITED is 3, unlike their
		 * declaration order.
		 */
		public static byte getShowStatus(String status) {
			if (TextUtils.isEmpty(status)) {
				return UNKNOWN;
			}
			if (ShowConst.NORMAL.equals(status)) {
				return NORMAL;
			} else if (ShowConst.UNAUDITED.equals(status)) {
				return UNAUDITED;
			} else if (ShowConst.REFUSE.equals(status)) {
				return REFUSE;
			} else {
				return UNKNOWN;
			}
		}
	}

	/**
	 * 某些boolean和byte可以相互转换
	 */
	public static final class Digital {
		/**
		 * boolean转为byte
		 *
		 * @param param boolean单元
		 * @return true字节为1，其它为0
		 */
		public static byte bool2byte(boolean param) {
			return (byte) (param ? 1 : 0);
		}

		/**
		 * byte转为boolean
		 *
		 * @param param byte单元
		 * @return 非0的值true，0为false
		 */
		public static boolean byte2bool(byte param) {
			return (param != 0);
		}

		/**
		 * Boolean对象转为boolean
		 *
		 * @param param object对象
		 * @return null为false
		 */
		public static boolean booleanValue(Boolean param) {
			// This and the following unboxing helpers map null to the type's zero instead of
			// throwing.
			return (param == null) ? false : param.booleanValue();
		}

		/**
		 * Float对象转为float
		 *
		 * @param param object对象
		 * @return null为0.0f
		 */
		public static float floatValue(Float param) {
			return (param == null) ? 0.0f : param.floatValue();
		}

		/**
		 * Double对象转为double
		 *
		 * @param param object对象
		 * @return null为0.0
		 */
		public static double doubleValue(Double param) {
			return (param == null) ? 0.0d : param.doubleValue();
		}

		/**
		 * Byte对象转为byte
		 *
		 * @param param object对象
		 * @return null为0x0
		 */
		public static byte byteValue(Byte param) {
			return (param == null) ? (byte) 0x0 : param.byteValue();
		}

		/**
		 * Integer对象转为int
		 *
		 * @param param object对象
		 * @return null为0
		 */
		public static int intValue(Integer param) {
			return (param == null) ? 0 : param.intValue();
		}

		/**
		 * Long对象转为long
		 *
		 * @param param object对象
		 * @return null为0l
		 */
		public static long longValue(Long param) {
			return (param == null) ? 0l : param.longValue();
		}

		/**
		 * 把int型的显示量转为展示用的K格式的字符串<br></br>
		 * <ul>例如：<li>20 返回“20”</li><li>1021 返回“1k”</li><li>1300 返回“1.3k”</li></ul>
		 *
		 * @param sourceCount int型量值
		 * @return 根据原值匹配展示用的K格式的字符串
		 */
		public static String getFormatCount(int sourceCount) {
			// Negative counts are clamped to 0 first. Traces: 1300 gives 13, split into 1 and 3,
			// giving "1.3k". 1021 gives 10, split into 1 and 0, giving "1k". 999999 gives
			// "999.9k". Lower digits are truncated, not rounded, so 1999 gives "1.9k". From
			// 1,000,000 up the result is always "999k+".
			sourceCount = sourceCount < 0 ? 0 : sourceCount;
			if (sourceCount < 1000) {
				//千位以下显示原数字,包含0
				return String.valueOf(sourceCount);
			} else if (sourceCount < 1000000) {
				//千位到十万位显示
				int firstPartCount = sourceCount / 100;
				int nThousand = firstPartCount / 10;
				int nHundred = firstPartCount - (nThousand * 10);
				if (nHundred == 0) {
					return String.valueOf(nThousand) + "k";
				} else {
					return String.format("%d.%dk", nThousand, nHundred);
				}
			} else {
				//只显示xxxk+格式
				return "999k+";
			}
		}

		/**
		 * 处理int的String转换
		 *
		 * @param param       String数值
		 * @param defaultInit 默认值
		 * @return int
		 */
		public static int parseInt(String param, int defaultInit) {
			// Null or empty input returns the default. Unparseable text such as "1.5", " 1" or an
			// out-of-range value also falls back to the default through the caught exception.
			if (TextUtils.isEmpty(param)) {
				return defaultInit;
			}

			int result = defaultInit;
			try {
				result = Integer.parseInt(param);
			} catch (NumberFormatException e) {
			}

			return result;
		}

		/**
		 * 处理int的String转换
		 *
		 * @param param String数值
		 * @return int
		 */
		public static int parseInt(String param) {
			return parseInt(param, 0);
		}

		/**
		 * 处理long的String转换
		 *
		 * @param param       String数值
		 * @param defaultInit 默认值
		 * @return long
		 */
		public static long parseLong(String param, long defaultInit) {
			// Same fallback rules as parseInt, including values outside the long range.
			if (TextUtils.isEmpty(param)) {
				return defaultInit;
			}

			long result = defaultInit;
			try {
				result = Long.parseLong(param);
			} catch (NumberFormatException e) {
			}

			return result;
		}

		/**
		 * 处理long的String转换
		 *
		 * @param param String数值
		 * @return long
		 */
		public static long parseLong(String param) {
			return parseLong(param, 0l);
		}

		/**
		 * 处理double的String转换
		 *
		 * @param param       String数值
		 * @param defaultInit 默认值
		 * @return double
		 */
		public static double parseDouble(String param, double defaultInit) {
			// Double.parseDouble tolerates surrounding whitespace and accepts "NaN" and
			// "Infinity", so those are parsed instead of falling back.
			if (TextUtils.isEmpty(param)) {
				return defaultInit;
			}

			double result = defaultInit;
			try {
				result = Double.parseDouble(param);
			} catch (NumberFormatException e) {
			}

			return result;
		}

		/**
		 * 处理double的String转换
		 *
		 * @param param String数值
		 * @return double
		 */
		public static double parseDouble(String param) {
			return parseDouble(param, 0.0d);
		}

		/**
		 * 处理float的String转换
		 *
		 * @param param       String数值
		 * @param defaultInit 默认值
		 * @return float
		 */
		public static float parseFloat(String param, float defaultInit) {
			if (TextUtils.isEmpty(param)) {
				return defaultInit;
			}

			float result = defaultInit;
			try {
				result = Float.parseFloat(param);
			} catch (NumberFormatException e) {
			}

			return result;
		}

		/**
		 * 处理float的String转换
		 *
		 * @param param String数值
		 * @return float
		 */
		public static float parseFloat(String param) {
			return parseFloat(param, 0.0f);
		}
	}

	/**
	 * Exact server texts that ShowStatus.getShowStatus matches against.
	 */
	private static class ShowConst {
		/**
		 * 尚未审核
		 */
		private static final String UNAUDITED = "Unaudited";
		/**
		 * 正常显示
		 */
		private static final String NORMAL = "Normal";
		/**
		 * 拒绝显示
		 */
		private static final String REFUSE = "Refuse";
	}

	/**
	 * 按进度值混合两个颜色
	 *
	 * @param progress 进度值（0-255）
	 * @return 混合后的颜色
	 */
	public static int calculateAlphaValue(int left, int right, int progress) {
		// Linear blend per channel: progress 0 gives left and 255 gives right, and input alpha is
		// ignored because the result is opaque. Example for red with left 200, right 100 and
		// progress 51: (200*204 + 100*51)/255 = 45900/255 = 180.
		int dbLeftR = Color.red(left);
		int dbLeftG = Color.green(left);
		int dbLeftB = Color.blue(left);

		int dbRightR = Color.red(right);
		int dbRightG = Color.green(right);
		int dbRightB = Color.blue(right);

		int dbNowR = 255 - progress;
		int dbNowG = 255 - progress;
		int dbNowB = 255 - progress;

		dbLeftR = dbLeftR * dbNowR + dbRightR * progress;
		dbLeftR /= 255;

		dbLeftG = dbLeftG * dbNowG + dbRightG * progress;
		dbLeftG /= 255;

		dbLeftB = dbLeftB * dbNowB + dbRightB * progress;
		dbLeftB /= 255;

		return Color.argb(255, dbLeftR, dbLeftG, dbLeftB);
	}

	/**
	 * Takes the top-left square of side min(width, height) and masks it to a circle. An opaque
	 * rounded rect with radius half the side is drawn first, and then SRC_IN keeps bitmap pixels
	 * only where that shape was painted. For example, a 200x300 input gives a 200x200 output from
	 * the top 200 rows.
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) return null;
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		int width = bWidth > bHeight ? bHeight : bWidth;
		float roundPx = width / 2;
		Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect src = new Rect(0, 0, width, width);
		RectF rectF = new RectF(src);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, src, paint);
		return output;
	}

	public static Drawable createDrawableSelector(Drawable normal, Drawable selected) {
		StateListDrawable bg = new StateListDrawable();
		// The pressed state must be added before the empty catch-all state, because
		// StateListDrawable uses the first entry that matches.
		bg.addState(new int[]{android.R.attr.state_pressed}, selected);
		bg.addState(new int[]{}, normal);
		return bg;
	}

	/**
	 * 获取当前字高
	 *
	 * @param paint 设置参数
	 * @return 字高
	 */
	public static float getFontHeight(Paint paint) {
		if (null == paint) {
			return 0f;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the glyph span; leading adds the line
		// gap.
		return fm.descent - fm.ascent + fm.leading;
	}

	/**
	 * 包空接口
	 */
	public static String getNonNullString(String value) {
		// Null becomes ""; any other value is returned as is.
		return TextUtils.isEmpty(value) ? "" : value;
	}

	/**
	 * 显示隐藏方式
	 *
	 * @param view       目标
	 * @param visibility 隐藏 or 显示
	 * @return true 成功，false 失败
	 */
	public static boolean setVisibility(View view, int visibility) {
		if (view == null) return false;
		// Returns false when the view is null or already in the requested state, so true means a
		// change was applied.
		if (visibility == view.getVisibility()) return false;
		view.setVisibility(visibility);
		return true;
	}

	/**
	 * 透明度设置
	 *
	 * @param view  目标
	 * @param alpha 要设置的值
	 * @return true 更新过 or false 没更新过
	 */
	public static boolean setAlpha(View view, float alpha) {
		if (view == null) return false;
		// Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
		if (Float.compare(alpha, ViewCompat.getAlpha(view)) == 0) return false;
		ViewCompat.setAlpha(view, alpha);
		return true;
	}

	/**
	 * 获取字符串的超拷，确保不会为null
	 */
	public static String getStringCopy(String input) {
		// Null or empty input gives ""; otherwise the result has the same text as the input.
		return TextUtils.isEmpty(input) ? "" : "" + input;
	}

	/**
	 * 设置指定性别的背景
	 */
	public static void setGenderBackground(View view, String sexCode) {
		// "1" selects the male background, "0" the female one and any other non-null code the
		// default. A null code leaves the background untouched.
		if (view == null || sexCode == null) {
			return;
		}
		switch (sexCode) {
			case "1":
				view.setBackgroundResource(com.app.chatcommon.R.drawable.gender_male_bg);
				break;
			case "0":
				view.setBackgroundResource(com.app.chatcommon.R.drawable.gender_female_bg);
				break;
			default:
				view.setBackgroundResource(com.app.chatcommon.R.drawable.gender_default_bg);
				break;
		}
	}

	/**
	 * 根据生日获取年龄
	 */
	public static int getUserAge(String birthday) {
		// Expects seconds since the epoch as a decimal string. Unparseable text, "0" and future
		// dates all return 0.
		int age = 0;
		if (TextUtils.isEmpty(birthday)) {
			return age;
		}

		long birthdayLong = Long.valueOf(0);
		try {
			birthdayLong = Long.valueOf(birthday);
		} catch (NumberFormatException e) {
		}
		// Converts seconds to milliseconds for comparison with currentTimeMillis.
		birthdayLong *= 1000;
		if (birthdayLong == 0) {
			return age;
		}
		long currentTimeMillis = System.currentTimeMillis();
		long length = currentTimeMillis - birthdayLong;
		if (length < 0) {
			return age;
		}
		// Counts whole 365-day years, ignoring leap days. The int product 86,400,000 fits before
		// the long 365 widens it, giving 31,536,000,000 ms per year.
		age = (int) (length / (1000 * 60 * 60 * 24 * 365l));
		return age;
	}

	/**
	 * 根据生日获取年龄
	 */
	public static int getUserAge(String birthday, String formatStr) {
		// Parses with the caller's SimpleDateFormat pattern. Any failure, such as a null argument,
		// a bad pattern or unparsable text, returns 0, as does a future date.
		int nAge = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat(formatStr);
			Date birth = format.parse(birthday);
			long lBirthday = birth.getTime();
			long currentTimeMillis = System.currentTimeMillis();
			long now = currentTimeMillis - lBirthday;
			if (now >= 0) {
				nAge = (int) (now / (1000 * 60 * 60 * 24 * 365l));
			}
		} catch (Exception e) {
		}
		return nAge;
	}

	/**
	 * 是否有空view
	 *
	 * @param views 空view
	 * @return true or false
	 */
	public static boolean hasNULLView(View... views) {
		// A null or empty array gives false; the method returns true at the first null element.
		if (null == views) {
			return false;
		}
		if (views.length > 0) {
			for (View view : views) {
				if (null == view) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 重写文件类操作
	 */
	public static final class FileUtils {
		/**
		 * 路径末尾没有分隔符时自动加上
		 */
		public static String wrapSeparator(String target) {
			// Null or empty input gives null, not a lone separator.
			if (TextUtils.isEmpty(target)) {
				return null;
			}
			String fileSeparator = File.separator;
			if (!target.endsWith(fileSeparator)) {
				target = target.concat(fileSeparator);
			}
			return target;
		}

		/**
		 * 删除文件路径下的所有文件
		 *
		 * @param deleteFilePath 要删除的文件路径
		 */
		public static void deleteDir(String deleteFilePath) {
			// Deletes only regular files directly inside the directory. Subdirectories, their
			// contents and the directory itself remain, and failed deletes are ignored.
			if (TextUtils.isEmpty(deleteFilePath)) {
				return;
			}

			File dirFileIt = new File(deleteFilePath);
			if (dirFileIt.exists() && dirFileIt.isDirectory()) {
				File[] list = dirFileIt.listFiles();
				if (list != null && list.length > 0) {
					for (File file : list) {
						if (file == null) {
							continue;
						}

						if (file.exists() && file.isFile()) {
							file.delete();
						}
					}
				}
			}

		}

		/**
		 * 根据文件列表删除文件
		 *
		 * @param fileCollection 待删除文件路径
		 */
		public static void deleteFile(Collection<String> fileCollection) {
			// Skips empty paths, directories and missing files, and does not report failed
			// deletes.
			if (fileCollection == null || fileCollection.isEmpty()) {
				return;
			}

			for (String item : fileCollection) {
				if (TextUtils.isEmpty(item)) {
					continue;
				}
				File fileInfo = new File(item);
				if (fileInfo.exists() && fileInfo.isFile()) {
					fileInfo.delete();
				}
			}
		}

		/**
		 * 根据文件路径删除单个文件
		 *
		 * @param filePath 待删除文件路径
		 * @return 不存在或删除成功:true
		 * 删除失败 : false
		 */
		public static boolean deleteFile(String filePath) {
			// Returns true whenever nothing needs deleting: an empty path, a missing path or a
			// directory. Only an actual failed delete gives false.
			if (TextUtils.isEmpty(filePath)) {
				return true;
			}
			File fileInfo = new File(filePath);
			if (fileInfo.exists() && fileInfo.isFile()) {
				return fileInfo.delete();
			}
			return true;
		}

		/**
		 * 复制文件
		 *
		 * @param src 源文件
		 * @param dst 目标文件
		 */
		public static boolean copyFile(String src, String dst) {
			// Paths that are equal ignoring case count as success without copying. The destination
			// is created if missing, and its old content is replaced. createNewFile throws
			// IOException when the parent directory is missing, and that path returns false.
			if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
				return false;
			}
			if (src.equalsIgnoreCase(dst)) {
				return true;
			}

			File fileSrc = new File(src);
			if (!fileSrc.exists() || !fileSrc.isFile()) {
				return false;
			}
			File fileDst = new File(dst);
			if (fileDst.isDirectory()) {
				return false;
			}
			try {
				//目标文件不在或无法创建
				if (!fileDst.exists() && !fileDst.createNewFile()) {
					return false;
				}

				int byteRead = 0;
				byte[] buffer = new byte[1024];

				try (InputStream inputStream = new FileInputStream(fileSrc);
					 OutputStream outputStream = new FileOutputStream(fileDst)) {
					while ((byteRead = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, byteRead);
					}
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				return false;
			} catch (IOException ex) {
				ex.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * 移动文件
		 *
		 * @param src 源文件路径
		 * @param dst 目标文件路径
		 * @return 移动成功, true
		 * 失败, false
		 */
		public static boolean moveFile(String src, String dst) {
			// The source is deleted only after a successful copy to a path that differs beyond
			// letter case. If that delete fails, false is returned while the copy remains at dst.
			if (copyFile(src, dst)) {
				return src.equalsIgnoreCase(dst) || new File(src).delete();
			}
			return false;
		}

		/**
		 * 获取缓存目录
		 *
		 * @param dirName 目录名称
		 * @return 缓存目录
		 */
		public static File ensureCacheDir(String dirName) {
			// Creates at most one level below the app's internal cache directory.
			return ensureDirFile(AppState.getAppContext().getCacheDir(), dirName);
		}

		/**
		 * 获取外部存储上的缓存目录
		 *
		 * @param dirName 目录名称
		 * @return 缓存目录
		 */
		public static File ensureSDCardCacheDir(String dirName) {
			// getExternalCacheDir returns null when shared storage is unavailable, and
			// ensureDirFile turns that into a null result.
			return ensureDirFile(AppState.getAppContext().getExternalCacheDir(), dirName);
		}

		/**
		 * Returns the existing or newly created subdirectory, or null when the parent is missing,
		 * the name is empty or mkdir fails. mkdir creates only the last level, so a name
		 * containing separators needs its intermediate directories to exist already.
		 */
		public static File ensureDirFile(File parentDir, String dirName) {
			if (parentDir == null) {
				return null;
			}
			if (!parentDir.exists() || !parentDir.isDirectory()) {
				return null;
			}
			if (TextUtils.isEmpty(dirName)) {
				return null;
			}
			String dirPath = wrapSeparator(parentDir.getAbsolutePath());
			if (TextUtils.isEmpty(dirPath)) {
				return null;
			}
			File ensureDirIt = new File(dirPath.concat(dirName));
			if ((ensureDirIt.exists() && ensureDirIt.isDirectory())
					|| ensureDirIt.mkdir()) {
				return ensureDirIt;
			}
			return null;
		}
	}

	/**
	 * 动画监听的空实现
	 */
	public static class SimpleAnimationListener implements Animation.AnimationListener {
		/**
		 * Empty bodies let subclasses override only the callbacks they need.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * 文字监听的空实现
	 */
	public static class SimpleTextWatcher implements TextWatcher {
		/**
		 * Empty bodies let subclasses override only the callbacks they need.
		 */
		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		}
	}
}
