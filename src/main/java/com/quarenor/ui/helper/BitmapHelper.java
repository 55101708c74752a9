/*
 * Wraps one current bitmap and one pending transformation matrix in a fluent builder. A load call
 * decodes or captures a bitmap and resets the matrix; rotate, scale, translate, skew and concat
 * only append to the matrix with post operations, so later calls act after earlier ones; apply
 * bakes the matrix into a new bitmap. The jpeg, png, webp and to-bytes methods then encode
 * whatever bitmap is current. Static justDecodeBounds helpers read image dimensions without
 * decoding pixels, and the sample-size methods turn those dimensions into an inSampleSize for a
 * smaller decode.
 */
package com.quarenor.ui.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.quarenor.system.logging.Timber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapHelper {

	/**
	 * Read only by the load(int) overloads, to reach the app resources.
	 */
	Context context;
	/**
	 * The current bitmap; null before any load, after a failed decode, and after recycle(), in
	 * which case the instance methods that use it throw NullPointerException.
	 */
	private Bitmap bmp;
	/**
	 * Accumulates transformations until apply(); each load overload resets it to identity.
	 */
	private Matrix matrix = new Matrix();

	public BitmapHelper(Context ctx) {
		context = ctx;
	}

	public BitmapHelper load(Bitmap bmp) {
		this.bmp = bmp;
		matrix.reset();
		return this;
	}

	public BitmapHelper load(byte[] data) {
		bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(byte[] data, BitmapFactory.Options opts) {
		bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(String pathName) {
		bmp = BitmapFactory.decodeFile(pathName);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(String pathName, BitmapFactory.Options opts) {
		bmp = BitmapFactory.decodeFile(pathName, opts);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(FileDescriptor fd) {
		bmp = BitmapFactory.decodeFileDescriptor(fd);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(FileDescriptor fd, BitmapFactory.Options opts) {
		bmp = BitmapFactory.decodeFileDescriptor(fd, null, opts);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
		bmp = BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(int id) {
		bmp = BitmapFactory.decodeResource(context.getResources(), id);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(int id, BitmapFactory.Options opts) {
		bmp = BitmapFactory.decodeResource(context.getResources(), id, opts);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(InputStream is) {
		bmp = BitmapFactory.decodeStream(is);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(InputStream is, BitmapFactory.Options opts) {
		bmp = BitmapFactory.decodeStream(is, null, opts);
		matrix.reset();
		return this;
	}

	public BitmapHelper load(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
		bmp = BitmapFactory.decodeStream(is, outPadding, opts);
		matrix.reset();
		return this;
	}

	/**
	 * The view must already have a nonzero width and height, because createBitmap rejects zero
	 * sizes. RGB_565 stores no alpha, so transparent parts of the view are not kept as
	 * transparent.
	 */
	public BitmapHelper load(View view) {
		bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		view.draw(canvas);
		matrix.reset();
		return this;
	}

	/**
	 * With a BitmapDrawable, bmp becomes that drawable's own bitmap, so recycle() on this helper
	 * recycles the bitmap the ImageView is drawing. Any other drawable is captured by drawing the
	 * whole view.
	 */
	public BitmapHelper load(ImageView view) {
		Drawable d = view.getDrawable();
		if (d instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) d).getBitmap();
			matrix.reset();
		} else {
			return load((View) view);
		}
		return this;
	}

	public BitmapFactory.Options setSampleSize(BitmapFactory.Options opts, int maxWidth, int maxHeight) {
		opts.inSampleSize = calcSampleSize(opts, maxWidth, maxHeight);
		return opts;
	}

	/**
	 * Uses the opts outWidth and outHeight, so opts must come from a bounds-only decode. The
	 * division truncates: a 4000x3000 image with maxSize 1500 gives 4000/1500 = 2. A maxSize of 0
	 * throws ArithmeticException.
	 */
	public BitmapFactory.Options setSampleSize(BitmapFactory.Options opts, int maxSize) {
		int maxWH = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = (maxSize < maxWH) ? maxWH / maxSize : 1;
		return opts;
	}

	/**
	 * Turns a megapixel budget into a target size from the file's bounds, as scaleToBelow does.
	 * The sample size itself is then taken from the caller's opts outWidth and outHeight, so opts
	 * must also hold bounds for the same image.
	 */
	public BitmapFactory.Options setSampleSize(BitmapFactory.Options opts, String pathName, int megaPixels) {
		BitmapFactory.Options justBoundsOpts = justDecodeBounds(pathName);
		int ow = justBoundsOpts.outHeight;
		int ox = justBoundsOpts.outWidth;
		double f = (double) ox / (double) ow;
		double size = Math.sqrt(1000000 * megaPixels / f);
		double scale = size / ow;
		int w = (int) (ox * scale);
		int h = (int) size;
		return setSampleSize(opts, w, h);
	}

	public int calcSampleSize(BitmapFactory.Options opts, int maxWidth, int maxHeight) {
		return calcSampleSize(opts.outWidth, opts.outHeight, maxWidth, maxHeight);
	}

	/**
	 * Takes the larger of the two truncated ratios, so the decoded image fits both limits as
	 * closely as an integer factor allows, and never goes below 1. Example: 4000x3000 against
	 * 1000x1000 gives max(4, 3) = 4; 900x700 gives max(0, 0), which is raised to 1.
	 */
	public int calcSampleSize(int originWidth, int originHeight, int maxWidth, int maxHeight) {
		int widthSampleSize = originWidth / maxWidth;
		int heightSampleSize = originHeight / maxHeight;
		return Math.max(Math.max(widthSampleSize, heightSampleSize), 1);
	}

	public BitmapHelper rotate(int degrees) {
		matrix.postRotate(degrees);
		return this;
	}

	public BitmapHelper rotate(int degrees, float px, float py) {
		matrix.postRotate(degrees, px, py);
		return this;
	}

	/**
	 * Only the three pure rotation tags add to the matrix; normal, mirrored, transposed and
	 * missing tags add nothing. Any failure, such as an unreadable file, is logged and the chain
	 * goes on with the matrix unchanged.
	 */
	public BitmapHelper rotateFromExifData(String pathName) {
		try {
			ExifInterface exif = new ExifInterface(pathName);
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.postRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.postRotate(270);
				break;
			}
		} catch (Exception e) {
			Timber.e(e, "Error rotation bitmap with exif data");
		}
		return this;
	}

	/**
	 * Keeps the aspect ratio while making width times height about megaPixels million. Example:
	 * 4000x3000 with 2 gives f = 1.333, a height of sqrt(2,000,000 / 1.333) = 1224.7 and a scale
	 * of 0.408, so the target is 1632x1224. The result only appends a scale to the matrix and does
	 * not resize the bitmap until apply().
	 */
	public BitmapHelper scaleToBelow(int megaPixels) {
		if (bmp == null) {
			throw new RuntimeException("Don't call this before loading an image...");
		}
		int oh = bmp.getHeight();
		int ox = bmp.getWidth();
		double f = (double) ox / (double) oh;
		double size = Math.sqrt(1000000 * megaPixels / f);
		double scale = size / oh;
		int w = (int) (ox * scale);
		int h = (int) size;
		return scaleTo(w, h);
	}

	public BitmapHelper scale(float sx, float sy) {
		matrix.postScale(sx, sy);
		return this;
	}

	public BitmapHelper scale(float sx, float sy, float px, float py) {
		matrix.postScale(sx, sy, px, py);
		return this;
	}

	/**
	 * Scale factors are relative to the current bitmap, not to earlier matrix steps, so a scale
	 * that follows a rotate or another scale does not land on width by height.
	 */
	public BitmapHelper scaleTo(int width, int height) {
		float sx = ((float) width) / ((float) bmp.getWidth());
		float sy = ((float) height) / ((float) bmp.getHeight());
		return scale(sx, sy);
	}

	public BitmapHelper scaleTo(int width, int height, float px, float py) {
		float sx = ((float) width) / ((float) bmp.getWidth());
		float sy = ((float) height) / ((float) bmp.getHeight());
		return scale(sx, sy, px, py);
	}

	public BitmapHelper translate(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		return this;
	}

	public BitmapHelper skew(float kx, float ky) {
		matrix.postSkew(kx, ky);
		return this;
	}

	public BitmapHelper skew(float kx, float ky, float px, float py) {
		matrix.postSkew(kx, ky, px, py);
		return this;
	}

	public BitmapHelper concat(Matrix m) {
		this.matrix.postConcat(m);
		return this;
	}

	/**
	 * Replaces the matrix with the caller's instance, so later post calls and any load reset
	 * change the caller's Matrix object.
	 */
	public BitmapHelper matrix(Matrix m) {
		this.matrix = m;
		return this;
	}

	/**
	 * Creates a new bitmap from the matrix but does not reset the matrix, so calling apply again
	 * transforms the result a second time. The filter flag is true here, so scaled pixels are
	 * smoothed.
	 */
	public BitmapHelper apply() {
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		return this;
	}

	public BitmapHelper apply(boolean filter) {
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, filter);
		return this;
	}

	/**
	 * The source rectangle is cut from the current bitmap before the matrix is applied.
	 */
	public BitmapHelper apply(int x, int y, int width, int height, boolean filter) {
		bmp = Bitmap.createBitmap(bmp, x, y, width, height, matrix, filter);
		return this;
	}

	/**
	 * The stream is closed in a finally block even if compress throws; the boolean result of
	 * compress is not checked.
	 */
	public BitmapHelper jpeg(int quality, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bmp.compress(CompressFormat.JPEG, quality, fos);
		} finally {
			fos.close();
		}
		return this;
	}

	public BitmapHelper jpeg(int quality, OutputStream os) {
		bmp.compress(CompressFormat.JPEG, quality, os);
		return this;
	}

	public BitmapHelper png(File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bmp.compress(CompressFormat.PNG, 100, fos);
		} finally {
			fos.close();
		}
		return this;
	}

	public BitmapHelper png(OutputStream os) {
		bmp.compress(CompressFormat.PNG, 100, os);
		return this;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public BitmapHelper webp(int quality, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bmp.compress(CompressFormat.WEBP, quality, fos);
		} finally {
			fos.close();
		}
		return this;
	}

	public BitmapHelper webp(int quality, OutputStream os) {
		bmp.compress(CompressFormat.WEBP, quality, os);
		return this;
	}

	public byte[] toJpegBytes(int quality) {
		return bitmapToByteArray(bmp, CompressFormat.JPEG, quality);
	}

	public byte[] toPngBytes() {
		return bitmapToByteArray(bmp, CompressFormat.PNG, 100);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public byte[] toWebpBytes(int quality) {
		return bitmapToByteArray(bmp, CompressFormat.WEBP, quality);
	}

	public BitmapHelper recycle() {
		bmp.recycle();
		bmp = null;
		return this;
	}

	public Bitmap get() {
		return bmp;
	}

	/**
	 * Reads the current bitmap, so after apply() this reflects any rotation.
	 */
	public boolean isPortrait() {
		return (bmp.getWidth() < bmp.getHeight()) ? true : false;
	}

	public boolean isLandscape() {
		return (bmp.getWidth() > bmp.getHeight()) ? true : false;
	}

	public boolean isSquare() {
		return (bmp.getWidth() == bmp.getHeight()) ? true : false;
	}

	/**
	 * Compares the pixel count with megaPixels million: 4000x3000 = 12,000,000 is larger than 10,
	 * and a count exactly equal to the budget is not larger.
	 */
	public static boolean isLargerThen(String pathName, int megaPixels) {
		Options opt = justDecodeBounds(pathName);
		int myMegaPixels = opt.outWidth * opt.outHeight;
		return (myMegaPixels > megaPixels * 1000000);
	}

	public static boolean isLargerThen(String pathName, int width, int height) {
		Options opt = justDecodeBounds(pathName);
		return (opt.outHeight >= width && opt.outWidth >= height);
	}

	public static boolean isPortrait(byte[] data) {
		Options opts = justDecodeBounds(data);
		return (opts.outWidth < opts.outHeight) ? true : false;
	}

	public static boolean isLandscape(byte[] data) {
		Options opts = justDecodeBounds(data);
		return (opts.outWidth > opts.outHeight) ? true : false;
	}

	public static boolean isSquare(byte[] data) {
		Options opts = justDecodeBounds(data);
		return (opts.outWidth == opts.outHeight) ? true : false;
	}

	/**
	 * The bounds-only decode returns no bitmap; only the out fields of opts are filled, and
	 * outWidth and outHeight stay at -1 if the data cannot be decoded.
	 */
	public static Options justDecodeBounds(byte[] data) {
		Options opts = createJustDecodeBoundsOptions();
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return opts;
	}

	public static Options justDecodeBounds(String pathName) {
		Options opts = createJustDecodeBoundsOptions();
		BitmapFactory.decodeFile(pathName, opts);
		return opts;
	}

	public static Options justDecodeBounds(FileDescriptor fd) {
		Options opts = createJustDecodeBoundsOptions();
		BitmapFactory.decodeFileDescriptor(fd, null, opts);
		return opts;
	}

	public static Options justDecodeBounds(FileDescriptor fd, Rect outPadding) {
		Options opts = createJustDecodeBoundsOptions();
		BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
		return opts;
	}

	public static Options justDecodeBounds(Resources res, int id) {
		Options opts = createJustDecodeBoundsOptions();
		BitmapFactory.decodeResource(res, id, opts);
		return opts;
	}

	public static Options justDecodeBounds(InputStream is) {
		Options opts = createJustDecodeBoundsOptions();
		BitmapFactory.decodeStream(is, null, opts);
		return opts;
	}

	public static Options justDecodeBounds(InputStream is, Rect outPadding) {
		Options opts = createJustDecodeBoundsOptions();
		BitmapFactory.decodeStream(is, outPadding, opts);
		return opts;
	}

	private static Options createJustDecodeBoundsOptions() {
		Options opts = new Options();
		opts.inJustDecodeBounds = true;
		return opts;
	}

	/**
	 * A ByteArrayOutputStream needs no closing, so the bytes are returned straight from memory.
	 */
	public static byte[] bitmapToByteArray(Bitmap bmp, CompressFormat format, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(format, quality, baos);
		return baos.toByteArray();
	}
}
