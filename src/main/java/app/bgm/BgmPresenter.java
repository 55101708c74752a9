/*
 * Manages background music for the video editor: it fetches paged music lists into bgmList,
 * downloads each track as an mp3, converts it to a wav, and registers wav sections or a global
 * track with the edit helper. A track is normally downloaded with downloadBgm, then passed to
 * applyBgm, which sets item.sourceUrl to a wav path that addSectionAtPercent and addGlobalBgm then
 * open. Short previews go through a lazily built SoundPool that starts playing each sound when it
 * finishes loading. Speed-adjusted wav playback runs on a RecordPlayThread that writes SoundTouch
 * output to the shared audioTrack field. After release() nulls editHelper, the file checks report
 * nothing as downloaded.
 */
package app.bgm;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import com.app.appmultilibrary.audio.APPSoundTouch;
import com.app.common.http.HttpManager;
import com.app.live.activity.VideoEditActivity;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.base.SectionConfig;
import com.ralviria.recordlib.service.model.base.SoundEffectSec;
import com.ralviria.recordlib.service.model.processor.AudioFileReader;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.wav.WavFileHeader;
import com.ralviria.recordlib.service.model.wav.WavFileReader;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaFormatHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.common.thread.AppExecutors;
import app.config2.RecorderConfig;
import app.video.api.MusicListRequest;
import app.resource.model.ResourceItem;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Description:
 * 背景音乐管理器
 */
public class BgmPresenter {

    public static final String TAG = "d.g.t0.g.a";
    /**
     * Builds every storage path and receives the sections; each method that uses it checks it for
     * null first, so after release() downloads, conversions and file checks quietly do nothing or
     * return false.
     */
    public MediaEditHelper editHelper;
    public SoundPool soundPool;
    public MediaPlayer mediaPlayer;
    /**
     * Sound/stream id pairs that have started playing in soundPool, kept so stopAllSounds and
     * loadSound can stop and unload them before the next preview.
     */
    public ArrayList<LoadedSound> loadedSounds = new ArrayList<>();
    /**
     * Static, so once fetched it is shared by every instance; volatile lets other threads see the
     * value that initExecutor assigned.
     */
    public static volatile Executor executor;
    //音乐商店缓存
    public List<ResourceItem> bgmList = new ArrayList<>();
    /**
     * Held weakly so a presenter that outlives its screen does not keep the Activity alive;
     * addSectionAtPercent reads it only to find the video length.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Written by initAudioTrack and cleared by the playback thread's finally block only while it
     * still holds that thread's track.
     */
    public AudioTrack audioTrack;
    /**
     * Only the latest playback run is kept; processAudio cancels it before replacing it, and
     * cancelling just lowers its running flag.
     */
    public RecordPlayThread recordPlayThread;
    public int sequence = 1; // 音乐请求列表的页码

    /**
     * The MediaPlayer is created here and only released in release().
     */
    public BgmPresenter(Activity activity, MediaEditHelper editHelper) {
        mediaPlayer = new MediaPlayer();
        activityRef = new WeakReference<>(activity);
        this.editHelper = editHelper;
    }

    /**
     * Replaces the platform path separator so a title cannot add directory levels to the storage
     * path, e.g. "a/b" becomes "a_b" where the separator is '/'. Null or empty titles give "",
     * which then names the mp3 and wav files.
     */
    public final String toSafeFileName(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        return input.replace(File.separatorChar, '_');
    }

