/*
 * Decodes the first audio track of the file at msrcPath into raw PCM and hands each decoded chunk
 * to frame listeners through one reused EncodedFrame. onStart launches DecodeRunnable on its own
 * thread. That thread runs prepare to set up the extractor and decoder, then alternates between
 * feeding compressed samples and draining decoded output. It stops at end of stream or once
 * isWorking turns false, and then calls release. prepare and release are called only from that
 * thread, so the extractor, decoder and buffer arrays are set and cleared there.
 */
package com.ralviria.recordlib.service.model.processor;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Process;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;

import app.common.thread.AppExecutors;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaCodecMp3Encoder extends BaseProcessor implements
        MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private String msrcPath;
    private static final String TAG = "MediaCodecMp3Encoder";
    private MediaCodec mediaDecode;// 解码

    private EncodedFrame mPCMFrame;
    private MediaExtractor mediaExtractor;// 分离
    /**
     * 缓存
     */
    private ByteBuffer[] decodeInputBuffers;
    private ByteBuffer[] decodeOutputBuffers;
    private MediaCodec.BufferInfo decodeBufferInfo;

    /**
     * Stores none of its arguments, so msrcPath and mPCMFrame are left null.
     */
    public MediaCodecMp3Encoder(int channelCount, int sampleRate, int bitRate, String msrcPath, Context context) {
        super(5);

    }

    public MediaCodecMp3Encoder(String msrc) {
        super(5);
        msrcPath = msrc;
        mPCMFrame = new EncodedFrame();

    }


    /**
     * Picks the first track whose MIME type starts with "audio", creates a decoder for that type
     * and configures it with the track's format and no surface. If no such track exists or
     * creation throws, mediaDecode stays null and the method returns before start. That leaves the
     * buffer arrays null, which run treats as the failure signal.
     */
    private void prepare() {
        try {
            mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(msrcPath);
            } catch (Exception e) {
                String err = " 设置文件路径错误" + e.getMessage();

            }
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio")) {
                    mediaExtractor.selectTrack(i);// 选择此音频通道
                    mediaDecode = MediaCodec.createDecoderByType(mime);// 创建Decode解码器
                    mediaDecode.configure(format, null, null, 0);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mediaDecode == null) {
            return;
        }
        mediaDecode.start();// 启动MediaCodec ，等待传入数据
        decodeInputBuffers = mediaDecode.getInputBuffers();// MediaCodec在此ByteBuffer[]中获取输入数据
        decodeOutputBuffers = mediaDecode.getOutputBuffers();// MediaCodec将解码后的数据放到此ByteBuffer[]
        // 以便后续步骤使用
        decodeBufferInfo = new MediaCodec.BufferInfo();// 用于描述解码得到的byte[]数据的相关信息

    }

    /**
     * Stops the decoder before releasing it and nulls both fields, so a second call does nothing.
     */
    private void release() {
        if (mediaDecode != null) {
            mediaDecode.stop();
            mediaDecode.release();
            mediaDecode = null;
        }
        if (mediaExtractor != null) {
            mediaExtractor.release();
            mediaExtractor = null;
        }
    }

    @Override
    public void onStart() {
        AppExecutors.startNamedThreadWithPriority(new DecodeRunnable(), "MediaCodecMp3Encoder_Encode", Process.THREAD_PRIORITY_DEFAULT);
        super.onStart();
    }

    public class DecodeRunnable implements Runnable {

        @Override
        public void run() {
            prepare();
            // 解码器未能创建时不进入解码循环
            if (decodeInputBuffers == null) {
                release();
                return;
            }

            // Once the end-of-stream buffer is queued, this flag stops further feeding while the
            // outer loop keeps draining output.
            boolean inputDone = false;
            while (isWorking()) {
                // Fills at most length − 1 input buffers per pass before draining; with 4 buffers,
                // up to 3 samples are queued. The dequeue with -1 blocks until a buffer is free.
                for (int i = 0; !inputDone && i < decodeInputBuffers.length - 1; i++) {
                    int inputIndex = mediaDecode.dequeueInputBuffer(-1);//获取可用的inputBuffer -1代表一直等待，0表示不需要等待 ，非0表示微妙 表示阻塞操作的超时时间
                    if (inputIndex < 0) {
                        release();
                        return;
                    }
                    ByteBuffer inputBuffer = decodeInputBuffers[inputIndex];//拿到inputBuffer
                    inputBuffer.clear();//清空之前传入inputBuffer内的数据
                    int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);//MediaExtractor读取数据到inputBuffer中
                    if (sampleSize >= 0) {//小于0 代表是已经读取完了，sampleSize是读取完成后 该ByteBuffer的大小
                        mediaDecode.queueInputBuffer(inputIndex, 0, sampleSize, 0, 0);//告诉MediaCodec查询此编号的InputBuffer
                        mediaExtractor.advance();//MediaExtractor移动到下一取样处
                    } else {
                        // Queues an empty buffer flagged end-of-stream so the decoder emits its
                        // remaining output and finally marks a buffer with the same flag.
                        mediaDecode.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    }
                }

                // Any negative result, including format or buffer-set changes, skips the inner
                // loop and goes back to feeding.
                int outputIndex = mediaDecode.dequeueOutputBuffer(decodeBufferInfo, 10000);//同样的流程 这次查询的是 OutputBuffer
                while (outputIndex >= 0) {//基本操作同上
                    //PCM数据就在outputBuffers的[index]中
                    ByteBuffer outputBuffer = decodeOutputBuffers[outputIndex];
                    byte[] outData = new byte[decodeBufferInfo.size];
                    outputBuffer.get(outData);//将ByteBuffer[index]中的数据传入byte[]
                    outputBuffer.clear();//复用这段ByteBuffer
                    // The same EncodedFrame object is refilled and passed to listeners for every
                    // buffer, so its contents change on the next pass.
                    mPCMFrame.update(outData);
                    mPCMFrame.format(mediaDecode.getOutputFormat());
                    mPCMFrame.streamType(Frame.StreamType.AUDIO);

                    notifyFrameListeners(mPCMFrame);
                    // The buffer can be returned right after listeners run because outData already
                    // holds a copy of its bytes.
                    mediaDecode.releaseOutputBuffer(outputIndex, false);
                    // Ends as soon as the decoder marks end of stream, tearing down the codec and
                    // extractor on this thread.
                    if ((decodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        release();
                        return;
                    }
                    outputIndex = mediaDecode.dequeueOutputBuffer(decodeBufferInfo, 10000);//再次获取数据，如果没有数据输出则outputIndex=-1 循环结束
                }
            }
            release();

        }
    }


    /**
     * MediaRecorder errors and info events are ignored.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }
}
