/*
 * Collects gallery settings in an ImageBrowserConfig through chained setters, then opens
 * LetterGalleryActivity with a scale-up animation from a view. A caller creates a launcher, sets
 * the images and index, and calls open. open hands the config to the activity through a static
 * field before starting it.
 */
package app.letter.gallery.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.gallery.LetterGalleryActivity;
import com.app.letter.view.gallery.model.ImageBrowserConfig;
import com.app.live.uicommon.R;

import java.util.ArrayList;

public class GalleryLauncher {

    public Context context;
    public ImageBrowserConfig config;


    public GalleryLauncher(Context context){
        this.context = context;
        config = new ImageBrowserConfig();
    }

    public static void prepareGallery() {
        LetterGalleryActivity.fadeBackgroundOnInstance();
    }

    /**
     * The animation grows from the view's centre with a zero-size start rectangle; a 200x100 view
     * starts at (100, 50).
     */
    public static void startWithAnimation(Context context, View view, Intent intent) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(
                view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        // Starting an activity from a context that is not an Activity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If the options bundle is rejected, the activity is started without it and, when the
        // context is an Activity, gets the enter animation as a pending transition instead.
        try {
            ContextCompat.startActivity(context, intent, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.browser_enter_anim, 0);
            }
        }
    }

    public static GalleryLauncher create(Context context){
        return new GalleryLauncher(context);
    }

    public GalleryLauncher setIndex(int index){
        config.setPosition(index);
        return this;
    }

    public GalleryLauncher setImages(ArrayList<LetterChatInfo> stringList){
        // Copies the list so that later changes to the caller's list do not reach the config; the
        // elements themselves are shared.
        ArrayList<LetterChatInfo> chatInfoList=new ArrayList<>();
        chatInfoList.addAll(stringList);
        config.setChatInfoList(chatInfoList);
        return this;
    }

    /**
     * Opens the gallery with a scale-up animation; does nothing when there are no images.
     *
     * @param from view the animation starts from
     */
    public void open(View from) {
        if(config.getChatInfoList() == null || config.getChatInfoList().size() <= 0){
            return;
        }
        // Defaults the indicator to the numeric style only when no type was set.
        if(config.getIndicatorType() == null){
            config.setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number);
        }
        // The config travels through this static field rather than the intent, so it has to be
        // assigned before the activity starts.
        LetterGalleryActivity.browserConfig = config;
        Intent intent = new Intent(this.context, LetterGalleryActivity.class);
        startWithAnimation(this.context,from,intent);

    }
}
