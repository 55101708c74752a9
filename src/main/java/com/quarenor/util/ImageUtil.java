package com.quarenor.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarenor.R;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.model.data.User;

/**
 * Allows you to set an automatic placeholder and default placeholder
 * 
 * 
 * 
 */
public class ImageUtil {

	/**
	 * 
	 * @param imageview
	 * @param genderString
	 */
	public static void setImagePlaceHolder(ImageView imageview, String genderString) {

		// convert the string to the correct enum
		GenderEnum gender = GenderEnum.getGenderByName(genderString);

		// the default is the normal placeholder
		int placeholderImgResId = R.drawable.img_placeholder;

		// A gender name that does not resolve keeps the generic placeholder.
		if (gender != null) {
			// get the gender specific resource
			placeholderImgResId = gender.getAvatarResource();
		}

		// apply the current avatar image
		imageview.setImageResource(placeholderImgResId);
	}

	/**
	 * With no URL, the blur drawable takes precedence over the gender placeholder. A null and an
	 * empty URL are treated alike.
	 */
	public static void setAvatar(ImageView imageview, String avatarurl, String gender, boolean isblurred) {
		if (avatarurl == null || avatarurl.length() == 0) {
			// see if we are blurred. If so, set the placeholder
			if (isblurred) {
				imageview.setImageResource(R.drawable.avatar_blur);
			} else {
				// try to set the gender specific drawable
				ImageUtil.setImagePlaceHolder(imageview, gender);
			}
		} else {
			ImageLoader.getInstance().displayImage(avatarurl, imageview);
		}
	}

	public static void setAvatar(ImageView imageview, String avatarurl, String gender) {
		if (avatarurl == null || avatarurl.length() == 0) {
			// try to set the gender specific drawable
			ImageUtil.setImagePlaceHolder(imageview, gender);
		} else {
			ImageLoader.getInstance().displayImage(avatarurl, imageview);
		}
	}

	public static void setAvatarThumbnail(ImageView imageview, User user) {
		// The user must be non-null. With no avatar, the gender placeholder is shown.
		if (user.getAvatar() != null) {
			ImageLoader.getInstance().displayImage(user.getAvatar().getSmallUrl(), imageview);
		} else {
			// try to set the gender specific drawable
			ImageUtil.setImagePlaceHolder(imageview, user.getGender());
		}
	}

	public static void setAvatarFull(ImageView imageview, User user) {
		if (user.getAvatar() != null) {
			// Same as setAvatarThumbnail, but it loads the full-size URL.
			ImageLoader.getInstance().displayImage(user.getAvatar().getFullUrl(), imageview);
		} else {
			// try to set the gender specific drawable
			ImageUtil.setImagePlaceHolder(imageview, user.getGender());
		}
	}

}
