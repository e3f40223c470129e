/*
 * Records from the microphone on a background thread. start sets up the recorder and opens
 * rawPath; the thread then reads frames, writes them as little-endian bytes and turns each frame's
 * mean absolute amplitude into a level. The volatile recording flag and level field are shared
 * between that thread and callers. Calls go start, stop, then release: stop clears the flag and
 * waits for the thread, and release frees the native recorder.
 */
package com.library.android.widget.view.inputMethod.softInput;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音：以16位单声道PCM写入rawPath，并按每帧振幅给出当前音量等级（0~10）
 */
public class AudioRecorder {

    public static final int SAMPLE_RATE = 8000;
    public static final int MAX_LEVEL = 10;

    private final Handler levelHandler;
    private final String rawPath;
    private final String mp3Path;

    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Written by start and stop on the caller's thread and polled by the record thread on each
     * loop.
     */
    private volatile boolean recording = false;
    private volatile long level = 0;

    /**
     * @param levelHandler 可为null；不为null时每读一帧发送一次音量等级（what=0，obj=Long）
     * @param rawPath      PCM文件路径
     * @param mp3Path      压缩文件路径
     */
    public AudioRecorder(Handler levelHandler, String rawPath, String mp3Path) {
        this.levelHandler = levelHandler;
        this.rawPath = rawPath;
        this.mp3Path = mp3Path;
    }

    public void start() throws IOException {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A negative result is an error code for an unsupported rate or format, so this fails
        // before any recorder exists.
        if (bufferSize <= 0) {
            throw new IllegalStateException("AudioRecord min buffer size: " + bufferSize);
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // A constructed recorder can still be unusable, so its state is checked and the native
        // object released before throwing.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new IllegalStateException("AudioRecord not initialized");
        }
        final FileOutputStream out = new FileOutputStream(rawPath);
        // bufferSize counts bytes and each sample is a 2-byte short, so for example 640 bytes
        // gives 320 samples.
        final short[] buffer = new short[bufferSize / 2];
        audioRecord.startRecording();
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = new byte[buffer.length * 2];
                try {
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read < 0) {
                            // 读取出错（录音设备不可用），结束录音
                            break;
                        }
                        if (read == 0) {
                            // Zero samples means no data yet; the short sleep avoids a busy loop.
                            Thread.sleep(10);
                            continue;
                        }
                        long sum = 0;
                        for (int i = 0; i < read; i++) {
                            sum += Math.abs(buffer[i]);
                            // Low byte first: sample 0x1234 is written as 0x34, then 0x12.
                            bytes[i * 2] = (byte) (buffer[i] & 0xff);
                            bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                        }
                        out.write(bytes, 0, read * 2);
                        updateLevel(sum / read);
                    }
                } catch (IOException e) {
                    recording = false;
                } catch (InterruptedException e) {
                    recording = false;
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // 已写入的数据保留
                    }
                }
            }
        }, "AudioRecorder");
        recordThread.start();
    }

    private void updateLevel(long averageAmplitude) {
        // 平均振幅按分贝折算为0~10级（约每6dB一级）
        long newLevel = 0;
        // Skipping zero avoids log10(0). Example: a mean of 32767 gives 60 dB, level 10; 328 gives
        // about 20 dB, and 20/6 rounds to 3; 32 gives about -0.2 dB, level 0.
        if (averageAmplitude > 0) {
            double db = 20 * Math.log10(averageAmplitude / 32767d) + 60;
            newLevel = Math.max(0, Math.min(MAX_LEVEL, Math.round(db / 6)));
        }
        level = newLevel;
        if (levelHandler != null) {
            levelHandler.obtainMessage(0, Long.valueOf(newLevel)).sendToTarget();
        }
    }

    public void stop() {
        recording = false;
        if (recordThread != null) {
            try {
                // Waits up to one second for the loop to see the cleared flag and close the file.
                recordThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        // Checking the recording state first means a repeated stop, or one after a failed start,
        // skips audioRecord.stop().
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        level = 0;
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * 当前音量等级（0~10），录音视图每一级画一格
     */
    public long getDuration() {
        return level;
    }

    public String getRawPath() {
        return rawPath;
    }

    public String getMp3Path() {
        return mp3Path;
    }
}
