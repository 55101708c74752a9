/*
 * Sets up a two-video gift animation from files located by the bean's zip URL: a vvgift.cfg
 * config, a pair of video paths and a layout path. It also renders a text tip into a bitmap keyed
 * "img4". Each init method returns false on failure and writes an error to the file log. start5
 * calls the inherited prepareAll; on failure it reports status 1 through dispatchStatus, otherwise
 * it runs the given task.
 */
package app.gift.show;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.context.AppState;
import app.download.DownloadUtil;
import app.net.callback.DensityUtil;
import com.torrovex.video.chat.R;
import com.torrovex.video.chat.gift.GiftShowItemBean;

import java.util.ArrayList;
import java.util.List;

public class HighFiveVideoGiftBusiness extends GiftBusiness {
    @Override
    public boolean initMatrix() {
        GiftShowItemBean bean = getBean();
        if (bean == null) {
            GiftLogUtils.writeErrorMsg("HighFiveVideoGiftBusiness", "initFileVVMatrix fail", true);
            return false;
        }
        // The config is the frame source directory for the zip URL plus "vvgift.cfg", and is
        // accepted only if that file exists and is non-empty.
        String cfg = PathHelper.getFrameSrcDir(bean.getZipUrl()) + "vvgift.cfg";
        if (DownloadUtil.getInstance().isFileNonEmpty(cfg)) {
            setCfgPath(cfg);
            return true;
        }
        GiftLogUtils.writeErrorMsg("HighFiveVideoGiftBusiness", "initFileVVMatrix fail", true);
        return false;
    }

    @Override
    public boolean initVideo() {
        GiftShowItemBean item = getBean();
        if (item == null) {
            return false;
        }
        Pair<String, String> videos = PathHelper.getVideoPaths(item.getZipUrl());
        if (videos != null) {
            String mainPath = videos.first;
            String secondPath = videos.second;
            // Both videos must be non-empty files; if either check fails, neither path is set.
            if (DownloadUtil.getInstance().isFileNonEmpty(mainPath)
                    && DownloadUtil.getInstance().isFileNonEmpty(secondPath)) {
                setMainVideoPath(mainPath);
                setSecondVideoPath(secondPath);
                return true;
            }
        }
        GiftLogUtils.writeErrorMsg("HighFiveVideoGiftBusiness", "initFileVideo fail", true);
        return false;
    }

    @Override
    public boolean initLayout() {
        GiftShowItemBean bean = getBean();
        if (bean == null) {
            return false;
        }
        // The layout path is set without checking that the file exists, so this succeeds whenever
        // a bean is present.
        setLayoutPath(PathHelper.getLayoutPath(bean.getZipUrl()));
        return true;
    }

    @Override
    public boolean initImages() {
        GiftShowItemBean bean = getBean();
        if (bean == null) {
            return false;
        }
        ArrayList<LogoInfo> images = new ArrayList<>();
        boolean result = addHighFiveTip(images);
        setImageInfos(images);
        if (!result) {
            GiftLogUtils.writeErrorMsg("HighFiveVideoGiftBusiness", "initImageKeyInfoList fail", true);
        }
        return result;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void start5(Runnable task) {
        GiftShowItemBean bean = getBean();
        if (bean == null) {
            return;
        }
        // On failure the task is never run, and the status is dispatched with codes 1 and 0.
        if (!prepareAll()) {
            GiftLogUtils.writeErrorMsg("HighFiveVideoGiftBusiness", "init fail", true);
            dispatchStatus(bean, 1, 0);
            return;
        }
        GiftLogUtils.writeFileAndDebugMsg("HighFiveVideoGiftBusiness", "init success", true);
        List<LogoInfo> imageInfos = getImageInfos();
        // A list holding exactly one entry gets another tip appended, going from size 1 to 2;
        // lists of size 0 or 2 are left as they are.
        if (imageInfos != null && imageInfos.size() == 1) {
            addHighFiveTip(imageInfos);
        }
        task.run();
    }

    /**
     * Always returns true. getBean() is not null-checked here, so callers must check it first, as
     * initImages and start5 do. The receiver name is formatted into the tip string resource.
     */
    public final boolean addHighFiveTip(List<LogoInfo> images) {
        GiftShowItemBean bean = getBean();
        LogoInfo info = new LogoInfo();
        info.source = LogoInfo.ImageSource.BITMAP;
        info.key = "img4";
        String text = AppState.getApplication().getResources().getString(R.string.live_say_hi_high_five_tip, bean.getReceiverName());
        info.image = renderTipBitmap(text);
        images.add(info);
        return true;
    }

    /**
     * Measures the inflated layout at exactly screen width by 36 dp and lays it out at the origin,
     * so getWidth and getHeight are set before the bitmap is sized. For example, if dpToPx(36)
     * gives 108 on a 1080 px wide screen, the result is a 1080×108 ARGB_8888 bitmap.
     */
    public final Bitmap renderTipBitmap(String text) {
        int screenWidth = DensityUtil.getScreenWidthPx();
        int render_h = DensityUtil.dpToPx(36.0F);
        View view = LayoutInflater.from(AppState.getApplication().getApplicationContext()).inflate(R.layout.layout_high_five, null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(render_h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

}
