/*
 * Mirrors the screen through a MediaProjection virtual display into an ImageReader, then
 * rate-limits, time-shifts, converts and delivers each image to the listener as one reused video
 * frame. init creates the handler thread that receives image callbacks, setProjection stores the
 * projection and sizes the frame from the config, start creates the reader and display, stop
 * releases the display and projection, and release ends the handler thread and frees the reader
 * and frame. shouldEncodeFrame keeps delivery near config.frameRate.
 */
package media.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.DisplayMetrics;

import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;
import com.live.oxen.utils.OxenUtils;

import media.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoCapture implements ImageReader.OnImageAvailableListener {

    public Handler handler;
    public HandlerThread handlerThread;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public MediaProjection mediaProjection;
    public OxenConfig config;
    public double lastEncodeTime = 0.0;
    public double lastFrameTime = 0.0;
    public int encodedFrameCount = 0;

    /**
     * Set from the first image so that its timestamp minus this equals startTimeStamp; zero means
     * not yet set.
     */
    public long timeOffset = 0;
    public long startTimeStamp = 0;
    public OxenFrame frame;
    public Context context;

    public AtomicBoolean running = new AtomicBoolean(false);

    public float frameIntervalMs = 0.0f;

    public FrameListener listener;


    public void init(Context context){
        this.context = context;
        handlerThread = new HandlerThread("Thread-Oxen-Video-Capture");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        Process.setThreadPriority(handlerThread.getThreadId(), Process.THREAD_PRIORITY_DISPLAY);
    }

    /**
     * Within a window starting at lastFrameTime, lets through at most the number of elapsed frame
     * intervals plus one, restarting the window after a second. At 30 fps (33.33 ms) with two
     * frames counted, an image 50 ms in gives (int)(50/33.33)+1 = 2 and is dropped, while one at
     * 70 ms gives 3 and passes.
     */
    public final boolean shouldEncodeFrame(long originTimestamp) {
        double timeStamp = originTimestamp / 1000000000.0;
        // Non-positive timestamps and ones earlier than the last encoded frame are rejected.
        if(timeStamp <= 0.0){
            return false;
        }
        if(lastEncodeTime > 0){
            if((timeStamp-lastEncodeTime)*1000.0 < 0){
                return false;
            }
        }
        int encodedTargetCount = -1;
        if(lastEncodeTime > 0){
            // The second accepted image opens the first window instead of being measured against
            // one.
            if(lastFrameTime <= 0){
                lastFrameTime = timeStamp;
            }else{
                double duration = (timeStamp - lastFrameTime) * 1000.0;
                encodedTargetCount = (int)(duration / frameIntervalMs) + 1;
                if(encodedTargetCount > 0 && encodedTargetCount <= encodedFrameCount){
                    return false;
                }
                if(encodedTargetCount > 0 && duration >= 1000.0){
                    lastFrameTime = timeStamp;
                    encodedFrameCount = 0;

                }
            }
        }

        Logger.debug( "OxenVideoCapture _mEncodeZoneFrameCount %d",encodedFrameCount);
        encodedFrameCount++;
        lastEncodeTime = timeStamp;
        return true;
    }

    public void release() {
        running.set(false);
        Logger.info("OxenVideoCapture release - start");
        if (handler != null) {
            // quitSafely lets already-queued callbacks finish before the handler thread ends.
            handler.getLooper().quitSafely();
            handler = null;
        }

        if(imageReader != null){
            imageReader.setOnImageAvailableListener(null,null);
            imageReader.close();
            imageReader = null;
        }
        if(frame != null){
            frame.clear();
            frame = null;
        }
        Logger.info("OxenVideoCapture release - end");
    }

    public void setListener(FrameListener listener){
        this.listener = listener;
    }

    public void setProjection(MediaProjection projection,OxenConfig config) {
        this.mediaProjection = projection;
        configure(config);
    }

    public void configure(OxenConfig config){
        if(config == null)return;
        this.config = config;

        startTimeStamp = config.startTime;
        frameIntervalMs = 1000.0F / config.frameRate;

        // Room for a YUV 4:2:0 frame; at 12 bits per pixel, 1280x720 needs 1,382,400 bytes.
        int frameSize = config.sourceWidth * config.sourceHeight * OxenUtils.getBitsPerPixel(ImageFormat.YUV_420_888) / 8;
        frame = OxenFrame.allocate(frameSize);

        frame.setType(OxenFrame.OxenFrameType.VIDEO);
    }

    /**
     * The WrongConstant lint is suppressed because RGBA_8888 comes from PixelFormat, not
     * ImageFormat.
     */
    @SuppressLint("WrongConstant")
    public void start() {

        // Also relies on handler from init() and config from configure(), both read below.
        if(context == null || mediaProjection == null){
            return;
        }

        Logger.info("OxenVideoCapture start - start");
        running.set(true);

        // At most two images can be held at once, so each acquired image must be closed to free a
        // slot.
        imageReader = ImageReader.newInstance(config.sourceWidth,config.sourceHeight,PixelFormat.RGBA_8888,2);
        imageReader.setOnImageAvailableListener(this,handler);

        // create capture display
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        virtualDisplay = mediaProjection.createVirtualDisplay("Oxen-Capture-Screen",config.sourceWidth,config.sourceHeight,displayMetrics.densityDpi,DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,imageReader.getSurface(),null,handler);
        Logger.info("OxenVideoCapture start - end");

    }

    public void stop() {
        Logger.info("OxenVideoCapture stop - start");
        if(virtualDisplay != null){
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if(mediaProjection != null){
            // Stopping ends the projection, so start() returns early until setProjection supplies
            // a new one.
            mediaProjection.stop();
            mediaProjection = null;
        }
        Logger.info("OxenVideoCapture stop - stop");
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (!running.get()) {
            return;
        }
        // acquireLatestImage drops any older queued image, so a slow callback skips frames instead
        // of falling behind.
        Image image = reader.acquireLatestImage();
        if (image != null) {
            Logger.info("onImageAvailable  image Capture start");
            long timestamp = image.getTimestamp();
            if(timeOffset == 0){
                timeOffset = timestamp - startTimeStamp;
                Logger.debug("onImageAvailable  image Capture currentTimeStamp %d,offset %d, startTimeStamp %d",timestamp,timeOffset,startTimeStamp);
            }
            boolean shouldEncodeFrame = shouldEncodeFrame(timestamp);
            if (shouldEncodeFrame && frame != null && frame.getBuffer() != null && config != null) {
                // Image timestamps are in nanoseconds; subtracting timeOffset places the first
                // image at startTimeStamp.
                long calibratedTimestamp = (timestamp - timeOffset);
                Logger.debug("onImageAvailable  image Capture pts %d",calibratedTimestamp);
                long start = System.currentTimeMillis();
                // nanoseconds to microseconds
                frame.setTimestamp(calibratedTimestamp/1000);
                // Only a successful conversion into frame's buffer reaches the listener, which
                // must finish with frame before reset() readies it for the next image.
                if(OxenUtils.convertImage(image,frame.getBuffer(),config.sourceWidth,config.sourceHeight,config.codecFormat)){
                    Logger.debug("onImageAvailable  image filter  %d",frame.getTimestamp());
                    Logger.debug("onImageAvailable  image convert  time  %d",System.currentTimeMillis() - start);
                    if (listener != null) {
                        listener.onCapturedFrame(frame,config);
                    }
                    if(frame != null){
                        frame.reset();
                    }
                }
            }
            // Closed whether or not the image was delivered, freeing its reader slot.
            image.close();
        }
    }
}
