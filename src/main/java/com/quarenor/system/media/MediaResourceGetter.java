package com.quarenor.system.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;

/**
 * Reads a recorded video's frame size from its file.
 */
public final class MediaResourceGetter {

	private MediaResourceGetter() {
	}

	/** Never null: a file that can't be read gives an unsuccessful result. */
	public static MediaMetadata extractMediaMetadata(Context context, String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			if (width == null || height == null) {
				return new MediaMetadata(false, 0, 0);
			}
			return new MediaMetadata(true, Integer.parseInt(width), Integer.parseInt(height));
		} catch (RuntimeException e) {
			return new MediaMetadata(false, 0, 0);
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	public static class MediaMetadata {
		private final boolean success;
		private final int width;
		private final int height;

		MediaMetadata(boolean success, int width, int height) {
			this.success = success;
			this.width = width;
			this.height = height;
		}

		public boolean isSuccess() {
			return success;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
