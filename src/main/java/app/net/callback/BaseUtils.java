/*
 * Static helpers that copy content URIs into app-private folders, decode bitmaps and video
 * thumbnails, write images and videos into the shared media store, query image and video rows back
 * out of it, and read device and package facts such as the GLES version, CPU features and the
 * version code. Most methods reach the system through the application context held by AppState
 * rather than through a passed Context. The GLES version, version code and name, and package name
 * are cached in public static fields on first read, so later calls skip the system lookup. Media
 * writes branch on isAndroidQOrLater: newer systems get a RELATIVE_PATH column, older ones an
 * absolute DATA path. Failures are mostly caught, logged through LogHelper, and turned into null,
 * an empty list or a partial result.
 */
package app.net.callback;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import com.ralviria.recordlib.service.util.LogHelper;

import app.config.FeatureFlags;

import app.context.AppState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 通用工具方法（媒体库、文件目录、版本信息等）。
 */
public class BaseUtils {

	/**
	 * 操作多媒体的查询需要的字段。
	 */
	public static final String[] videoProjection = new String[] {
			MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.WIDTH,
			MediaStore.Video.Media.DATE_ADDED,
			MediaStore.Video.Media.HEIGHT,
	};

	/**
	 * 视频列表，最短为 6 秒。
	 */
	public static final String[] minDurationArgs = new String[]{String.valueOf(TimeUnit.MILLISECONDS.convert(6, TimeUnit.SECONDS))};

	/* ******************** Normal ******************** */

	/**
	 * 缓存的 GLES 版本号。
	 */
	public static String glEsVersion;

	/**
	 * 获取系统的 GLES 版本号。
	 */
	public static String getGlEsVersion2(Context context) {
		// A null or empty cached value counts as unread, so the ActivityManager lookup repeats
		// until it yields a non-empty string; after that the static field answers every call.
		if (TextUtils.isEmpty(glEsVersion)) {
			glEsVersion = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
					.getDeviceConfigurationInfo().getGlEsVersion();
		}
		return glEsVersion;
	}

