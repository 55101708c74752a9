package live.home.callback.guide;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.homepage.guide.DefaultGuideManager;
import com.app.homepage.guide.GuideDialog;
import com.app.homepage.guide.IGuideManager;

/**
 * The video surface is ready: the manager is made once (and kept if the surface is made again),
 * takes the surface and plays the next guide.
 */
public class GuideSurfaceCallback implements SurfaceHolder.Callback {
    private final GuideDialog dialog;
    private final SurfaceView surfaceView;

    public GuideSurfaceCallback(GuideDialog dialog, SurfaceView surfaceView) {
        this.dialog = dialog;
        this.surfaceView = surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        IGuideManager manager = GuideDialog.getManager(dialog);
        if (manager == null) {
            manager = GuideDialog.setManager(dialog, new DefaultGuideManager(surfaceView, GuideDialog.getListener(dialog)));
        }
        manager.attachSurface(holder);
        manager.playNext();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
