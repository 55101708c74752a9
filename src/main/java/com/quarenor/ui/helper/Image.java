/*
 * Loads remote images into ImageViews with Picasso, falling back to a drawable resource when there
 * is no URL. The avatar and photo helpers all end in the three-argument set, which fits and
 * center-crops the image into the view. For Photo and User inputs, getUrlForImageView first picks
 * a thumbnail, small or full URL from the view's width. setBackground instead loads into a Target
 * and sets the bitmap as the view's background, holding each pending Target in a shared set until
 * its load ends.
 */
package com.quarenor.ui.helper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.quarenor.R;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.User;
import com.quarenor.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

public class Image {

    // Picasso holds targets weakly, so background targets are kept here until their load ends.
    private static final Set<Target> backgroundTargets = new HashSet<Target>();

    /**
     * Directly set avatar
     */
    public static void setAvatar(final ImageView view, final User user) {
        // The URL is chosen from the view's width. With no avatar, a null URL is passed on, with
        // the gender's default avatar as the fallback resource.
        if (user.getAvatar() != null) {
            Image.setAvatar(view, getUrlForImageView(view, user.getAvatar()), user.getGender());
        } else {
            setAvatar(view, null, user.getGender());
        }
    }

    /**
     * Shows the avatar, with the gender's default avatar as placeholder
     */
    public static void setAvatar(final ImageView view, final String avatarurl, final String gender) {
        set(view, avatarurl, GenderEnum.getGenderByName(gender).getAvatarResource());
    }

    /**
     * Shows the avatar; an empty url is treated as no avatar and the default placeholder is shown.
     */
    public static void setAvatar(final ImageView view, final String avatarUrl) {
        String url = avatarUrl;
        if (url == null || url.equals("")) {
            url = null;
        }
        set(view, url, 0);
    }

    public static void set(ImageView view, final Photo photo) {
        set(view, getUrlForImageView(view, photo));
    }

    public static void set(final ImageView view, final String url) {
        set(view, url, R.drawable.placeholder_bg);
    }

    public static void set(final ImageView view, final String url, final int stubImageResourceId) {
        int stub = stubImageResourceId;
        // 0 stands for no stub, so callers such as the one-URL setAvatar get the generic
        // placeholder_bg.
        if (stubImageResourceId == 0) {
            stub = R.drawable.placeholder_bg;
        }
        if (StringUtil.isEmpty(url)) {
            // fit() waits until the view is measured and resizes the image to its bounds;
            // centerCrop then fills them and cuts off the overflow.
            Picasso.with(view.getContext()).load(stub).fit().centerCrop().into(view);
        } else {
            Picasso.with(view.getContext()).load(url).fit().centerCrop().into(view);
        }
    }

    public static void setBackground(final ImageView view, final String url) {
        if (StringUtil.isEmpty(url)) {
            view.setBackgroundResource(R.drawable.placeholder_bg);
        } else {
            final Target target = new Target() {


                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    backgroundTargets.remove(this);
                }

                // Left empty, so the view keeps its old background while loading, and also after a
                // failed load.
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    backgroundTargets.remove(this);
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        //noinspection deprecation
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        view.setBackground(new BitmapDrawable(view.getContext().getResources(), bitmap));
                    }
                }
            };
            // Added before into() so the target is still held when Picasso calls back. A load that
            // never calls back leaves it in the set.
            backgroundTargets.add(target);
            Picasso.with(view.getContext()).load(url).into(target);
        }
    }

    private static String getUrlForImageView(ImageView view, Photo photo) {
        // MATCH_PARENT and WRAP_CONTENT are negative, so max picks the measured width, and an
        // unmeasured view gives 0 and gets the full URL. For example, 60 px gives the thumbnail,
        // 120 the small URL and 300 the full one.
        final int width = Math.max(view.getLayoutParams().width, view.getMeasuredWidth());
        if (width > 0 && width <= 75) {
            return photo.getThumbnailUrl();
        }
        if (width > 0 && width <= 180) {
            return photo.getSmallUrl();
        }
        return photo.getFullUrl();
    }
}