	/**
	 * 关闭 {@link Cursor}
	 *
	 * @param cursor 要释放的 {@link Cursor}
	 */
	public static void closeCursor(Cursor cursor) {
		// Accepts null so callers can close in finally blocks without a check; any error from
		// close is printed and swallowed, so it never replaces the caller's own exception or
		// return value.
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 释放文件描述符。
	 *
	 * @param parcelFileDescriptor 要释放的文件描述符
	 */
	public static void closeDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
		// Same null-tolerant, exception-swallowing close as closeCursor; getBitmapFromUri calls it
		// in its finally block.
		if (parcelFileDescriptor != null) {
			try {
				parcelFileDescriptor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 输入流释放操作。
	 *
	 * @param inputStream {@link InputStream}
	 */
	public static void closeInputStream(InputStream inputStream) {
		// Null-safe close used by the copy loops in their finally blocks, after all bytes have
		// been read.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 输出流释放处理。
	 *
	 * @param outputStream {@link OutputStream}
	 */
	public static void closeOutputStream(OutputStream outputStream) {
		// Null-safe close; copyUriToPrivateDir calls it for both the raw file stream and its
		// buffered wrapper.
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把 uri 的内容复制到应用私有目录，返回复制后的文件路径，失败返回 null。
	 */
	public static String copyUriToPrivateDir(Uri uri, String displayName, String privateDirName, boolean isCacheDir) {
		LogHelper.d("BaseUtils", "copyUriToPrivateDir uri = " + uri);

		// A null uri returns null at once, before any stream is opened.
		if (uri == null) return null;

		FileOutputStream fileOutputStream = null;
		BufferedOutputStream outputStream = null;
		InputStream inputStream = null;

		try {
			// The source stream is opened before the target folder is chosen; if openInputStream
			// throws, the catch logs it and the method falls through to return null.
			inputStream = AppState.getAppContext().getContentResolver().openInputStream(uri);
			File privateDirFile;
			// isCacheDir picks the cache tree or the files tree; note that getFilesDirectory's
			// internal fallback does not append privateDirName.
			if (isCacheDir) {
				privateDirFile = getCacheDirectory(privateDirName);
			} else {
				privateDirFile = getFilesDirectory(privateDirName);
			}

			if (inputStream != null && privateDirFile != null) {
				// The target is privateDir/displayName; FileOutputStream truncates any existing
				// file of that name, so repeated copies under one name overwrite each other.
				File file = new File(privateDirFile.getPath() + File.separator + displayName);
				fileOutputStream = new FileOutputStream(file);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
				outputStream = new BufferedOutputStream(fileOutputStream);

				// Copies in 4 KiB chunks; read returns -1 at end of stream, which ends the loop.
				byte[] bytes = new byte[1024 * 4];
				int count = 0;
				while ((count = bufferedInputStream.read(bytes)) > 0) {
					outputStream.write(bytes, 0, count);
					// Flushing after every chunk keeps the buffered wrapper empty, so closing
					// fileOutputStream before the wrapper in the finally block loses no bytes.
					outputStream.flush();
				}

				// The path is returned from inside try; the finally block still closes all three
				// streams before the caller receives it.
				return file.getPath();
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "copyUriToPrivateDir Exception = " + e);
		} finally {
			// The raw stream is closed first, then the wrapper; the wrapper's close finds an empty
			// buffer and a target that is already closed.
			closeOutputStream(fileOutputStream);
			closeOutputStream(outputStream);
			closeInputStream(inputStream);
		}

		// Reached when the stream or the folder was null, or when any step threw.
		return null;
	}


	/* ******************** Add MediaStore Image ******************** */

	/**
	 * 添加相片记录信息到 MediaStore 中。
	 *
	 * @param photoFile 相片文件
	 * @param displayName 显示名称
	 * @return 插入后的 uri，失败返回 null
	 */
	public static Uri insertImageRecord(File photoFile, String displayName) {
		// Only registers a row that points at an existing file path; no bytes are written, and the
		// MIME type is fixed to image/jpeg whatever the file holds.
		try {
			// 通知媒体库更新文件，就是往相册 app 数据库中插入一条数据。
			ContentValues values = new ContentValues();
			/**
			 * 绝对路径
			 *
			 * @see MediaStore.MediaColumns#DATA
			 */
			values.put(MediaStore.MediaColumns.DATA, photoFile.getAbsolutePath());
			/**
			 * 显示名称（文件名称）
			 *
			 * @see MediaStore.MediaColumns#DISPLAY_NAME
			 */
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
			/**
			 * 媒体类型
			 *
			 * @see MediaStore.MediaColumns#MIME_TYPE
			 */
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

			// insert returns the new row's content uri; any exception is printed and turned into
			// null.
			return AppState.getApplication().getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * 缓存的版本号，-1 表示尚未读取。
	 */
	public static int cachedVersionCode = -1;

	/**
	 * 缓存的版本名称。
	 */
	public static String cachedVersionName;

	/**
	 * 获取应用程序版本号。
	 *
	 * @param context 上下文
	 * @return 当前应用的版本号，获取失败返回 -1
	 */
	public static int getVersionCode(Context context) {
		// -1 marks the code as unread; on NameNotFoundException -1 is returned without being
		// cached, so the next call tries the lookup again.
		if (cachedVersionCode == -1) {
			try {
				// Flags 0 asks for the basic PackageInfo only; one read fills both caches, so a
				// later getVersionName needs no lookup.
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				cachedVersionCode = packageInfo.versionCode;
				cachedVersionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				return -1;
			}
		}
		return cachedVersionCode;
	}

	/**
	 * 获取应用程序版本名称信息
	 *
	 * @param context 上下文
	 * @return 当前应用的版本名称
	 */
	public static String getVersionName(Context context) {
		// Mirrors getVersionCode with null as the unread marker; whichever getter runs first fills
		// both fields, and a null versionName keeps the lookup repeating.
		if (cachedVersionName == null) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				cachedVersionCode = packageInfo.versionCode;
				cachedVersionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return cachedVersionName;
	}

	/**
	 * 获取应用目录。
	 * Android/data/包名/cache/自定义目录
	 *
	 * @param custom 自定义文件夹。
	 */
	public static File getCacheDirectory(String custom) {
		File cacheDir = null;

		Context context = AppState.getAppContext();
		String state = Environment.getExternalStorageState();
		// The external cache is used when external storage is mounted, or when it is built in and
		// not removable; getExternalCacheDir can still return null, which the next check catches.
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| !Environment.isExternalStorageRemovable()) {
			cacheDir = context.getExternalCacheDir();
		}

		if (cacheDir == null) {
			// Falls back to the internal cache so the subfolder step below has a base folder.
			cacheDir = context.getCacheDir();
		}

		// A null or empty custom returns the base cache folder itself; otherwise mkdirs creates
		// the subfolder and any missing parents, e.g. custom "thumbs" gives <cache>/thumbs.
		if (!TextUtils.isEmpty(custom)) {
			File customDir = new File(cacheDir.getPath() + File.separator + custom);
			if (!customDir.exists()) {
				customDir.mkdirs();
			}
			return customDir;
		} else {
			return cacheDir;
		}
	}

	/**
	 * @param custom 自定义的目录，如果传 null 则返回当前应用根目录。
	 * @return 文件目录，没有时返回缓存目录
	 */
	public static File getPreferredFilesDir(String custom) {
		// Only a null from getFilesDirectory triggers the cache fallback, and that fallback does
		// append custom as a subfolder.
		File goalDirectory = getFilesDirectory(custom);
		if (goalDirectory == null) {
			// 没有文件目录的话，就使用缓存目录。
			goalDirectory = getCacheDirectory(custom);
		}
		return goalDirectory;
	}

	/**
	 * Returns the external files folder for custom when external storage is usable, else the
	 * internal files root; the internal branch ignores custom, so the two branches give different
	 * layouts.
	 */
	public static File getFilesDirectory(String custom) {
		File goalDirectory = null;

		Context context = AppState.getAppContext();

		String state = Environment.getExternalStorageState();

		if ((Environment.MEDIA_MOUNTED.equals(state)
				|| !Environment.isExternalStorageRemovable())) {
			// getExternalFilesDir creates the custom subfolder itself and returns null when
			// storage is not ready; a null custom gives the external files root.
			goalDirectory = context.getExternalFilesDir(custom);
		}

		if (goalDirectory == null) {
			goalDirectory = context.getFilesDir();
		}

		return goalDirectory;
	}

	/**
	 * 从 uri 解码图片，期望宽高都大于 0 时按 2 的幂缩小采样。
	 */
	public static Bitmap getBitmapFromUri(Uri uri, int expectWidth, int expectHeight) {
		LogHelper.d("BaseUtils", "getBitmapFromUri uri = " + uri + ", expectWidth = " + expectWidth + ", expectHeight = " + expectHeight);
		ParcelFileDescriptor parcelFileDescriptor = null;
		Bitmap bitmap = null;
		// A null uri returns null before any descriptor is opened.
		if (uri == null) return null;

		try {
			// Opens a read-only descriptor; when sizing is requested, the same descriptor is
			// decoded twice, once for bounds and once for pixels.
			parcelFileDescriptor = AppState.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
			if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
				FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				// Downsampling happens only when both targets are positive; zero or a negative
				// value on either side decodes at full size.
				if (expectWidth > 0 && expectHeight > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// With inJustDecodeBounds set, only outWidth and outHeight are filled and no
					// pixels are allocated; on a decode error they are -1, so the loop below stops
					// at once with sampleSize 1.
					BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
					int outHeight = options.outHeight;
					int outWidth = options.outWidth;
					int sampleSize = 1;
					// Doubles sampleSize until both scaled sides fit. Example: a 4000x3000 source
					// with a 1000x1000 target gives 4000 at 1 and 2000 at 2; at 4 it gives 1000
					// and 750, so sampleSize ends at 4.
					while (outWidth / sampleSize > expectWidth || outHeight / sampleSize > expectHeight) {
						sampleSize <<= 1;
					}

					// Must be reset to false, otherwise the second decode would again return no
					// bitmap.
					options.inJustDecodeBounds = false;
					options.inSampleSize = sampleSize;
					bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
				} else {
					bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "getBitmapFromUri Exception = " + e);
		} finally {
			// The descriptor is closed on every path, including after a successful decode; the
			// returned Bitmap holds its own pixels.
			closeDescriptor(parcelFileDescriptor);
		}

		return bitmap;
	}

	/**
	 * Returns defaultColor for null, empty or the string "-1", and for any text Color.parseColor
	 * rejects. Example: "#80FF0000" parses to half-transparent red, while "abc" throws and the
	 * default is kept.
	 */
	public static int parseColorOrDefault(String colorString, int defaultColor) {
		int color = defaultColor;
		if (!TextUtils.isEmpty(colorString) && !TextUtils.equals("-1", colorString)) {
			try {
				color = Color.parseColor(colorString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return color;
	}

	/**
	 * 读取 /proc/cpuinfo 中 Features 行的内容。
	 */
	public static String getCpuFeatures() {
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		StringBuilder sb = new StringBuilder();
		try {
			// Reads the kernel's CPU info text line by line through an 8 KiB buffer.
			fileReader = new FileReader("/proc/cpuinfo");
			bufferedReader = new BufferedReader(fileReader, 8192);
			String line = bufferedReader.readLine();

			while (line != null) {
				line = line.trim();
				// Every line that starts with Features contributes, so if several lines match,
				// their names are appended one after another.
				if (line.startsWith("Features")) {
					// Splits on runs of whitespace and treats parts 0 and 1 as the label and the
					// colon. Example: "Features : fp asimd" splits into four parts and appends "fp
					// asimd " with a trailing space.
					String[] featureLine = line.split("\\s+");
					if (featureLine.length >= 2) {
						int i = 2;
						while (i < featureLine.length) {
							sb.append(featureLine[i]);
							sb.append(" ");
							i = i + 1;
						}
					}
				}
				line = bufferedReader.readLine();
			}
		} catch (Throwable e) {
			// 出错时返回已读取到的内容。
		} finally {
			try {
				if (null != bufferedReader) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				//捕获异常
				e.printStackTrace();
			}
			try {
				if (null != fileReader) {
					fileReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Any failure, including a missing file, still returns whatever was gathered so far, which
		// may be an empty string.
		return sb.toString();
	}

	/**
	 * 缓存的包名。
	 */
	public static String cachedPackageName;

	/**
	 * 获取包名。
	 *
	 * @return 当前 Application 的包名。
	 */
	public static String getPackageName3() {
		// An empty string counts as unset, as with glEsVersion.
		if (!TextUtils.isEmpty(cachedPackageName)) {
			return cachedPackageName;
		} else {
			Application application = AppState.getApplication();

			// ComponentName takes its package from the context it is given, so this yields the
			// application's own package name.
			cachedPackageName = new ComponentName(application, application.getClass()).getPackageName();
			return cachedPackageName;
		}
	}

	/* ******************** 系统数据库 - 操作：Image ******************** */

	/**
	 * 获取图片目录。
	 *
	 * @return 公共图片目录下以包名命名的目录路径
	 */
	public static String getPicturesDirectory() {
		// Uses the public Pictures folder on shared storage and creates a subfolder named after
		// the package if it is missing; the path string is returned whether or not mkdirs
		// succeeded.
		File pictureFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		// 应用目录的名字。
		String appTitle = BaseUtils.getPackageName3();
		// Example: a package name p gives <Pictures>/p.
		String appPicturePath = pictureFile.getPath() + File.separator + appTitle;

		File appPictureFile = new File(appPicturePath);

		if (!appPictureFile.exists()) {
			appPictureFile.mkdirs();
		}

		return appPicturePath;
	}

	public static Uri getUriFromFile(String path) {
		// In debug builds the log also carries the full call stack of each caller.
		if (FeatureFlags.debugEnabled) {
			LogHelper.d("BaseUtils", "getUriFromFile path = " + path);
			LogHelper.d("BaseUtils", "getUriFromFile trace = " + Log.getStackTraceString(new Throwable()));
		}
		return Uri.fromFile(new File(path));
	}

	/* ******************** 保存相册 - 操作：Media ******************** */

	/**
	 * 获取视频缩略图。
	 *
	 * 依次尝试：videoUri（Android Q 及以上）、videoPath、thumbPath。
	 *
	 * @param thumbPath 缩略图文件路径
	 * @param videoUri 视频 uri
	 * @param videoPath 如果没有，则可以传 null
	 * @return 缩略图，都失败时返回 null
	 */
	public static Bitmap getVideoThumbnail(String thumbPath, Uri videoUri, String videoPath) {
		LogHelper.d("BaseUtils", "getVideoThumbnail thumbPath = " + thumbPath + ", videoUri = " + videoUri + ", videoPath = " + videoPath);

		Bitmap thumb = null;

		// Step 1 runs only on Q and later when a uri is given; loadThumbnail is asked for about
		// 144x144, and any error leaves thumb null so the next source is tried.
		if (isAndroidQOrLater() && videoUri != null) {
			// 直接通过 "content://" 获取视频缩略图，调用 ContentResolver 的 loadThumbnail 方法加载即可。
			try {
				thumb = AppState.getAppContext().getContentResolver().loadThumbnail(videoUri, new Size(144, 144), new CancellationSignal());
			} catch (Exception e) {
				e.printStackTrace();
				LogHelper.d("BaseUtils", "getVideoThumbnail loadThumbnail Exception = " + e);
			}
			if (thumb != null) return thumb;
		}

		// Step 2 extracts a frame from the file path at MINI_KIND size.
		if (!TextUtils.isEmpty(videoPath)) {
			try {
				thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			} catch (Exception e) {
				e.printStackTrace();
				LogHelper.d("BaseUtils", "getVideoThumbnail createVideoThumbnail Exception = " + e);
			}
			if (thumb!= null) return thumb;
		}

		// Step 3 decodes a ready-made thumbnail file; if it fails or thumbPath is empty, the
		// method returns null.
		if (!TextUtils.isEmpty(thumbPath)) {
			try {
				thumb = BitmapFactory.decodeFile(thumbPath);
			} catch (Exception e) {
				e.printStackTrace();
				LogHelper.d("BaseUtils", "getVideoThumbnail decodeFile Exception = " + e);
			}
		}

		return thumb;
	}

	/* ******************** MediaStore ******************** */

	/**
	 * 将 {@link Bitmap} 添加到 DCIM。
	 */
	public static Uri insertBitmapToDcim(final Bitmap bitmap, String displayName, String mimeType, Bitmap.CompressFormat compressFormat) {
		LogHelper.d("BaseUtils", "insertImageToDCIM bitmap = " + bitmap + ", displayName = " + displayName + ", mimeType = " + mimeType);

		// A recycled bitmap has no pixels to compress, so both null and recycled input return null
		// before any row is inserted.
		if (bitmap == null || bitmap.isRecycled()) {
			LogHelper.d("BaseUtils", "bitmap invalid");
			return null;
		}

		if (TextUtils.isEmpty(displayName)) {
			// The default name is the current time in milliseconds plus ".jpg", whatever
			// compressFormat is used.
			displayName = System.currentTimeMillis() + ".jpg";
		}

		if (TextUtils.isEmpty(mimeType)) {
			// A wildcard image type is used when no MIME type is given.
			mimeType = "image/*";
		}

		if (compressFormat == null) {
			compressFormat = Bitmap.CompressFormat.JPEG;
		}

		ContentValues contentValues = new ContentValues();
		/**
		 * 显示名称
		 *
		 * @see MediaStore.MediaColumns#DISPLAY_NAME
		 */
		contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);

		/**
		 * 媒体类型
		 *
		 * @see MediaStore.MediaColumns#MIME_TYPE
		 */
		contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);

		// On Q and later RELATIVE_PATH DCIM lets the media store place the file; earlier systems
		// get an absolute DATA path of <external root>/DCIM/displayName.
		if (isAndroidQOrLater()) {
			contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
		} else {
			final String dcim = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + displayName;
			contentValues.put(MediaStore.Images.Media.DATA, dcim);
		}

		ContentResolver contentResolver = AppState.getAppContext().getContentResolver();

		Uri insertUri = null;

		try {
			// insert only creates the row; the image bytes are written afterwards through
			// openOutputStream on the returned uri.
			insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "insertImageToDCIM bitmap insert Exception = " + e);
		}

		if (insertUri != null) {
			OutputStream os = null;
			try {
				os = contentResolver.openOutputStream(insertUri);
				if (os != null) {
					// Compresses at quality 100; a failed write is only logged, so a non-null
					// return shows that the row was created.
					bitmap.compress(compressFormat, 100, os);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogHelper.d("BaseUtils", "insertImageToDCIM bitmap Exception = " + e);
			} finally {
				closeOutputStream(os);
			}
		}
		// Null when the insert failed or threw.
		return insertUri;
	}

	/**
	 * 将图片文件复制到 DCIM。
	 *
	 * @param imagePath 图片文件路径
	 * @param displayName 显示名称
	 * @param mimeType 媒体类型
	 */
	public static void insertImageToDcim(String imagePath, String displayName, String mimeType) {
		LogHelper.d("BaseUtils", "insertImageToDCIM imagePath = " + imagePath + ", displayName = " + displayName + ", mimeType = " + mimeType);

		// An empty path returns without inserting any row.
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}

		if (TextUtils.isEmpty(displayName)) {
			displayName = System.currentTimeMillis() + ".jpg";
		}

		if (TextUtils.isEmpty(mimeType)) {
			mimeType = "image/*";
		}

		ContentValues contentValues = new ContentValues();
		/**
		 * 显示名称
		 *
		 * @see MediaStore.MediaColumns#DISPLAY_NAME
		 */
		contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);

		/**
		 * 媒体类型
		 *
		 * @see MediaStore.MediaColumns#MIME_TYPE
		 */
		contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);

		// Same placement rule as insertBitmapToDcim: RELATIVE_PATH on Q and later, an absolute
		// DCIM path before.
		if (isAndroidQOrLater()) {
			contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
		} else {
			final String dcim = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + displayName;
			contentValues.put(MediaStore.Images.Media.DATA, dcim);
		}

		ContentResolver contentResolver = AppState.getAppContext().getContentResolver();
		Uri insertUri = null;
		try {
			insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "insertImageToDCIM imagePath insert Exception = " + e);
		}

		// The file is copied byte for byte without re-encoding, so mimeType should describe the
		// file's real format.
		if (insertUri != null) {
			InputStream is = null;
			OutputStream os = null;
			try {
				// The output is opened first; if the source file can't be opened, the exception is
				// logged and finally closes the output.
				os = contentResolver.openOutputStream(insertUri);
				is = new BufferedInputStream(new FileInputStream(new File(imagePath)));
				if (os != null) {
					byte[] bytes = new byte[1024 * 4];
					int length;
					while ((length = is.read(bytes)) != -1) {
						os.write(bytes, 0, length);
					}
					// Flushes once after the loop; both streams are then closed in finally.
					os.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogHelper.d("BaseUtils", "insertImageToDCIM imagePath Exception = " + e);
			} finally {
				closeInputStream(is);
				closeOutputStream(os);
			}
		}
	}

	/* ******************** 添加视频 到公共目录中去 ******************** */

	/**
	 * @param videoPath 视频存储本地地址。
	 * @param displayName 显示名称。
	 * @param mimeType 媒体类型。
	 * @param duration 视频时长。
	 */
	public static void insertVideoToMovies(String videoPath, String displayName, String mimeType, long duration) {

		LogHelper.d("BaseUtils", "insertVideoToMovies videoPath = " + videoPath + ", displayName = " + displayName + ", mimeType = " + mimeType + ", duration = " + duration);

		// An empty path returns without inserting any row.
		if (TextUtils.isEmpty(videoPath)) {
			return;
		}

		if (TextUtils.isEmpty(displayName)) {
			// The default name is the current time in milliseconds plus ".mp4".
			displayName = System.currentTimeMillis() + ".mp4";
		}

		if (TextUtils.isEmpty(mimeType)) {
			mimeType = "video/*";
		}

		ContentValues contentValues = new ContentValues();

		/**
		 * @see MediaStore.MediaColumns#DISPLAY_NAME
		 */
		contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);

		/**
		 * @see MediaStore.MediaColumns#MIME_TYPE
		 */
		contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

		// 写入调用方给出的视频时长。
		contentValues.put(MediaStore.Video.VideoColumns.DURATION, duration);

		// On Q and later RELATIVE_PATH Movies is used; earlier systems get an absolute DATA path.
		if (isAndroidQOrLater()) {
			/**
			 * @see MediaStore.MediaColumns#RELATIVE_PATH
			 */
			contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
		} else {
			// Example: an external root R and the name v.mp4 give R/Movies/v.mp4.
			final String lastPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_MOVIES;
			final String videoUrl = lastPath + File.separator + displayName;
			contentValues.put(MediaStore.Video.Media.DATA, videoUrl);
		}

		ContentResolver contentResolver = AppState.getAppContext().getContentResolver();
		Uri insertUri = null;
		try {
			// The row goes into the external video table, with the duration supplied by the
			// caller.
			insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "insertVideoToMovies insert Exception = " + e);
		}

		// Copies the file raw into the new row in 4 KiB chunks, like insertImageToDcim; errors are
		// logged and both streams are closed.
		if (insertUri != null) {
			InputStream is = null;
			OutputStream os = null;
			try {
				os = contentResolver.openOutputStream(insertUri);
				is = new BufferedInputStream(new FileInputStream(new File(videoPath)));
				if (os != null) {
					byte[] bytes = new byte[1024 * 4];
					int length;
					while ((length = is.read(bytes)) != -1) {
						os.write(bytes, 0, length);
					}
					os.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogHelper.d("BaseUtils", "insertVideoToMovies Exception = " + e);
			} finally {
				closeInputStream(is);
				closeOutputStream(os);
			}
		}
	}

	/* ******************** 系统版本 ******************** */

	/**
	 * 是否大于或等于 Q。
	 *
	 * @see android.os.Build.VERSION_CODES#Q
	 */
	public static boolean isAndroidQOrLater() {
		// Q is API level 29; this choice selects RELATIVE_PATH writes and RELATIVE_PATH reads
		// across this class.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	/**
	 * 是否大于或等于 R。
	 *
	 * @see android.os.Build.VERSION_CODES#R
	 */
	public static boolean isAndroidROrLater() {
		// R is API level 30; queryVideoUriList uses this check to choose Bundle-based paging.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
	}

	/**
	 * 判断两个时间是否在同一天。
	 *
	 * @param currentTimeMillis 当前创建日期。
	 * @param compareTimeMillis 比较的日期。
	 * @return 同一年的同一天返回 true
	 */
	public static boolean isSameDay(long currentTimeMillis, long compareTimeMillis) {
		// Both calendars use the default time zone, so the answer follows the device's current
		// zone.
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.setTimeInMillis(currentTimeMillis);
		Calendar compareCalendar = Calendar.getInstance();
		compareCalendar.setTimeInMillis(compareTimeMillis);

		// Day-of-year and year must both match; day-of-year alone would treat the same date in
		// different years as equal. Example: the last day of one year and the first day of the
		// next differ in both fields, so the result is false.
		if (currentCalendar.get(Calendar.DAY_OF_YEAR) == compareCalendar.get(Calendar.DAY_OF_YEAR)
				&& currentCalendar.get(Calendar.YEAR) == compareCalendar.get(Calendar.YEAR)) {
			return true;
		} else {
			return false;
		}
	}

	/** True when timeMillis falls on the calendar day after baseMillis (default time zone). */
	public static boolean isNextDay(long timeMillis, long baseMillis) {
		// Calendar.add rolls across month and year ends, so a base on the last day of a year moves
		// to day 1 of the next year.
		Calendar nextDay = Calendar.getInstance();
		nextDay.setTimeInMillis(baseMillis);
		nextDay.add(Calendar.DAY_OF_YEAR, 1);
		// Compares with the shifted instant by calendar day, so any time of day on that next day
		// matches.
		return isSameDay(timeMillis, nextDay.getTimeInMillis());
	}

	/**
	 * 查询单个视频的信息，没有结果或出错时返回 null。
	 */
	public static ImageDetail queryVideoUriInfo(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		LogHelper.d("BaseUtils", "queryVideoUriInfo uri = " + uri);

		// A null uri returns null without querying.
		if (uri == null) return null;

		// The object is allocated before the query but returned only when a row is found.
		ImageDetail imageUriInfo = new ImageDetail();
		Cursor cursor = null;
		try {
			// The caller's projection must contain _ID, DURATION, WIDTH, HEIGHT and either
			// RELATIVE_PATH or DATA, since each of these is read by name below.
			cursor = AppState.getAppContext().getContentResolver()
					.query(uri, projection, selection, selectionArgs, sortOrder);
			// Only the first row is read; any further rows are ignored.
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int id = cursor.getInt(columnIndex);
				String path;
				int index = cursor.getColumnIndex(MediaStore.Video.VideoColumns.RELATIVE_PATH);
				if (isAndroidQOrLater() && index != -1) {
					path = cursor.getString(index);
				} else {
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
				}

				imageUriInfo.imageId = id;
				// The uri is rebuilt from the row id against the external video table, whichever
				// uri was queried.
				imageUriInfo.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
				// dateTaken receives the DURATION column value in milliseconds, as it does in
				// queryVideoUriList.
				imageUriInfo.dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

				/**
				 * Or
				 *
				 * @see android.media.MediaMetadataRetriever#METADATA_KEY_VIDEO_WIDTH
				 * @see android.provider.MediaStore.Video.VideoColumns#WIDTH
				 *
				 * @see android.media.MediaMetadataRetriever#METADATA_KEY_VIDEO_HEIGHT
				 * @see android.provider.MediaStore.Video.VideoColumns#HEIGHT
				 */
				imageUriInfo.width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));
				imageUriInfo.height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));

				/**
				 * 获取缩略图（结果不保存）。
				 *
				 * @see MediaStore.Video.Thumbnails#MICRO_KIND
				 */
				MediaStore.Video.Thumbnails.getThumbnail(
						AppState.getAppContext().getContentResolver(),
						id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

				// A second query reads the video thumbnail table, matched by VIDEO_ID; a failure
				// here is logged, and the video info is still returned without thumbUri.
				Cursor thumbCursor = null;
				try {
					thumbCursor = AppState.getAppContext().getContentResolver().query(
							MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA},
							MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id,
							null, null);
					if (thumbCursor != null && thumbCursor.moveToFirst()) {
						int thumbColumnIndex = thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails._ID);
						int thumbId = thumbCursor.getInt(thumbColumnIndex);
						// thumbUri is built from the thumbnail row id, and displayName receives
						// the thumbnail's DATA column.
						imageUriInfo.thumbUri =
								ContentUris.withAppendedId(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbId);
						// 如果没有处理兼容的情况下，就是全路径。
						imageUriInfo.displayName = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.d("BaseUtils", "queryVideoUriInfo thumbCursor Exception = " + e);
				} finally {
					closeCursor(thumbCursor);
				}

				// Returns from inside try; finally still closes the main cursor.
				return imageUriInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "queryVideoUriInfo Exception = " + e);
			// Any exception in the main query or its reads yields null.
			return null;
		} finally {
			closeCursor(cursor);
		}
		// Reached when the cursor is null or has no rows.
		return null;
	}

	/**
	 * 分页查询时长不少于 6 秒的视频列表。
	 *
	 * Android R 及以上通过 Bundle 传递查询参数，之前的版本把 limit/offset 拼接在排序语句中。
	 *
	 * {@link #queryImageUriList(String[], String, String[], String)}
	 *
	 * @param sortOrder 排序方式
	 * @param offset 偏移
	 * @param limit 数量
	 * @return 视频列表
	 */
	public static ArrayList<ImageDetail> queryVideoUriList(String sortOrder, int offset, int limit) {

		ArrayList<ImageDetail> list = new ArrayList<>();

		Cursor cursor = null;

		try {
			// On R and later, selection, sort, offset and limit travel in a Bundle. Before R they
			// are appended to the sort text instead: sortOrder "date_added DESC" with limit 20 and
			// offset 40 becomes "date_added DESC limit 20 offset 40".
			if (isAndroidROrLater()) {
				Bundle queryArgs = new Bundle();

				queryArgs.putString(
						ContentResolver.QUERY_ARG_SQL_SELECTION,
						MediaStore.Video.VideoColumns.DURATION + " >= ?");

				// 只读取大于等于 6 秒的列表，防止短视频出现。
				queryArgs.putStringArray(
						ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
						minDurationArgs);

				/**
				 * 排序方式。See it {@link #queryImageUriList(String[], String, String[], String)}
				 *
				 * 这里是一样的效果。
				 */
				queryArgs.putString(
						ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
						sortOrder);

				// Offset counts rows to skip and limit caps the page size, so page n of size k
				// uses offset n*k.
				queryArgs.putInt(
						ContentResolver.QUERY_ARG_OFFSET,
						offset);
				queryArgs.putInt(
						ContentResolver.QUERY_ARG_LIMIT,
						limit);

				// In the Bundle form of query the last argument is the CancellationSignal, here
				// null.
				cursor = AppState.getApplication()
						.getContentResolver()
						.query(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								videoProjection,
								queryArgs,
								null);
			} else {
				// 有些平台也支持，但是不是全部的，注意兼容。
				cursor = AppState.getApplication()
						.getContentResolver()
						.query(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								videoProjection,
								MediaStore.Video.VideoColumns.DURATION + " >= ?",
								minDurationArgs,
								sortOrder + " limit " + limit + " offset " + offset
						);
			}

			// Column indexes are looked up once, because videoProjection fixes the same columns
			// for every row.
			int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
			int columnDuration = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
			int columnWidth = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
			int columnHeight = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);

			// moveToNext starts before the first row, so every row is visited.
			while (cursor.moveToNext()) {
				ImageDetail imageUriInfo = new ImageDetail();
				imageUriInfo.imageId = cursor.getInt(columnIndex);
				// dateTaken receives the duration in milliseconds, as in queryVideoUriInfo.
				imageUriInfo.dateTaken = cursor.getLong(columnDuration);
				imageUriInfo.width = cursor.getInt(columnWidth);
				imageUriInfo.height = cursor.getInt(columnHeight);

				// Each item's content uri is the external video table uri plus its id.
				imageUriInfo.uri = ContentUris.withAppendedId(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, imageUriInfo.imageId);

				/**
				 * 方案 1：
				 *
				 * 直接使用系统 API 获取缩略图，没有缩略图时系统会自动创建一个。
				 */
				Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
						AppState.getAppContext().getContentResolver(),
						imageUriInfo.imageId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
				// A bitmap from getThumbnail is kept on the item; the thumbnail-table query runs
				// only when it is null.
				if (thumbnail != null) {
					imageUriInfo.thumbnail = thumbnail;
				} else {
					/**
					 * 方案 2：
					 *
					 * 从缩略图表中查询缩略图的 uri 与路径。
					 */
					Cursor thumbCursor = null;
					try {
						thumbCursor = AppState.getAppContext().getContentResolver().query(
								MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA},
								MediaStore.Video.Thumbnails.VIDEO_ID + "=" + imageUriInfo.imageId,
								null, null);
						// This fallback fills thumbUri and displayName, the thumbnail's DATA
						// column, instead of a bitmap.
						if (thumbCursor != null && thumbCursor.moveToFirst()) {
							int thumbId = thumbCursor.getInt(cursor.getColumnIndex(MediaStore.Video.Thumbnails._ID));
							imageUriInfo.thumbUri =
									ContentUris.withAppendedId(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbId);
							// 如果没有处理兼容的情况下，就是全路径。
							imageUriInfo.displayName = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogHelper.d("BaseUtils", "queryVideoUriList thumbCursor Exception = " + e);
					} finally {
						closeCursor(thumbCursor);
					}
				}
				// Each row is added whether or not a thumbnail was found; an exception later in
				// the loop leaves the items already added in the returned list.
				list.add(imageUriInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "queryVideoUriList Exception = " + e);
		} finally {
			closeCursor(cursor);
		}

		// The list may be empty or hold only the rows read before a failure.
		return list;
	}

	/**
	 * 查询图片列表。
	 *
	 * sortOrder 例如：MediaStore.Images.Media.DATE_TAKEN + " DESC"
	 *
	 * {@link #queryVideoUriList(String, int, int)}
	 *
	 * @param projection 查询的字段
	 * @param selection 查询条件
	 * @param selectionArgs 查询条件参数
	 * @param sortOrder 排序方式
	 * @return 图片列表
	 */
	public static ArrayList<ImageUriInfo> queryImageUriList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Logs the full call stack on every call, with no debug check.
		LogHelper.d("BaseUtils", "queryImageUriList stack = " + Log.getStackTraceString(new Throwable()));
		Cursor cursor = null;

		ArrayList<ImageUriInfo> list = new ArrayList<>();
		try {
			// All four arguments are passed straight through; a null projection returns every
			// column.
			cursor = AppState.getAppContext()
					.getContentResolver()
					.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							/**
							 * 查询的字段。
							 *
							 * @see MediaStore.MediaColumns#RELATIVE_PATH 不是所有版本都支持，不支持时使用 MediaStore.MediaColumns#DATA
							 */
							projection,
							/**
							 * 查询的条件限制。
							 */
							selection,
							/**
							 * selections args
							 */
							selectionArgs,
							/**
							 * 排序方式。See it {@link #queryVideoUriList(String, int, int)}
							 *
							 * 这里是一样的效果。
							 */
							sortOrder
					);

			if (cursor != null) {
				// Each row must carry _ID, DISPLAY_NAME, BUCKET_DISPLAY_NAME, DATE_ADDED and
				// DATE_MODIFIED, plus RELATIVE_PATH or DATA.
				while (cursor.moveToNext()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
					int id = cursor.getInt(columnIndex);
					ImageUriInfo imageUriInfo = new ImageUriInfo();
					int index;
					// On Q and later RELATIVE_PATH is used when projected (index not -1);
					// short-circuiting skips the lookup entirely before Q, and DATA is used
					// otherwise.
					if (isAndroidQOrLater() && (index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH)) != -1) {
						imageUriInfo.path = cursor.getString(index);
					} else {
						imageUriInfo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					}

					imageUriInfo.imageId = id;
					// The content uri is the external image table uri plus the row id.
					imageUriInfo.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

					imageUriInfo.fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
					imageUriInfo.dirName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
					// DATE_ADDED and DATE_MODIFIED are stored by the media store in seconds, not
					// milliseconds.
					imageUriInfo.addedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));

					/**
					 * @see MediaStore.MediaColumns#DATE_MODIFIED
					 */
					imageUriInfo.modifiedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));

					list.add(imageUriInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "queryImageUriList Exception = " + e);
		} finally {
			closeCursor(cursor);
		}

		// Returns an empty list on failure, or a partial one if a row read threw.
		return list;
	}

	/**
	 * 查询单张图片的信息，没有结果或出错时返回 null。
	 *
	 * @param path 图片 uri
	 * @param selection 查询条件
	 * @param selectionArgs 查询条件参数
	 * @param sortOrder 排序方式
	 * @return 图片信息
	 */
	public static ImageUriInfo queryImageUriInfo(Uri path, String selection, String[] selectionArgs, String sortOrder) {
		LogHelper.d("BaseUtils", "queryImageUriInfo uri = " + path);

		// A null uri returns null without querying.
		if (path == null) return null;

		ImageUriInfo imageUriInfo = new ImageUriInfo();
		Cursor cursor = null;
		try {
			// A null projection asks for every column, so each name read below comes from the
			// provider's full column set.
			cursor = AppState.getAppContext().getContentResolver()
					.query(
							path,
							 null,
							/**
							 * 不传递 bundle。
							 */
							 selection,
							 selectionArgs,
							 sortOrder
					);
			// Only the first row is read.
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
				// On Q and later RELATIVE_PATH is read without the -1 check used in
				// queryImageUriList, relying on the full column set from the null projection.
				if (isAndroidQOrLater()) {
					imageUriInfo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH));
				} else {
					imageUriInfo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				}

				imageUriInfo.imageId = id;
				// The content uri is rebuilt against the external image table from the row id,
				// whichever uri was queried.
				imageUriInfo.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
				imageUriInfo.fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
				imageUriInfo.dirName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
				imageUriInfo.addedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));

				/**
				 * @see MediaStore.MediaColumns#DATE_MODIFIED
				 */
				imageUriInfo.modifiedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));

				return imageUriInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d("BaseUtils", "queryImageUriInfo Exception = " + e);
			// Any exception yields null; finally still closes the cursor.
			return null;
		} finally {
			closeCursor(cursor);
		}

		// Reached when the cursor is null or empty.
		return null;
	}
}
