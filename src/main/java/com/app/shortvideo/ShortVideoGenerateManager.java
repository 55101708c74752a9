/*
 * Turns an edited clip into an encoded short video file and then uploads and publishes it,
 * tracking each job as a GenerateTask held by one shared manager. Callers build a task with
 * createTask and hand it to postTask, which stores it, wires its listeners and starts encoding;
 * uploadTask later makes it the current task, fills in its metadata and starts the upload. Encoder
 * and processor events set the task's state and post messages to a main-thread Handler, which fans
 * them out to the registered GenFileListeners. Upload events come back through the task's
 * VidInfo.UploadListener methods and reach TaskCallbacks only for the current task.
 */
package com.app.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.util.TagMatcher;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.net.callback.BaseUtils;
import app.config.FeatureFlags;
import app.config2.RecorderConfig;

import feed.FeedCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShortVideoGenerateManager {
    /**
     * Created lazily by the first non-null addGenFileListener; while it is null, postTask's relay
     * listener forwards nothing and leaves genSuccess untouched on failure.
     */
    public List<GenFileListener> genFileListeners;
    /**
     * Static and shared by all tasks: postTask and a relayed generation failure clear it, and the
     * handler's success message sets it only when the task has a GenFileListener.
     */
    public static boolean genSuccess;
    /**
     * Created with the manager and never reassigned in this class, so the null checks on it below
     * never skip a loop.
     */
    public List<TaskCallback> taskCallbacks = new ArrayList();
    public static volatile ShortVideoGenerateManager sInstance = null;
    /**
     * A LinkedList created on the first postTask; findTask and removeTask treat null as empty.
     */
    public List<GenerateTask> tasks;
    /**
     * Set by uploadTask; upload events from any other task are never forwarded to the
     * TaskCallbacks.
     */
    public volatile GenerateTask currentTask = null;
    
    /**
     * Double-checked locking on a volatile field, so concurrent first calls still share one
     * instance.
     */
    public static ShortVideoGenerateManager getInstance() {
        if (sInstance == null) {
            synchronized (ShortVideoGenerateManager.class) {
                if (sInstance == null) {
                    sInstance = new ShortVideoGenerateManager();
                }
            }
        }
        
        
        return sInstance;
    }
    
    
    public void addGenFileListener( GenFileListener genFileListener ) {
        if ( genFileListener == null ) {
            return;
        }
        if ( this.genFileListeners == null ) {
            this.genFileListeners = new ArrayList();
        }
        this.genFileListeners.add( genFileListener );
    }
    
    
    /**
     * Replays the current task's situation to the newly added callback. An uploading task gives
     * onTaskChanged; state 5 or 0 gives onTaskStateChanged(2); state 8 gives onTaskChanged,
     * onTaskUploaded and then onTaskPublished with the stored feed, so a screen opened after
     * publishing still sees the result.
     */
    public void addTaskCallback( TaskCallback taskCallback ) {
        this.taskCallbacks.add( taskCallback );
        if ( this.currentTask != null && taskCallback != null ) {
            if ( this.currentTask.isUploadingFlag() ) {
                taskCallback.onTaskChanged( this.currentTask );
            }
            if ( this.currentTask.getState() == 5 || this.currentTask.getState() == 0 ) {
                taskCallback.onTaskStateChanged( 2 );
            } else if ( this.currentTask.getState() == 8 ) {
                taskCallback.onTaskChanged( this.currentTask );
                taskCallback.onTaskUploaded();
                taskCallback.onTaskPublished( this.currentTask.getFeed() );
            }
        }
        
    }
    
    
    /**
     * Returns null when the encoder config could not be built. The returned task has its client
     * and recorder listeners wired but is neither in the task list nor encoding until postTask.
     * vieosrc becomes TaskParams.type, which later picks the VidInfo kind, and videobitrate is
     * kept as quality.
     */
    public GenerateTask createTask( Context context, int audezerocount, int audesamplerate, int vieosrc, int videobitrate,
            int videowidth, int videoheight, int videorotation, String inPath, String musicName, long startTime, long endTime,
            MediaEditHelper mediaPlayer ) {
        // Dereferences mediaPlayer, so a null editor throws here before any parameters are built.
        KewlLiveLogger.log( "asmith", "createTask--" + mediaPlayer.getMediaPlayerController().mVideoPlayMode );
        TaskParams params = new TaskParams( context, audezerocount, audesamplerate, vieosrc, videobitrate,
                videowidth, videoheight, videorotation, inPath, musicName, startTime, endTime, mediaPlayer );
        if ( params.clientConfig == null ) {
            return null;
        }
        GenerateTask task = new GenerateTask( params );
        
        return task;
    }
    
    
    /**
     * Linear search by id; returns null when no task has been posted, the id is null, or nothing
     * matches. A task whose id was never set cannot match, because equals against null is false.
     */
    public synchronized GenerateTask findTask( String taskId ) {
        if ( this.tasks != null && taskId != null ) {
            for ( GenerateTask task : this.tasks ) {
                if ( taskId.equals( task.getTaskId() ) ) {
                    return task;
                }
            }
            return null;
        }
        return null;
    }
    
    
    public int getCurrentProgress() {
        if ( this.currentTask != null ) {
            return this.currentTask.getProgress();
        }
        return 0;
    }
    
    
    /**
     * Returns -1 with no current task, which keeps it apart from state 0 (generation error).
     */
    public int getCurrentState() {
        if ( this.currentTask != null ) {
            return this.currentTask.getState();
        }
        return -1;
    }
    
    
    public boolean isGenSuccess() {
        return genSuccess;
    }
    
    
    /**
     * Has no effect until the singleton exists. Order matters: the task is listed and both
     * listeners are attached before start(), so an early encoder failure already finds a
     * GenFileListener on the task.
     */
    public synchronized void postTask( GenerateTask task ) {
        if ( sInstance == null ) {
            return;
        }
        KewlLiveLogger.log( "jdoe", String.format( "postTask: " ) );
        // Each new job resets the shared flag until its own success message arrives.
        genSuccess = false;
        if ( this.tasks == null ) {
            this.tasks = new LinkedList();
        }
        this.tasks.add( task );
        // Relays upload events: progress, upload complete and publish reach callbacks only for the
        // current task, and both success and upload complete remove the task from the list.
        task.setUploadListener( new UploadListener() {
            @Override
            public void onTaskFailure( ShortVideoGenerateManager.GenerateTask task, int type ) {
                KewlLiveLogger.log( "mroetest", "onFailure errorCode " + type );
                // A failed current task stays listed so resumeUpload can restart it; a failed task
                // that is not current is dropped, which also stops its encoder through removeTask.
                if ( task == ShortVideoGenerateManager.this.currentTask ) {
                    if ( ShortVideoGenerateManager.this.taskCallbacks != null ) {
                        for ( ShortVideoGenerateManager.TaskCallback callback : ShortVideoGenerateManager.this.taskCallbacks ) {
                            callback.onTaskStateChanged( 2 );
                        }
                    }
                } else {
                    ShortVideoGenerateManager.this.removeTask( task );
                }
            }
            
            
            @Override
            public void onTaskProgress( ShortVideoGenerateManager.GenerateTask task, int progress ) {
                KewlLiveLogger.log( "mroetest", "onProgress progress " + progress );
                if ( task == ShortVideoGenerateManager.this.currentTask && ShortVideoGenerateManager.this.taskCallbacks != null ) {
                    for ( ShortVideoGenerateManager.TaskCallback callback : ShortVideoGenerateManager.this.taskCallbacks ) {
                        callback.onTaskProgress( progress );
                    }
                }
            }
            
            
            @Override
            public void onTaskSuccess( final ShortVideoGenerateManager.GenerateTask task, final FeedBO feed ) {
                KewlLiveLogger.log( "mroetest", "onSuccess" );
                // Compared with currentTask rather than list membership, so publishing is still
                // reported after onUploadComplete has already removed the task.
                if ( task == ShortVideoGenerateManager.this.currentTask ) {
                    // Replaces the whole FeedCache content with this feed's id, video url and
                    // cover url.
                    if ( feed.needCache ) {
                        FeedCache.getInstance().clear();
                        FeedCache.getInstance().setFeedId( feed.getFeedId() );
                        FeedCache.getInstance().setVideoUrl( feed.videoUrl );
                        FeedCache.getInstance().setCoverUrl( feed.coverUrl );
                    }
                    // The home page edit runs on the main thread: the first short video entry is
                    // deleted, then this feed is inserted at the front.
                    MainThreadExecutor.post( new Runnable() {
                        @Override
                        public void run() {
                            HomePageDataMgr.getInstance().deleteFirstShortVideo();
                            HomePageDataMgr.getInstance().addFirstShortVideo( "22", feed );
                        }
                    } );
                    if ( ShortVideoGenerateManager.this.taskCallbacks != null ) {
                        for ( ShortVideoGenerateManager.TaskCallback callback : ShortVideoGenerateManager.this.taskCallbacks ) {
                            callback.onTaskPublished( feed );
                        }
                    }
                }
                // Runs for every task, current or not; removeTask also calls stopEncoding on the
                // finished task.
                ShortVideoGenerateManager.this.removeTask( task );
            }
            
            
            @Override
            public void onUploadComplete( ShortVideoGenerateManager.GenerateTask task ) {
                KewlLiveLogger.log( "mroetest", "onUploadComplete " );
                if ( task == ShortVideoGenerateManager.this.currentTask && ShortVideoGenerateManager.this.taskCallbacks != null ) {
                    for ( ShortVideoGenerateManager.TaskCallback callback : ShortVideoGenerateManager.this.taskCallbacks ) {
                        callback.onTaskUploaded();
                    }
                }
                // Triggered by onPublishing (state 7); the task leaves the list here, before the
                // feed arrives in onTaskSuccess.
                ShortVideoGenerateManager.this.removeTask( task );
            }
        } );
        // Fans generation results out to every registered GenFileListener. setGenFileListener
        // replays only states 0 and 3, and a freshly built task is in state 1, so nothing is
        // replayed here.
        task.setGenFileListener( new GenFileListener() {
            @Override
            public void onGenFailure( GenerateTask task, int errorCode, String errorMsg ) {
                if ( ShortVideoGenerateManager.this.genFileListeners != null ) {
                    for ( GenFileListener listener : ShortVideoGenerateManager.this.genFileListeners ) {
                        listener.onGenFailure( task, errorCode, errorMsg );
                    }
                    KewlLiveLogger.log( "jdoe", String.format( "setOnGenFileListener fail: " ) );
                    ShortVideoGenerateManager.genSuccess = false;
                }
            }
            
            
            @Override
            public void onGenSuccess( GenerateTask task ) {
                if ( ShortVideoGenerateManager.this.genFileListeners != null ) {
                    for ( GenFileListener listener : ShortVideoGenerateManager.this.genFileListeners ) {
                        listener.onGenSuccess( task );
                    }
                    KewlLiveLogger.log( "jdoe", String.format( "setOnGenFileListener succeess: " ) );
                }
            }
        } );
        // Sets up the encoder and moves the task to state 2.
        task.start();
    }
    
    
    /**
     * For a task whose generation failed (state 0), callbacks first get state 3. startUpload is
     * called in every case, but its tryUpload acts only once the state is 3 or higher.
     */
    public void resumeUpload() {
        if ( this.currentTask != null ) {
            if ( this.currentTask.getState() == 0 && this.taskCallbacks != null ) {
                for ( TaskCallback callback : this.taskCallbacks ) {
                    callback.onTaskStateChanged( 3 );
                }
            }
            this.currentTask.startUpload();
        }
    }
    
    
    public void removeGenFileListener( GenFileListener genFileListener ) {
        if ( genFileListener == null ) {
            return;
        }
        if ( this.genFileListeners != null ) {
            this.genFileListeners.remove( genFileListener );
        }
    }
    
    
    public void removeTaskCallback( TaskCallback taskCallback ) {
        this.taskCallbacks.remove( taskCallback );
    }
    
    
    /**
     * Stops the task's encoder before removing it, even when the task is not in the list. Returns
     * whether the list held it. The handler's error messages, the upload relay and uploadTask all
     * call it.
     */
    public synchronized boolean removeTask( GenerateTask task ) {
        if ( sInstance == null ) {
            return false;
        }
        if ( this.tasks != null ) {
            task.stopEncoding();
            return this.tasks.remove( task );
        }
        return false;
    }
    
    
    /**
     * Makes the task current and tells every callback before the state is checked. In state 5 (an
     * earlier upload failed) the task leaves the list but the upload still goes ahead. In state 0
     * callbacks get state 3, the task is removed, and no upload starts.
     */
    public void uploadTask( GenerateTask task, String title, List<TagMatcher.Tag> tags, List<TagMatcher.Tag> followTags, float ptopValue,
            boolean shouldSyncPlaza ) {
        if ( task == null ) {
            return;
        }
        this.currentTask = task;
        if ( this.currentTask != null && this.currentTask.getState() == 5 ) {
            removeTask( this.currentTask );
        }
        if ( this.taskCallbacks != null ) {
            for ( TaskCallback callback : this.taskCallbacks ) {
                callback.onTaskChanged( this.currentTask );
            }
        }
        if ( task.getState() == 0 ) {
            if ( this.taskCallbacks != null ) {
                for ( TaskCallback callback2 : this.taskCallbacks ) {
                    callback2.onTaskStateChanged( 3 );
                }
                // Runs whenever taskCallbacks is non-null, which holds for every manager built by
                // this class.
                removeTask( task );
            }
            return;
        }
        // The setters must come before startUpload: createVidInfo copies title, tags, follow tags
        // and description into a PublishVidInfo. tryUpload builds vidInfo only once, so metadata
        // changed after the first attempt does not reach a VidInfo that already exists.
        task.setAutoPublish( shouldSyncPlaza );
        task.setTags( tags );
        task.setCustomTags( followTags );
        task.setTitle( title );
        // ptopValue is stored as text, for example 12.5 becomes "12.5", and ends up as the
        // location of a type 1 upload.
        task.setDescription( String.valueOf( ptopValue ) );
        KewlLiveLogger.log( "jdoecuttime", String.format( "uploadTask: cuttime = %s", String.valueOf( ptopValue ) ) );
        task.startUpload();
    }
    
    /**
     * The int is the TaskError code, or -1 when no error object was recorded, and the string is
     * its message.
     */
    public interface GenFileListener {
        public void onGenFailure( ShortVideoGenerateManager.GenerateTask generateTask, int i, String str );
        
        
        public void onGenSuccess( ShortVideoGenerateManager.GenerateTask generateTask );
    }
    
    /**
     * Receives the parallel url and bitmap lists of a snapshot, either from the main-thread
     * handler or at once from setSnapshotListener.
     */
    public interface SnapshotListener {
        
        public void onSnapshots( List<String> list, List<Bitmap> list2 );
    }
    
    /**
     * onTaskStateChanged receives 2 after an upload failure or when replaying states 5 and 0, and
     * 3 when an upload is requested for a task whose generation failed.
     */
    public interface TaskCallback {
        public void onTaskChanged( GenerateTask generateTask );
        
        
        public void onTaskProgress( int i );
        
        
        public void onTaskPublished( FeedBO feedBO );
        
        
        public void onTaskStateChanged( int i );
        
        
        public void onTaskUploaded();
    }
    
    /**
     * onTaskFailure's int is 2 when it comes from onError and 1 when it comes from onErrorMessage.
     */
    public interface UploadListener {
        public void onTaskFailure( GenerateTask generateTask, int i );
        
        
        public void onTaskProgress( GenerateTask generateTask, int i );
        
        
        public void onTaskSuccess( GenerateTask generateTask, FeedBO feedBO );
        
        
        public void onUploadComplete( GenerateTask generateTask );
    }
    
    /**
     * Carries a failure between components; writeToParcel and the Parcel constructor must keep the
     * same order, code first and message second.
     */
    public static class TaskError implements Parcelable {
        public static final Parcelable.Creator<TaskError> CREATOR = new Parcelable.Creator<TaskError>() {
            @Override
            public TaskError createFromParcel( Parcel src ) {
                return new TaskError( src );
            }
            
            
            @Override
            public TaskError[] newArray( int size ) {
                return new TaskError[size];
            }
        };
        /**
         * A RecorderError ordinal for recorder and encoder failures, or the raw processor error
         * number.
         */
        public int code;
        public String message;
        
        
        public TaskError() {
        }
        
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        
        @Override
        public void writeToParcel( Parcel dest, int flags ) {
            dest.writeInt( this.code );
            dest.writeString( this.message );
        }
        
        
        public TaskError( Parcel source ) {
            this.code = source.readInt();
            this.message = source.readString();
        }
    }
    
    /**
     * Holds the inputs of one generation job together with the encoder config derived from them
     * and from RecorderConfig.
     */
    public static class TaskParams {
        public Context context;
        public int frameCount;
        public int sampleRate;
        public int quality;
        public String inPath;
        public String inFileName;
        public int width;
        public int height;
        public int rotation;
        public MediaEditHelper editHelper;
        public long startTime;
        public long endTime;
        public int type;
        /**
         * Stays null if the builder throws; createTask then returns no task.
         */
        public KsyRecordClientConfig clientConfig;
        
        
        public TaskParams( Context context, int audezerocount, int audesamplerate, int vieosrc, int videobitrate, int videowidth,
                int videoheight, int videorotation, String inPath, String musicName, long startTime, long endTime,
                MediaEditHelper mediaEditor ) {
            this.type = vieosrc;
            this.width = videowidth;
            this.height = videoheight;
            this.rotation = videorotation;
            // A square frame counts as wider. For 1280x720 the caller's size is used as is; for
            // 720x1280 the width and height come from the configured short recording level
            // instead.
            boolean isVideoWider = ( this.width < this.height ) ? false : true;
            KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
            builder.setMode( 2 );
            builder.setVideoProfile( BaseMediaHelper.getQuality( RecorderConfig.getShortRecLevel() ) );
            builder.setVideoWidth( isVideoWider ? videowidth
                    : BaseMediaHelper.getVidWidthConfig( RecorderConfig.getShortRecLevel() ) );
            builder.setVideoHeigh( isVideoWider ? videoheight
                    : BaseMediaHelper.getVidHeightConfig( RecorderConfig.getShortRecLevel() ) );
            builder.setVideoBitRate( RecorderConfig.getShortRecVbr() );
            builder.setVideoFrameRate( RecorderConfig.getShortRecVfr() );
            builder.setVideoKeyframeInterval( RecorderConfig.getShortRecVki() );
            builder.setAudioBitRate( RecorderConfig.getShortRecAbr() );
            builder.setMediaCodecEnabled( true );
            builder.setRotateByCodec( false );
            // A build failure is only printed, which leaves clientConfig null for createTask to
            // detect.
            try {
                this.clientConfig = builder.build();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            this.frameCount = audezerocount;
            this.sampleRate = audesamplerate;
            this.quality = videobitrate;
            this.inPath = inPath;
            this.inFileName = musicName;
            this.startTime = startTime;
            this.endTime = endTime;
            this.context = context;
            this.editHelper = mediaEditor;
            
        }
        
        
        public MediaEditHelper getMediaEditor() {
            return this.editHelper;
        }
    }
    
    /**
     * Holds snapshot url and bitmap lists side by side; the cover path uses the first url.
     */
    public static class UploadBitmap implements Parcelable {
        public static final Parcelable.Creator<UploadBitmap> CREATOR = new Parcelable.Creator<UploadBitmap>() {
            @Override
            public UploadBitmap createFromParcel( Parcel source ) {
                return new UploadBitmap( source );
            }
            
            
            @Override
            public UploadBitmap[] newArray( int size ) {
                return new UploadBitmap[size];
            }
        };
        public List<String> urls;
        public List<Bitmap> bitmaps;
        
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        
        /**
         * The Parcel constructor reads the two lists back in this same order.
         */
        @Override
        public void writeToParcel( Parcel dest, int flags ) {
            dest.writeList( this.urls );
            dest.writeList( this.bitmaps );
        }
        
        
        public UploadBitmap( List<String> urls, List<Bitmap> bitmaps ) {
            this.urls = urls;
            this.bitmaps = bitmaps;
        }
        
        
        public UploadBitmap( Parcel in ) {
            this.urls = in.readArrayList( ArrayList.class.getClassLoader() );
            this.bitmaps = in.readArrayList( ArrayList.class.getClassLoader() );
        }
    }
    
    /**
     * One job from encoding to publishing. State moves from 1 to 2 at start, to 3 when the file is
     * done or 0 on error, then through 6, 7 and 8 during upload, or to 5 on upload failure.
     * Encoder callbacks, the main-thread handler and the upload callbacks all change it, so state,
     * error and the uploading flag are read and written under the task's lock.
     */
    public static class GenerateTask implements VidInfo.UploadListener, ShortVideoGenerateClient.OnSnapshotListener {
        public GenFileListener genFileListener;
        /**
         * Runs on the main looper. Message 1 carries a snapshot, 2 and 3 carry a TaskError, and 4
         * reports a finished file.
         */
        public Handler handler;
        public boolean autoPublish;
        public TaskError error;
        public FeedBO feed;
        public ShortVideoGenerateClient mClient;
        public String description;
        public List<TagMatcher.Tag> mCustomTags;
        public SnapshotListener mSnapshotListener;
        public List<TagMatcher.Tag> mTags;
        public UploadListener mUploadListener;
        public String title;
        public int progress;
        public TaskParams params;
        // 0 error, 1 init, 2 generating, 3 generated, 5 upload failed, 6 uploading, 7 uploaded, 8 published
        public int state;
        public String taskId;
        /**
         * True from startUpload until onPublishing, onSuccess, onError or onErrorMessage;
         * onFileGenFinished reads it to start an upload that was asked for before the file was
         * ready.
         */
        public boolean uploading;
        /**
         * Built lazily by tryUpload and reused for later attempts.
         */
        public VidInfo vidInfo;
        public UploadBitmap uploadBitmap;
        
        
        public GenerateTask( TaskParams params ) {
            this.handler = new Handler( Looper.getMainLooper() ) {
                @Override
                public void handleMessage( Message msg ) {
                    switch ( msg.what ) {
                        case 1:
                            KewlLiveLogger.log( "jdoe", String.format( "handleMessage: " ) );
                            // Stored even with no listener, so setSnapshotListener can replay it
                            // and createVidInfo can take the cover from it.
                            GenerateTask.this.uploadBitmap = (UploadBitmap)msg.obj;
                            KewlLiveLogger.log( "test", "mUploadBitmap " + GenerateTask.this.uploadBitmap );
                            if ( GenerateTask.this.mSnapshotListener != null && GenerateTask.this.uploadBitmap != null ) {
                                KewlLiveLogger.log( "jdoe", String.format( "handleMessage: != null" ) );
                                GenerateTask.this.mSnapshotListener.onSnapshots( GenerateTask.this.uploadBitmap.urls,
                                        GenerateTask.this.uploadBitmap.bitmaps );
                                return;
                            }
                            return;
                        case 2:
                        case 3:
                            // Both error kinds remove the task from the manager, which stops the
                            // encoder, before the failure is reported with the shared TaskError's
                            // code and message.
                            ShortVideoGenerateManager.getInstance().removeTask( GenerateTask.this );
                            if ( GenerateTask.this.genFileListener != null ) {
                                TaskError obj = (TaskError)msg.obj;
                                GenerateTask.this.genFileListener.onGenFailure( GenerateTask.this, obj.code, obj.message );
                                return;
                            }
                            return;
                        case 4:
                            KewlLiveLogger.log( "GenerateManager", " gen file success" );
                            if ( GenerateTask.this.genFileListener != null ) {
                                GenerateTask.this.genFileListener.onGenSuccess( GenerateTask.this );
                                // The shared flag turns true only when a listener exists to hear
                                // the success.
                                ShortVideoGenerateManager.genSuccess = true;
                            }
                            break;
                    }
                }
            };
            this.params = params;
            setState( 1 );
            // The client is given this task's main-thread handler.
            this.mClient = new ShortVideoGenerateClient( params.context,
                    params.width, params.height, params.rotation,
                    params.frameCount, params.sampleRate, params.quality,
                    this.handler );
            
            this.mClient.getShortVideoRecorder().setOnVideoListener( new ShortVideoRecorder.OnVideoListener() {
                @Override
                public void onFileGenFinished() {
                    // Locks the same monitor as startUpload, so the two cannot interleave: either
                    // startUpload runs after state 3 and uploads at once, or it set the flag first
                    // and the upload starts here. Without the lock a request could fall between
                    // the two checks and never start.
                    synchronized ( GenerateTask.this ) {
                        GenerateTask.this.setState( 3 );
                        if ( GenerateTask.this.handler != null ) {
                            GenerateTask.this.handler.sendEmptyMessage( 4 );
                        }
                        if ( GenerateTask.this.uploading ) {
                            GenerateTask.this.tryUpload();
                        }
                        return;
                    }
                }
                
                
                @Override
                public void onFileGenStarted() {
                }
                
                
                @Override
                public void onFileGenError( ShortVideoRecorder.RecorderError error, String detail ) {
                    // Reuses one TaskError per task; the code is the RecorderError ordinal, the
                    // state becomes 0, and message 2 plus event 202 are sent.
                    if ( GenerateTask.this.error == null ) {
                        GenerateTask.this.error = new TaskError();
                    }
                    GenerateTask.this.error.code = error.ordinal();
                    GenerateTask.this.error.message = detail;
                    GenerateTask.this.setState( 0 );
                    GenerateTask.this.setErrorNow( GenerateTask.this.error );
                    if ( GenerateTask.this.handler != null ) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = GenerateTask.this.error;
                        GenerateTask.this.handler.sendMessage( msg );
                    }
                    AppState.reportEvent( 202, 0, "error = " + error.name() + " detail " + detail );
                }
                
                
                @Override
                public void onEncoderSuspended( int idx ) {
                    KewlLiveLogger.log( "GenerateManager", "onEncoderSuspended indexOfSection => " + idx );
                }
                
                
                @Override
                public void onEncoderStarted( int count ) {
                    KewlLiveLogger.log( "GenerateManager", "onEncoderStarted indexOfSection => " + count );
                }
                
                
                @Override
                public void onEncoderFinished() {
                    KewlLiveLogger.log( "GenerateManager", "onEncoderFinished" );
                }
                
                
                @Override
                public void onEncoderError( ShortVideoRecorder.RecorderError error, String detail ) {
                    KewlLiveLogger.log( "GenerateManager", "onEncoderError detail => " + detail );
                    // Same handling as a file error, but posts message 3 and reports event 201.
                    if ( GenerateTask.this.error == null ) {
                        GenerateTask.this.error = new TaskError();
                    }
                    GenerateTask.this.error.code = error.ordinal();
                    GenerateTask.this.error.message = detail;
                    GenerateTask.this.setState( 0 );
                    GenerateTask.this.setErrorNow( GenerateTask.this.error );
                    if ( GenerateTask.this.handler != null ) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = GenerateTask.this.error;
                        GenerateTask.this.handler.sendMessage( msg );
                    }
                    AppState.reportEvent( 201, 0, "error = " + error.name() + " detail " + detail );
                }
            } );
            
            // The config may be null only if the task was built without going through createTask.
            this.mClient.setConfig( params.clientConfig );
            this.mClient.setOnSnapshotListener( this );
            this.mClient.setInPath( BaseUtils.getUriFromFile( params.inPath ),
                    params.inFileName );
            // Edit info from the editor is applied only when one was supplied; start() still needs
            // the editor for its log line.
            if ( params.editHelper != null ) {
                this.mClient.getShortVideoRecorder().setEditVideoInfo( params.editHelper.getEditVideoInfo() );
            }
        }
        
        
        public ShortVideoGenerateClient getClient() {
            return this.mClient;
        }
        
        
        public synchronized int getState() {
            return this.state;
        }
        
        
        public synchronized TaskError getError() {
            return this.error;
        }
        
        
        public String getTitle() {
            return this.title;
        }
        
        
        public UploadBitmap getUploadBitmap() {
            return this.uploadBitmap;
        }
        
        
        public synchronized boolean isUploadingFlag() {
            return this.uploading;
        }
        
        
        /**
         * Replays the stored snapshot at once, on the calling thread, when one has already
         * arrived.
         */
        public void setSnapshotListener( SnapshotListener snapshotListener ) {
            this.mSnapshotListener = snapshotListener;
            if ( !( this.mSnapshotListener == null || this.uploadBitmap == null ) ) {
                this.mSnapshotListener.onSnapshots( this.uploadBitmap.urls, this.uploadBitmap.bitmaps );
            }
        }
        
        
        public void setAutoPublish( boolean autoPublish ) {
            this.autoPublish = autoPublish;
        }
        
        
        public void setFeed( FeedBO feed ) {
            this.feed = feed;
        }
        
        
        public void setTaskId( String taskId ) {
            this.taskId = taskId;
        }
        
        
        /**
         * Replays the current outcome to the new listener: state 0 reports the stored error, or -1
         * with a fixed message when none was stored, and state 3 reports success. In those two
         * states a null listener throws.
         */
        public final void setGenFileListener( GenFileListener genFileListener2 ) {
            this.genFileListener = genFileListener2;
            if ( getState() == 0 ) {
                TaskError error = getError();
                if ( error != null ) {
                    genFileListener2.onGenFailure( this, error.code, error.message );
                } else {
                    genFileListener2.onGenFailure( this, -1, "生成视频失败" );
                }
            } else if ( getState() == 3 ) {
                genFileListener2.onGenSuccess( this );
            }
        }
        
        
        public synchronized void setUploading( boolean uploading ) {
            this.uploading = uploading;
        }
        
        
        public final void setDescription( String description ) {
            this.description = description;
        }
        
        
        public void setCustomTags( List<TagMatcher.Tag> customTags ) {
            this.mCustomTags = customTags;
        }
        
        
        public final void setTags( List<TagMatcher.Tag> tags ) {
            this.mTags = tags;
        }
        
        
        public final void setTitle( String title ) {
            this.title = title;
        }
        
        
        /**
         * Accepts any int with no transition check; the last writer wins.
         */
        public synchronized void setState( int state ) {
            this.state = state;
        }
        
        
        public final void setUploadListener( UploadListener uploadListener ) {
            this.mUploadListener = uploadListener;
        }
        
        
        public synchronized void setErrorNow( TaskError error) {
            this.error = error;
        }
        
        
        /**
         * Does nothing when there is no client. The editor is dereferenced for logging, so a task
         * without one throws here. setUpEncoder receives the clip's start and end times and the
         * editor, and the state becomes 2 once it returns.
         */
        public void start() {
            if ( this.mClient != null ) {
                KewlLiveLogger.log( "test", "start--" + this.params.getMediaEditor().getMediaPlayerController().mVideoPlayMode );
                this.mClient.setUpEncoder( this.params.startTime, this.params.endTime,
                        new Processor.InfoListener() {
                            @Override
                            public void onProcessorQosStats( Processor.QosStats qosStats ) {
                            }
                            
                            
                            @Override
                            public void onProcessorReady() {
                            }
                            
                            
                            @Override
                            public void onProcessorError( int error, String msg ) {
                                // A processor failure takes the error number as the code and posts
                                // message 3, the same path as an encoder error, and reports event
                                // 200.
                                if ( GenerateTask.this.error == null ) {
                                    GenerateTask.this.error = new TaskError();
                                }
                                GenerateTask.this.error.code = error;
                                GenerateTask.this.error.message = msg;
                                GenerateTask.this.setState( 0 );
                                GenerateTask.this.setErrorNow( GenerateTask.this.error );
                                if ( GenerateTask.this.handler != null ) {
                                    Message msg2 = Message.obtain();
                                    msg2.what = 3;
                                    msg2.obj = GenerateTask.this.error;
                                    GenerateTask.this.handler.sendMessage( msg2 );
                                }
                                AppState.reportEvent( 200, 0, "errorCode = " + error + " errorMsg " + msg );
                            }
                            
                            
                            @Override
                            public void onProcessorDestroyed() {
                            }
                            
                            
                            @Override
                            public void onProgress( long curr, long max ) {
                                KewlLiveLogger.log( "GenerateManager", "InfoListener onProgress current " + curr + " max " + max );
                            }
                        }, this.params.getMediaEditor() );
                setState( 2 );
            }
        }
        
        
        /**
         * Called by removeTask, so removing a task always reaches the client.
         */
        public void stopEncoding() {
            if ( this.mClient != null ) {
                this.mClient.stopVideoClient( false );
            }
        }
        
        
        /**
         * Ignored while an upload is in progress. The flag is cleared again by onPublishing,
         * onSuccess, onError and onErrorMessage.
         */
        public final synchronized void startUpload() {
            if ( isUploadingFlag() ) {
                return;
            }
            setUploading( true );
            tryUpload();
        }
        
        
        /**
         * Every progress event sets state 6 again, so a task that failed and is retried goes back
         * to uploading.
         */
        @Override
        public void onProgress( int progress ) {
            this.progress = progress;
            setState( 6 );
            if ( this.mUploadListener != null ) {
                this.mUploadListener.onTaskProgress( this, progress );
            }
        }
        
        
        /**
         * Clearing the flag lets startUpload run again for this task.
         */
        @Override
        public void onPublishing() {
            setUploading( false );
            setState( 7 );
            if ( this.mUploadListener != null ) {
                this.mUploadListener.onUploadComplete( this );
            }
        }
        
        
        @Override
        public void onSuccess( FeedBO feed ) {
            setUploading( false );
            setState( 8 );
            // The feed is stored before the listener runs, so a TaskCallback added later can be
            // replayed with it.
            setFeed( feed );
            if ( this.mUploadListener != null ) {
                this.mUploadListener.onTaskSuccess( this, feed );
            }
            // Local files are deleted only for an auto-published upload that built a VidInfo.
            if ( this.autoPublish && this.vidInfo != null ) {
                this.vidInfo.deleteFiles();
            }
        }
        
        
        /**
         * An upload error sets state 5 and reports failure type 2. onErrorMessage below reports type 1
         * and leaves the state unchanged.
         */
        @Override
        public void onError( VidInfo.ErrorCode error ) {
            setState( 5 );
            setUploading( false );
            if ( this.mUploadListener != null ) {
                this.mUploadListener.onTaskFailure( this, 2 );
            }
        }
        
        
        /**
         * Leaves the state as it was, so a task in state 6 still reads as uploading after this
         * failure.
         */
        @Override
        public void onErrorMessage( String msg ) {
            setUploading( false );
            if ( this.mUploadListener != null ) {
                this.mUploadListener.onTaskFailure( this, 1 );
            }
        }
        
        
        /**
         * Wraps the lists in an UploadBitmap and posts message 1, so listeners get snapshots on
         * the main thread.
         */
        @Override
        public void onSnapshot( List<String> urls, List<Bitmap> bitmaps ) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = new UploadBitmap( urls, bitmaps );
            this.handler.sendMessage( msg );
        }
        
        
        /**
         * Acts only from state 3 upward, which takes in retries from states 5 and 6. Below that
         * nothing happens, and onFileGenFinished calls again if the uploading flag was set.
         * prepareUpload gets this task as its upload listener.
         */
        public final synchronized void tryUpload() {
            if ( getState() >= 3 ) {
                if ( this.vidInfo == null ) {
                    createVidInfo();
                }
                if ( this.vidInfo != null ) {
                    this.vidInfo.prepareUpload( this );
                }
                KewlLiveLogger.log( "test", "beginUpload " + Thread.currentThread().getName() );
            }
        }
        
        
        /**
         * Reads the encoder output file. Type 1 makes a PublishVidInfo carrying the upload
         * metadata; types 2, 5 and 6 make a NormalVidInfo. Any other type throws in debug mode and
         * otherwise returns null. A file with no video only reports event 203 and leaves vidInfo
         * unchanged.
         */
        public VidInfo createVidInfo() {
            MediaInfoParser mediaInfo = new MediaInfoParser();
            try {
                mediaInfo.initDataSource( BaseUtils.getUriFromFile( this.mClient.getShortVideoRecorder().getMediaRecHelper()
                        .getOutputPath() ) );
                if ( mediaInfo.hasVideo() ) {
                    // Cleared first, so an unsupported type outside debug mode returns null
                    // instead of an earlier VidInfo.
                    this.vidInfo = null;
                    if ( this.params.type == 1 ) {
                        PublishVidInfo info = new PublishVidInfo();
                        this.vidInfo = info;
                        info.title = this.title;
                        info.tags = this.mTags;
                        info.location = this.description;
                        info.followTags = this.mCustomTags;
                        info.shouldSyncTags = true;
                    } else if ( this.params.type == 2 || this.params.type == 6
                            || this.params.type == 5 ) {
                        this.vidInfo = new NormalVidInfo();
                    } else if ( FeatureFlags.debugMode ) {
                        // Caught by the IllegalArgumentException handler below, which reports a
                        // new exception that names the output path.
                        throw new IllegalArgumentException( "type incorrect" );
                    } else {
                        return this.vidInfo;
                    }
                    this.vidInfo.setUploadType( this.params.type );
                    // Integer division by 1000, so a duration of 15500 gives 15.
                    this.vidInfo.progressCount = (int)( mediaInfo.getDurations() / 1000L );
                    // The cover is set only from a snapshot whose first url is non-empty;
                    // otherwise coverPath keeps its default.
                    if ( !( this.uploadBitmap == null || this.uploadBitmap.urls.isEmpty() || TextUtils
                            .isEmpty( this.uploadBitmap.urls.get( 0 ) ) ) ) {
                        this.vidInfo.coverPath = this.uploadBitmap.urls.get( 0 );
                    }
                    this.vidInfo.videoPath = this.mClient.getShortVideoRecorder().getMediaRecHelper().getOutputPath();
                    // The two ints from getVideoSize become chunkCount and chunkIndex in that
                    // order.
                    int[] dimen = mediaInfo.getVideoSize( mediaInfo.getVideoFormat() );
                    this.vidInfo.chunkCount = dimen[0];
                    this.vidInfo.chunkIndex = dimen[1];
                } else {
                    AppState.reportEvent( 203, 0, "error = " + "no video" );
                }
            } catch ( IOException e ) {
                AppState.getActions().throwOne( e, false );
            } catch ( IllegalArgumentException e2 ) {
                AppState.getActions().throwOne(
                        new IllegalArgumentException( " outPath = "
                                + this.mClient.getShortVideoRecorder().getMediaRecHelper().getOutputPath() ),
                        false );
            }
            return this.vidInfo;
        }
        
        
        /**
         * Delegates to the client; the task's state and uploading flag are left unchanged.
         */
        public void cancelUpload() {
            if ( this.mClient != null ) {
                this.mClient.cancelUpload();
            }
        }
        
        
        public FeedBO getFeed() {
            return this.feed;
        }
        
        
        public String getTaskId() {
            return this.taskId;
        }
        
        
        public int getProgress() {
            return this.progress;
        }
    }
}