    /**
     * Tears down the preview pool, detaches the edit helper, stops any playback loop and frees the
     * player; the presenter cannot download, convert or find files afterwards.
     */
    public void release() {
        if (soundPool != null) {
            // Clearing the load listener first stops a load that completes late from calling play
            // on a pool that is being released.
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
        editHelper = null;
        cancelRecordPlay();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 移除正在编辑的背景音乐
     * （最新的一个背景音乐）
     */
    public void removeLastSoundEffect() {
        if (editHelper != null) {
            editHelper.removeLastSoundEffectSec();
        }
    }

    /**
     * Prepares a downloaded track for editing: a wav already on disk is recorded with the download
     * registry and reported at once; otherwise the mp3 is converted and the callback fires when
     * conversion ends. The callback must be non-null on both branches.
     */
    public void applyBgm(ResourceItem item, ProcessCallback callback) {
        stopAllSounds();
        // A track that is not on disk returns with no callback at all, so callers must not wait
        // for one in that case.
        if (!isDownloaded(item)) {
            return;
        }

        // The wav is checked first because hasWav also sets item.sourceUrl, which the section
        // methods open later.
        if (hasWav(item)) {
            DownloadUtil.getInstance().recordFile(item.key, "Music", item.path);
            callback.onSuccess();
        } else if (hasMp3(item)) {
            // A start of -1 skips the seek in generateWavFile and the positive duration caps how
            // many audio bytes are written; false writes into the track's own music directory.
            generateWavFile(item, callback, -1, 17000000, false);
        }
    }

    /**
     * Stops every preview sound; it calls ensureSoundPool, so calling it also creates the pool if
     * none exists yet.
     */
    public void stopAllSounds() {
        ensureSoundPool();
        if (soundPool != null) {
            // Walking backward lets entries be removed by index without skipping the element that
            // shifts into the freed slot.
            for (int i = loadedSounds.size() - 1; i >= 0; i--) {
                LoadedSound loadedSound = loadedSounds.get(i);
                soundPool.stop(loadedSound.streamId);
                soundPool.unload(loadedSound.soundId);
                loadedSounds.remove(i);
            }
        }
    }

    public void cancelRecordPlay() {
        if (recordPlayThread != null) {
            recordPlayThread.cancel();
        }
    }

    /**
     * Adds a section of this track starting at a fraction of the video. It returns null if the
     * same wav is already placed at the same fraction, or if the wav header cannot be read.
     * item.sourceUrl must already point to a wav, as set by hasWav or generateWavFile.
     */
    public SoundEffectSec addSectionAtPercent(ResourceItem item, float percent) {
        if (isSectionDuplicate(item, percent)) {
            return null;
        }
        // 读取wav文件的头获取参数
        WavFileReader wavFileReader = new WavFileReader();
        boolean opened;
        try {
            opened = wavFileReader.openFile(item.sourceUrl);
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.d(TAG, "addBgmSection\n" + e.getMessage());
            return null;
        }
        if (!opened) {
            return null;
        }

        SoundEffectSec soundEffectSec = new SoundEffectSec();
        soundEffectSec.wavLocalPath = item.sourceUrl;
        soundEffectSec.percentage = percent;
        // The header duration is in seconds, so 12.5 becomes 12500 milliseconds.
        soundEffectSec.duration = (long) (wavFileReader.getWavFileHeader().getDuration() * 1000);
        try {
            wavFileReader.closeFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The start time is only filled in when the host is a VideoEditActivity with a parsed
        // video; it is the video duration scaled by percent, e.g. 60000 × 0.25 = 15000. Otherwise
        // it keeps its default.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null && activity instanceof VideoEditActivity) {
            Mp4InputProcessor inputProcessor = ((VideoEditActivity) activity).getVideoProcessor();
            if (inputProcessor != null) {
                MediaInfoParser mediaInfoParser = inputProcessor.getMediaInfoParser();
                if (mediaInfoParser != null) {
                    soundEffectSec.startTsMs = (long) (mediaInfoParser.getDurations() * percent);
                }
            }
        }

        if (editHelper != null) {
            editHelper.addSoundEffectSec(soundEffectSec);
        }

        return soundEffectSec;
    }

    /**
     * 添加全局音乐
     *
     * @return 音乐段落
     */
    public SoundEffectSec addGlobalBgm(ResourceItem item) {
        WavFileReader wavFileReader = new WavFileReader();
        boolean opened;
        try {
            opened = wavFileReader.openFile(item.sourceUrl);
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.d(TAG, "addBgmSection\n" + e.getMessage());
            return null;
        }
        if (!opened) {
            return null;
        }

        // Unlike a placed section, the global track skips the duplicate check, starts at fraction
        // 0 and never reads the video length.
        SoundEffectSec soundEffectSec = new SoundEffectSec();
        soundEffectSec.isGlobalBgm = true;
        soundEffectSec.wavLocalPath = item.sourceUrl;
        soundEffectSec.percentage = 0;
        soundEffectSec.duration = (long) (wavFileReader.getWavFileHeader().getDuration() * 1000);
        try {
            wavFileReader.closeFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (editHelper != null) {
            editHelper.addGlobalBgm(soundEffectSec);
        }

        return soundEffectSec;
    }

    // 同一首bgm 在同一时刻 不允许多次添加
    public final boolean isSectionDuplicate(ResourceItem item, float percentage) {
        // Without an edit helper there is nothing to compare against, so nothing is treated as a
        // duplicate.
        if (editHelper == null) {
            return false;
        }
        List<SoundEffectSec> soundEffectSecs = editHelper.getSoundEffectSecs();
        for (SoundEffectSec sec : soundEffectSecs) {
            if (TextUtils.equals(item.sourceUrl, sec.wavLocalPath)) {
                // Floats are compared exactly, so 0.25 and 0.2500001 count as different positions.
                if (percentage == sec.percentage) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports onCached when the mp3 or wav is already on disk; otherwise it queues a download into
     * the track's music directory and forwards the download states to the callback. With no edit
     * helper it does nothing and reports nothing.
     */
    public void downloadBgm(ResourceItem item, DownloadCallback callback) {
        if (isDownloaded(item)) {
            if (callback != null) {
                callback.onCached();
            }
            return;
        }
        initExecutor();
        if (editHelper != null) {
            String safeTitle = toSafeFileName(item.title);
            // This path matches the one hasMp3 looks for, so a finished download is later found by
            // isDownloaded.
            item.path = editHelper.genBgmStorageDir(safeTitle) + File.separator + safeTitle + ".mp3";
            File file = new File(item.path);
            // An empty placeholder file is created first; it does not count as downloaded because
            // hasMp3 also requires a non-zero length.
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            DownloadInfo.Builder builder = new DownloadInfo.Builder(item.key);
            builder.setOutputDir(item.path);
            builder.setPriority(3);
            builder.setType("Music");
            DownloadInfo downloadInfo = builder.build();
            // Success and failure are checked before the status codes, so a finished request
            // reports only onComplete or onFailure; the failure message is the error code as text.
            DownloadUtil.getInstance().sendDownloadMessageWithListener(downloadInfo, new DownloadListener() {
                @Override
                public void onRequestUpdated(DownloadRequest request) {
                    if (request.isDownloadSuccess()) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } else if (request.isFinished()) {// 失败
                        if (callback != null) {
                            callback.onFailure(String.valueOf(request.getErrorCode()));
                        }
                    } else {
                        // Status 2 forwards progress and status 1 forwards a start; any other
                        // unfinished status is ignored.
                        if (request.getDownloadStatus() == 2) {
                            if (callback != null) {
                                callback.onProgress(request.getProgress());
                            }
                        } else if (request.getDownloadStatus() == 1) {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据音频文件生成wav文件
     */
    public void generateWavFile(final ResourceItem item, final ProcessCallback callback, final long startTsUs, final long durationUs, boolean isFromAudio) {
        String info = " generateWavFile startTsUs: " + startTsUs + "   durationUs: " + durationUs;
        // start ShortVideoRecorder
        KsyRecordClientConfig config = null;
        // The recorder is configured in mode 2 with the short-recording video settings; only the
        // audio path is fed here, since frames come from the audio reader.
        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
        builder.setMode(2);
        builder.setVideoProfile(BaseMediaHelper.getQuality(RecorderConfig.getShortRecLevel()));
        builder.setVideoWidth(BaseMediaHelper.getVidWidthConfig(RecorderConfig.getShortRecLevel()));
        builder.setVideoHeigh(BaseMediaHelper.getVidHeightConfig(RecorderConfig.getShortRecLevel()));
        builder.setVideoBitRate(RecorderConfig.getShortRecVbr());
        builder.setVideoFrameRate(RecorderConfig.getShortRecVfr());
        builder.setVideoKeyframeInterval(RecorderConfig.getShortRecVki());
        builder.setAudioBitRate(RecorderConfig.getShortRecAbr());
        builder.setMediaCodecEnabled(true);
        builder.setRotateByCodec(false);
        // If the config fails to build, config stays null and is still handed to the recorder.
        try {
            config = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (editHelper != null) {
            long audLength = -1;
            // A positive duration is turned into a byte limit for the frame listener; zero or
            // negative leaves -1, so the whole source is converted.
            if (durationUs > 0) {
                // audio Length by duration
                audLength = WavFileHeader.getAudLenByVidDurationDefault(durationUs);
            }

            // output
            String safeTitle = toSafeFileName(item.title);
            String bgmDir = editHelper.genBgmStorageDir(safeTitle);
            boolean isWavcmplt = true;
            String wavOutputPath;
            // Audio taken from the device library gets a path from the edit helper; a store track
            // writes its wav next to its mp3, where hasWav will find it.
            if (isFromAudio) {
                wavOutputPath = editHelper.genAudioPath("bgm", safeTitle, true);
            } else {
                wavOutputPath = bgmDir + File.separator + safeTitle + ".wav";
            }

            // One recorder and one reader are built per call; the reader pushes decoded frames
            // into the recorder, which writes the wav and reports the outcome through this
            // listener.
            final ShortVideoRecorder shortVideoRecorder = new ShortVideoRecorder(AppState.getApplication(),
                    0, 2, false, isWavcmplt, "", wavOutputPath,
                    true, safeTitle);
            final ShortVideoRecorder finalShortVideoRecorder = shortVideoRecorder;
            shortVideoRecorder.setConfig(config);
            shortVideoRecorder.setOnVideoListener(new ShortVideoRecorder.OnVideoListener() {
                @Override
                public void onFileGenStarted() {

                }

                // On success the item points at the new wav before the caller hears about it, and
                // the listener is then removed so later recorder events cannot call back twice.
                @Override
                public void onFileGenFinished() {
                    // file generated finished!
                    item.sourceUrl = wavOutputPath;
                    callback.onSuccess();
                    finalShortVideoRecorder.setOnVideoListener(null);
                }

                @Override
                public void onFileGenError(ShortVideoRecorder.RecorderError err, String msg) {
                    callback.onError(msg);
                    finalShortVideoRecorder.setOnVideoListener(null);
                }

                @Override
                public void onEncoderStarted(int wh_mask) {
                }

                @Override
                public void onEncoderSuspended(int wh_mask) {

                }

                @Override
                public void onEncoderError(ShortVideoRecorder.RecorderError err, String msg) {
                    callback.onError(msg);
                    finalShortVideoRecorder.setOnVideoListener(null);
                }

                @Override
                public void onEncoderFinished() {

                }
            });

            // A library item reads from its own uri; a downloaded track reads from a uri built
            // from its mp3 path.
            final AudioFileReader audioFileReader = new AudioFileReader(item.uri == null ? BaseUtils.getUriFromFile(item.path) : item.uri);
            final AudioFileReader finalAudioFileReader = audioFileReader;
            audioFileReader.setInfoListener(new Processor.InfoListener() {
                @Override
                public void onProcessorReady() {
                }

                @Override
                public void onProcessorQosStats(Processor.QosStats stats) {

                }

                @Override
                public void onProgress(long position, long duration) {

                }

                // A decode error stops the recorder without generating a file and detaches its
                // listener, so only this error reaches the callback.
                @Override
                public void onProcessorError(int error, String info) {
                    finalShortVideoRecorder.setOnVideoListener(null);
                    finalShortVideoRecorder.stop();
                    callback.onError(info);
                }

                @Override
                public void onProcessorDestroyed() {

                }
            });

            final long finalAudLength = audLength;
            audioFileReader.addFrameListener(new Frame.Listener() {

                // Running count of bytes fed to the recorder; it lives in the listener, so each
                // conversion starts from zero.
                long total = 0;

                @Override
                public void onNewFrame(Frame frame) {
                    String frameInfo = "  BgmPresenter   onNewFrame  frame.timeStamp():" + frame.timeStamp()
                            + "   frame.dataSize: " + frame.dataSize();
                    finalShortVideoRecorder.onNewFrame(frame);

                    total = total + frame.dataSize();
                    String lengthInfo = " :: onNewFrame() audioLen: " + finalAudLength + "    total:" + total;
                    // Once the byte count passes the limit the file is finalized, e.g. a limit of
                    // 1000 with frames of 400 bytes triggers on the third frame at 1200 bytes.
                    // Later frames may still arrive and are fed to the stopped recorder.
                    if (finalAudLength > 0) {
                        if (total > finalAudLength) {
                            finalShortVideoRecorder.stop();
                            finalShortVideoRecorder.genFile();

                            // Clearing the end call keeps endReader from finalizing the same file
                            // a second time when the reader reaches its end.
                            finalAudioFileReader.setReaderCall(null);
                            initExecutor();
                            // The reader is stopped on the executor instead of inside its own
                            // frame callback.
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    finalAudioFileReader.stop();
                                }
                            });
                        }
                    }
                }
            });

            // Called at the end of the source; the last frame is fed before stopping so it is
            // included in the wav.
            audioFileReader.setReaderCall(new AudioFileReader.endCall() {
                @Override
                public void endReader(Frame frame) {

                    String endInfo = " :: endReader() params: frame = [" + frame + "]";
                    finalShortVideoRecorder.onNewFrame(frame);
                    finalShortVideoRecorder.stop();
                    finalShortVideoRecorder.genFile();

                    finalAudioFileReader.setReaderCall(null);
                    initExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            finalAudioFileReader.stop();
                        }
                    });
                }
            });
            // The recorder starts before the reader so it is ready for the first frame.
            finalShortVideoRecorder.start();
            finalAudioFileReader.start();
            // The seek only happens for a positive start; the argument is the start multiplied by
            // 1000.
            if (startTsUs > 0) {
                audioFileReader.seek(startTsUs * 1000);
            }
        }
    }

    /**
     * 获取音乐商店音乐项列表
     */
    public List<ResourceItem> getBgmList() {
        // Returns the live list, so callers see and share later additions from addBgms.
        return bgmList;
    }

    /**
     * 计算可用的bgm资源数量
     */
    public int countAvailable() {
        // Uses isDownloaded, which also sets item.path or item.sourceUrl on each item found on
        // disk.
        int available = 0;
        for (ResourceItem item : bgmList) {
            if (isDownloaded(item)) {
                available++;
            }
        }
        return available;
    }

    /**
     * 填充音乐项
     */
    public final void addBgms(List<ResourceItem> bgms) {
        // Items already present by equals are skipped; new ones get status 1 when their mp3 or wav
        // is on disk and 0 otherwise.
        for (int i = 0; i < bgms.size(); i++) {
            ResourceItem item = bgms.get(i);
            if (!bgmList.contains(item)) {
                if (isDownloaded(item)) {
                    item.status = 1;
                } else {
                    item.status = 0;
                }
                bgmList.add(item);
            }
        }
    }

    /**
     * Builds and starts a streaming AudioTrack from the format and stores it in audioTrack. It
     * returns -1 for an unsupported encoding or channel layout, the minimum buffer size on
     * success, and 0 if creating or starting the track throws.
     */
    public int initAudioTrack(MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int pcmEncoding = MediaFormatHelper.getInteger(format, MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        int channelCount = MediaFormatHelper.getInteger(format, MediaFormat.KEY_CHANNEL_COUNT);
        // A missing mask reads as 0; masks 0 and 1 are then treated as no mask, and the bit count
        // gives the channels a real mask describes.
        int channels = MediaFormatHelper.getInteger(format, MediaFormat.KEY_CHANNEL_MASK, 0);
        boolean isChannelMask = false;
        int channelCountNumber = Integer.bitCount(channels);
        if (channels != 0 && channels != 1) {
            isChannelMask = true;
        }
        int channelConfig;

        if (pcmEncoding != AudioFormat.ENCODING_PCM_16BIT
                && pcmEncoding != AudioFormat.ENCODING_PCM_8BIT
                && pcmEncoding != AudioFormat.ENCODING_PCM_FLOAT) {
            String err = "createInstance: invalid encoding = " + pcmEncoding;
            return -1;
        }

        // When the format gives no channel count, a mask with two bits set supplies 2; with no
        // usable mask the format is rejected.
        if (channelCount < 1) {
            if (isChannelMask) {
                channelCount = channelCountNumber;
            } else {
                return -1;
            }
        }

        if (channelCount > 8) {
            String err = "createInstance: too many channels = " + channelCount;
            return -1;
        }
        // A count and a mask that disagree are rejected, e.g. a count of 2 with a mask of three
        // bits.
        if (isChannelMask && channelCount != channelCountNumber) {
            String err = "createInstance: channels not sure. " + channelCount + " or " + channelCountNumber;
            return -1;
        }

        // Three channels are played as stereo plus front centre. Any other count, including 1,
        // uses mono.
        if (channelCount == 2) {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else if (channelCount == 3) {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
        } else if (channelCount == 4) {
            channelConfig = AudioFormat.CHANNEL_OUT_QUAD;
        } else if (channelCount == 5) {
            channelConfig = 220;
        } else if (channelCount == 6) {
            channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
        } else if (channelCount == 7) {
            channelConfig = 1276;
        } else {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }

        // The track is sized to the platform minimum for this rate, layout and encoding, so the
        // loop's writes block until there is room.
        int bufferSize = 0;
        try {
            // get min buffer size
            bufferSize = AudioTrack.getMinBufferSize(
                    sampleRate,
                    channelConfig,
                    pcmEncoding
            );
            String info = " initAudioTrack bufferSize = " + bufferSize;

            // create audio sink
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    channelConfig,
                    pcmEncoding,
                    bufferSize,
                    AudioTrack.MODE_STREAM
            );

            // start playing...
            audioTrack.play();

            return bufferSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Starts looping playback of a wav at a changed speed on a new named thread, replacing any run
     * already going. duration becomes the start position of the new run. A null path returns
     * without calling back; an unreadable file reports onError.
     */
    public void processAudio(long duration, String outputPath, float rate, ProcessCallback callback) {
        if (outputPath == null) {
            return;
        }

        WavFileReader wavFileReader = new WavFileReader();
        try {
            if (!wavFileReader.openFile(outputPath)) {
                if (callback != null) {
                    callback.onError("error processAudio open failed");
                }
                return;
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError("error processAudio " + e.getMessage());
            }
            return;
        }

        // Bytes per sample come from the header, e.g. 16 bits gives 2, and size the playback
        // buffers.
        int bytesPerSample = wavFileReader.getWavFileHeader().mBitsPerSample / 8;
        // The old run is cancelled before the field is overwritten so it does not keep playing
        // unreachable.
        cancelRecordPlay();
        recordPlayThread = new RecordPlayThread(duration, bytesPerSample, rate, wavFileReader);
        AppExecutors.startNamedThreadWithPriority(recordPlayThread, "recordPlay", 0);
    }


    /**
     * Reads the wav in fixed chunks, changes their tempo with SoundTouch and writes them to its
     * own AudioTrack, looping back to the start at the end of the file until cancel() is called.
     */
    public class RecordPlayThread implements Runnable {
        public AtomicBoolean running = new AtomicBoolean(true);
        public APPSoundTouch soundTouch;
        public AtomicLong position = new AtomicLong();
        public AtomicInteger bytesPerSample = new AtomicInteger();
        public Float speed;
        public WavFileReader wavFileReader = null;


        public RecordPlayThread(long position, int bytesPerSample, float rate, WavFileReader wavFileReader) {
            this.position.addAndGet(position);
            this.bytesPerSample.addAndGet(bytesPerSample);
            this.wavFileReader = wavFileReader;
            // Each recording rate maps to its opposite, slow to fast and fast to slow; any other
            // rate plays at normal speed.
            if (rate == SectionConfig.RecRate.LOW_SPEED.speed) {
                speed = SectionConfig.RecRate.THREE_SPEED.speed;
            } else if (rate == SectionConfig.RecRate.HALF_SPEED.speed) {
                speed = SectionConfig.RecRate.DOUBLE_SPEED.speed;
            } else if (rate == SectionConfig.RecRate.DOUBLE_SPEED.speed) {
                speed = SectionConfig.RecRate.HALF_SPEED.speed;
            } else if (rate == SectionConfig.RecRate.THREE_SPEED.speed) {
                speed = SectionConfig.RecRate.LOW_SPEED.speed;
            } else {
                speed = SectionConfig.RecRate.NORMAL_SPEED.speed;
            }

            String info = "RecordPlayThread====speed" + rate + "-------" + speed;
        }

        /**
         * Only lowers the flag; the loop sees it at its next pass, then stops and releases the
         * track and file in its finally block.
         */
        public void cancel() {
            running.compareAndSet(true, false);
        }

        @Override
        public void run() {
            // Only rate and channel count are set, so initAudioTrack uses its 16-bit default
            // encoding rather than the header's sample size.
            MediaFormat format = new MediaFormat();
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, wavFileReader.getWavFileHeader().mSampleRate);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, wavFileReader.getWavFileHeader().mNumChannel);
            // Header seconds become microseconds, e.g. 8.5 s gives 8500000.
            long total_time = (long) (wavFileReader.getWavFileHeader().getDuration() * 1000 * 1000);
            String timeInfo = "total_time====" + total_time;
            // Each run plays through its own track, so a run that is still ending cannot stop or
            // release the track of the run that replaced it.
            audioTrack = null;
            initAudioTrack(format);
            final AudioTrack track = audioTrack;

            // If no SoundTouch instance is available the run returns at once, without reaching the
            // finally block, so the new track keeps playing silently and the file stays open.
            if (soundTouch == null) {
                soundTouch = APPSoundTouch.getInstance();
            }

            if (soundTouch == null) {
                return;
            }
            soundTouch.setEnabled(true);
            // Each read is 1024 samples' worth of bytes, e.g. 2048 bytes at 2 bytes per sample;
            // out is replaced by whatever process returns.
            final int playSize = bytesPerSample.get() * 1024;
            byte[] data = new byte[playSize];
            byte[] out = new byte[bytesPerSample.get() * 1024];
            try {
                // The start position is divided by 1000 and wrapped into the file, e.g. 25000000
                // against a total of 10000000 seeks to 5000000.
                if (position.get() / 1000 >= total_time) {
                    wavFileReader.seekToPos(position.get() / 1000 % total_time);
                } else {
                    wavFileReader.seekToPos(position.get() / 1000);
                }
                String seekInfo = "seekToPos====" + (position.get() / 1000);
                // Speed is set again on every pass, and a state error from the track or SoundTouch
                // is logged without ending the loop.
                while (running.get()) {
                    String posInfo = "now=====" + wavFileReader.getPosByFrameTime(Integer.MAX_VALUE);
                    try {
                        soundTouch.setSpeed(speed);
                        int readData = wavFileReader.readData(data, 0, playSize);
                        out = soundTouch.process(data, playSize, false);

                        if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            track.write(out, 0, out.length);
                        }
                        // At the end of the file the reader returns to the start, but only while
                        // the track is playing, which makes the playback loop.
                        if (readData == -1) {
                            if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                wavFileReader.seekToPos(0);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block stops and releases this run's track, and clears the shared
                // audioTrack field only while it still holds that track.
                if (track != null) {
                    try {
                        track.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    track.release();
                    if (audioTrack == track) {
                        audioTrack = null;
                    }
                }

                if (wavFileReader != null) {
                    try {
                        wavFileReader.closeFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates the preview pool on first use with room for two streams on the music stream, using
     * the builder from Lollipop on and the older constructor before that.
     */
    public final void ensureSoundPool() {
        if (soundPool != null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }

        // Each sound plays as soon as it finishes loading, at full volume, once and at normal
        // rate; a play that returns stream id 0 is not recorded.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                int streamId = BgmPresenter.this.soundPool.play(sampleId, 1f, 1f, 0, 0, 1f);
                if (streamId != 0) {
                    LoadedSound loadedSound = new LoadedSound();
                    loadedSound.soundId = sampleId;
                    loadedSound.streamId = streamId;
                    loadedSounds.add(loadedSound);
                }
            }
        });
    }

    /**
     * Fetched only when first needed and then kept in the static field.
     */
    public final synchronized void initExecutor() {
        if (executor == null) {
            executor = AppExecutors.getExecutor();
        }
    }

    /**
     * A track counts as downloaded when a non-empty mp3 or wav exists at its derived path.
     */
    public boolean isDownloaded(ResourceItem item) {
        if (item == null) {
            return false;
        }
        // When the mp3 exists, hasWav is not called, so this call may set item.path without
        // setting item.sourceUrl.
        return hasMp3(item) || hasWav(item);
    }

    /**
     * Finding a non-empty mp3 also writes its path into item.path, the field the converter and
     * loadSound read.
     */
    public boolean hasMp3(ResourceItem item) {
        if (item == null) {
            return false;
        }
        if (editHelper == null) {
            return false;
        }
        String safeTitle = toSafeFileName(item.title);
        String path = editHelper.genBgmStorageDir(safeTitle) + File.separator + safeTitle + ".mp3";
        File mp3File = new File(path);
        if (mp3File.exists() && mp3File.length() != 0) {
            item.path = path;
            return true;
        }
        return false;
    }

    /**
     * Finding a non-empty wav also writes its path into item.sourceUrl, the field the section
     * methods open.
     */
    public boolean hasWav(ResourceItem item) {
        if (item == null) {
            return false;
        }
        if (editHelper == null) {
            return false;
        }
        String safeTitle = toSafeFileName(item.title);
        String path = editHelper.genBgmStorageDir(safeTitle) + File.separator + safeTitle + ".wav";
        File wavFile = new File(path);
        if (wavFile.exists() && wavFile.length() != 0) {
            item.sourceUrl = path;
            return true;
        }
        return false;
    }

    /**
     * 请求音乐商店音乐列表
     */
    public void requestBgmList(int page, final ResultCallback callback) {
        // Asks for ten items on the given page, with sequence passed as well; results are merged
        // into bgmList before the caller is told.
        MusicListRequest request = new MusicListRequest(page, sequence, 10, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1) {
                    if (data != null && (data instanceof List<?>)) {
                        List<ResourceItem> items = (List<ResourceItem>) data;
                        if (items.size() > 0) {
                            // sequence advances only when a success returns a non-empty list, so
                            // an empty page leaves it unchanged.
                            sequence++;
                            addBgms(items);
                        }
                    }
                    // response
                    if (callback != null) {
                        callback.onResult(1, null);
                    }
                } else if (code == 2) {
                    if (callback != null) {
                        callback.onResult(2, null);
                    }
                } else if (code == 3) {
                    if (callback != null) {
                        callback.onResult(3, null);
                    }
                } else if (code == 4) {
                    if (callback != null) {
                        callback.onResult(4, null);
                    }
                } else if (code == 5) {
                    if (callback != null) {
                        callback.onResult(5, null);
                    }
                } else if (code == 6) {
                    if (callback != null) {
                        callback.onResult(6, null);
                    }
                } else if (code == 7) {
                    if (callback != null) {
                        callback.onResult(7, null);
                    }
                } else if (code == 8) {
                    if (callback != null) {
                        callback.onResult(8, null);
                    }
                } else if (code == 9) {
                    if (callback != null) {
                        callback.onResult(9, null);
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * 执行异步任务
     */
    public void executeTask(Runnable runnable) {
        // The executor is fetched first because the static field starts out null.
        initExecutor();
        executor.execute(runnable);
    }

    /**
     * Stops and unloads any sound already playing, then loads the item's mp3; playback starts in
     * the load-complete listener set by ensureSoundPool.
     */
    public void loadSound(ResourceItem item) {
        ensureSoundPool();

        if (soundPool != null) {
            for (int i = loadedSounds.size() - 1; i >= 0; i--) {
                LoadedSound loadedSound = loadedSounds.get(i);
                soundPool.stop(loadedSound.streamId);
                soundPool.unload(loadedSound.soundId);
                loadedSounds.remove(i);
            }
            // item.path must be set, as hasMp3 or downloadBgm do.
            soundPool.load(item.path, 1);
        }
    }

    /**
     * soundId comes from the load and streamId from play; both are needed to stop and then unload
     * the sound.
     */
    public static class LoadedSound {
        public int soundId;
        public int streamId;
    }

    /**
     * 音乐商店项列表监听
     */
    public interface BgmListener {

        void onItemAdded(ResourceItem item);

        void onItemRemoved(ResourceItem item);

        void onItemSelected(ResourceItem item);

        void onItemChanged(ResourceItem item);
    }

    /**
     * onSuccess follows a completed conversion or an existing wav; onError receives a message from
     * the recorder, reader or file open.
     */
    public interface ProcessCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Exactly one of onCached, onComplete or onFailure ends a call; onStart and onProgress may
     * come before the last two.
     */
    public interface DownloadCallback {

        void onStart();

        void onProgress(float percentage);

        void onFailure(String error);

        void onCached();

        void onComplete();
    }
}
