/*
 * Holds one shared manager for the current short-video generation task and for the listeners that
 * watch it. A GenerateTask begins when start sets its running flag and calls upload. upload builds
 * a VidInfo from the recorder's output file, choosing the subclass from TaskConfig.type, and
 * passes the task itself to VidInfo.uploadVideo as the upload listener. onError and onMessage
 * clear the running flag and report event codes 2 and 1 to the TaskCallback, while snapshot
 * results are posted to the task's Handler. The manager reads progress and status from the current
 * task and replays that task's state to listeners added later.
 */
package com.cmcm.shortvideo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.shortvideo.presenter.NormalVidInfo;
import com.cmcm.shortvideo.presenter.PublishVidInfo;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.cmcm.util.TagMatcher;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoGenerateManager {

    /**
     * Double-checked locking: volatile ensures a thread that sees a non-null value also sees a
     * fully built instance.
     */
    public static volatile ShortVideoGenerateManager mInstance;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static ShortVideoGenerateManager newInstance() {
        if (mInstance == null) {
            synchronized (ShortVideoGenerateManager.class) {
                if (mInstance == null) {
                    mInstance = new ShortVideoGenerateManager();
                }
            }
        }
        return mInstance;
    }

    public interface TaskCallback {
        /**
         * The event code is 1 when sent from onMessage and 2 when sent from onError.
         */
        void onTaskEvent(GenerateTask task, int i);
    }

    public interface CoverCallback {

    }

    public interface OnGenFileListener {
    }

    /**
     * createVidInfo reads type to pick the VidInfo subclass: 1 gives a publish info, 2, 5 or 6
     * give a normal info, and any other value is rejected.
     */
    public static class TaskConfig {
        public int type;

        public static int getType(TaskConfig config) {
            return config.type;
        }
    }

    public static class GenerateTask implements VidInfo.OnUploadListener, ShortVideoGenerateClient.OnSnapshotListener {
        public boolean running;
        public ShortVideoGenerateClient mClient;
        public VidInfo vidInfo;
        public TaskConfig mConfig;
        public TaskCallback callback;
        public int process;
        public int status;
        public UploadBitmap uploadBitmap;
        public Handler mHandler;
        public FeedBO feedBO;

        public String cutTime;
        public List<TagMatcher.Tag> tags;
        public List<TagMatcher.Tag> atUsers;
        public String title;

        public static void startTask(GenerateTask task) {
            task.start();
        }

        public synchronized boolean isRunning() {
            return running;
        }

        /**
         * isRunning and setRunning lock the same monitor, which is reentrant. Two threads calling
         * start together therefore cannot both pass the running check, and the second call returns
         * without uploading.
         */
        public final synchronized void start() {
            if (isRunning()) {
                return;
            }
            setRunning(true);
            // running stays true even when upload returns early because status is below 3.
            upload();
        }

        public synchronized void setRunning(boolean r) {
            running = r;
        }

        @Override
        public void onError(VidInfo.ErrorCode error) {
            // Status 5 marks failure; a listener added later through addTaskListener receives
            // onFailure(2) for this status.
            setStatus(5);
            setRunning(false);
            if (callback != null) {
                callback.onTaskEvent(this, 2);
            }
        }

        public synchronized int getStatus() {
            return status;
        }

        public FeedBO getFeedBO() {
            return feedBO;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public void onMessage(String msg) {
            // Unlike onError, this leaves status unchanged.
            setRunning(false);
            if (callback != null) {
                callback.onTaskEvent(this, 1);
            }
        }

        @Override
        public void onSnapshot(List<String> paths, List<Bitmap> coverBitmap) {
            // The paths and bitmaps are wrapped in one UploadBitmap and delivered to mHandler as
            // what 1. mHandler must be non-null before a snapshot arrives.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = new UploadBitmap(paths, coverBitmap);
            mHandler.sendMessage(msg);
        }

        public int getProcess() {
            return process;
        }

        public UploadBitmap getUploadBitmap() {
            return uploadBitmap;
        }

        public synchronized void setStatus(int status) {
            this.status = status;
        }

        /**
         * Proceeds only once status has reached at least 3: a status of 2 returns at once, while 3
         * or 8 continues. A VidInfo built by an earlier call is reused instead of built again.
         */
        public final synchronized void upload() {
            if (getStatus() < 3) {
                return;
            }
            if (vidInfo == null) {
                this.vidInfo = createVidInfo();
            }
            // createVidInfo returns null when there is no video track, reading fails, or the type
            // is unknown. In that case nothing is uploaded, but the log line still runs.
            if (vidInfo != null) {
                vidInfo.uploadVideo(this);
            }
            Log.d("test", "beginUpload " + Thread.currentThread().getName());
        }

        /**
         * Parses the recorder's output file and fills type, duration, cover, path and dimensions.
         * It stores the result in the vidInfo field as well as returning it.
         */
        public VidInfo createVidInfo() {
            MediaInfoParser infoParser = new MediaInfoParser();
            try {
                infoParser.initDataSource(mClient.getShortVideoRecorder().getMediaRecHelper().getOutputPath());
                if (infoParser.hasVideo()) {
                    // Cleared first so that a file without a usable type ends with null rather
                    // than an older value.
                    vidInfo = null;
                    if (TaskConfig.getType(mConfig) == 1) {
                        vidInfo = new PublishVidInfo();
                        ((PublishVidInfo) vidInfo).title = title;
                        ((PublishVidInfo) vidInfo).tags = tags;
                        ((PublishVidInfo) vidInfo).cut_time = cutTime;
                        ((PublishVidInfo) vidInfo).followTags = atUsers;
                        ((PublishVidInfo) vidInfo).isEnabled = true;
                    } else if (TaskConfig.getType(mConfig) == 2
                            || TaskConfig.getType(mConfig) == 6
                            || TaskConfig.getType(mConfig) == 5) {
                        vidInfo = new NormalVidInfo();
                    } else {
                        // With the check enabled, this exception is caught by the handler below
                        // and reported with the output path, so the method still returns null.
                        if (CommonConflict.mainThreadCheckEnabled) {
                            throw new IllegalArgumentException("type incorrect");
                        }
                        return vidInfo;
                    }
                    vidInfo.setType(TaskConfig.getType(mConfig));
                    // Integer division truncates: a parser value of 15750 gives a duration of 15.
                    vidInfo.duration = (int) (infoParser.getDurations() / 1000);

                    // Only the first snapshot path is used as the cover, and only when it is
                    // non-empty; otherwise coverPath keeps its default.
                    if (uploadBitmap != null && !uploadBitmap.paths.isEmpty() && !TextUtils.isEmpty(uploadBitmap.paths.get(0))) {
                        vidInfo.coverPath = uploadBitmap.paths.get(0);
                    }
                    vidInfo.videoPath = mClient.getShortVideoRecorder().getMediaRecHelper().getOutputPath();
                    // The returned array holds width at index 0 and height at index 1.
                    int[] s = infoParser.getVideoSize(infoParser.getVideoFormat());
                    vidInfo.width = s[0];
                    vidInfo.height = s[1];
                } else {
                    // With no video track, vidInfo stays null and event 203 is reported.
                    ApplicationDelegate.reportEvent(203, 0, "error = " + "no video");
                }

            } catch (IOException e) {
                ApplicationDelegate.getCommonInfo().reportException(e, false);
            } catch (IllegalArgumentException e1) {
                // The caught exception is not reported itself; a new one carrying the output path
                // is reported in its place.
                IllegalArgumentException e2 = new IllegalArgumentException(" outPath = " + mClient.getShortVideoRecorder().getMediaRecHelper().getOutputPath());
                ApplicationDelegate.getCommonInfo().reportException(e2, false);
            }
            return vidInfo;
        }

    }

    /**
     * Pairs snapshot file paths with their bitmaps so the pair can travel in a Parcel or a
     * Message.
     */
    public static class UploadBitmap implements Parcelable {
        public List<String> paths;
        public List<Bitmap> bitmaps;

        public UploadBitmap(List<String> paths, List<Bitmap> bitmaps) {
            this.paths = paths;
            this.bitmaps = bitmaps;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (paths, then bitmaps) must match the read order in the Parcel
            // constructor.
            dest.writeList(paths);
            dest.writeList(bitmaps);
        }

        public UploadBitmap(Parcel in) {
            paths = in.readArrayList(ArrayList.class.getClassLoader());
            bitmaps = in.readArrayList(ArrayList.class.getClassLoader());
        }


        public static final Parcelable.Creator<UploadBitmap> CREATOR = new Parcelable.Creator<UploadBitmap>() {
            @Override
            public UploadBitmap createFromParcel(Parcel source) {
                return new UploadBitmap(source);
            }

            @Override
            public UploadBitmap[] newArray(int size) {
                return new UploadBitmap[size];
            }
        };
    }


    public volatile GenerateTask currentTask;

    public List<OnShortVideoTaskListener> taskListeners = new ArrayList<>();
    public List<OnGenFileListener> genFileListeners;

    /**
     * Returns 0 when no task exists.
     */
    public int getProgress() {
        return currentTask != null ? currentTask.getProcess() : 0;
    }

    /**
     * Returns -1 when no task exists, which differs from every status a task sets.
     */
    public int getTaskStatus() {
        return currentTask != null ? currentTask.getStatus() : -1;
    }

    public void cancelTask() {
        if (currentTask != null) {
            // Only a task still at status 0 makes listeners receive onFailure(3) before the task
            // is passed to startTask. startTask does nothing if the task is already running.
            if (currentTask.getStatus() == 0 && taskListeners != null) {
                for (OnShortVideoTaskListener listener : taskListeners) {
                    listener.onFailure(3);
                }
            }
            GenerateTask.startTask(currentTask);
        }
    }

    /**
     * Creates the list on first use and ignores null. The same listener can be added more than
     * once.
     */
    public void addGenFileListener(OnGenFileListener listener) {
        if (listener == null) {
            return;
        }
        if (genFileListeners == null) {
            genFileListeners = new ArrayList<>();
        }
        genFileListeners.add(listener);
    }

    public void removeGenFileListener(OnGenFileListener listener) {
        if (listener == null) {
            return;
        }
        if (genFileListeners != null) {
            genFileListeners.remove(listener);
        }
    }

    /**
     * taskListeners is created with the manager, so this needs no null check; removing a listener
     * that is absent changes nothing.
     */
    public void removeTaskListener(OnShortVideoTaskListener listener) {
        taskListeners.remove(listener);
    }

    public void addTaskListener(OnShortVideoTaskListener listener) {
        taskListeners.add(listener);
        // Replay the current task state to the newly added listener.
        if (currentTask != null && listener != null) {
            if (currentTask.isRunning()) {
                listener.onTaskUpdate(currentTask);
            }
            // The running check and the status check are independent. A running task at status 8
            // therefore triggers onTaskUpdate twice, then onReady and onFeedReady.
            if (currentTask.getStatus() == 5 || currentTask.getStatus() == 0) {
                listener.onFailure(2);
            } else if (currentTask.getStatus() == 8) {
                listener.onTaskUpdate(currentTask);
                listener.onReady();
                listener.onFeedReady(currentTask.getFeedBO());
            }
        }
    }


    public interface OnPreUploadListener {

    }

    public interface OnShortVideoTaskListener {

        void onTaskUpdate(GenerateTask task);

        void onFailure(int error);

        void onReady();//视频制作完成

        void onFeedReady(FeedBO feedBO);//Feed信息生成完成

    }

    /**
     * Carries an error code and detail string across a Parcel, written as the int first and then
     * the string.
     */
    public static class TaskError implements Parcelable {
        public int error;
        public String detail;

        public TaskError() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.error);
            dest.writeString(this.detail);
        }

        public TaskError(Parcel in) {
            this.error = in.readInt();
            this.detail = in.readString();
        }

        public static final Creator<TaskError> CREATOR = new Creator<TaskError>() {
            @Override
            public TaskError createFromParcel(Parcel source) {
                return new TaskError(source);
            }

            @Override
            public TaskError[] newArray(int size) {
                return new TaskError[size];
            }
        };
    }
}
