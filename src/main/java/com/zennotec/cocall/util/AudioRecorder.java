/*
 * Reads 16-bit microphone frames of up to 160 samples through a single shared AudioRecord and
 * attaches a loudness figure to each frame. Construction probes for a sample rate, format and
 * channel layout that the device accepts, and later re-creations reuse them. startRecording and
 * stopRecording keep a reference count, so the hardware starts on the first start call and is
 * stopped and released when the count returns to zero. readFrame fills the shared buffer and sets
 * lastReadCount, which getAverageAmplitude and getDecibel then use, so the decibel value always
 * describes the frame just read. startRecording, stopRecording and readFrame are synchronized on
 * the instance.
 */
package com.zennotec.cocall.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Process;

import java.util.Vector;

/**
 * 音频录制
 */
public class AudioRecorder extends Thread {
    /**
     * 采样率
     */
    public int sampleRate;
    /**
     * 音频格式
     */
    public short audioFormat;
    /**
     * 通道配置
     */
    public short channelConfig;
    /**
     * 内部音频缓冲区大小
     */
    public int bufferSize = AudioRecord.ERROR_BAD_VALUE;
    /**
     * 录音机
     */
    private AudioRecord recorder;
    /**
     * Frame buffer of 160 samples, reused by every read. readFrame returns this same array, so a
     * caller's frame is overwritten by the next read.
     */
    private short[] buffer;
    /**
     * Number of startRecording calls not yet matched by stopRecording.
     */
    private int activeCount = 0;
    /**
     * Samples placed in buffer by the latest read, which limits the amplitude average to valid
     * data.
     */
    int lastReadCount;

    /**
     * setThreadPriority applies to the thread that runs this constructor, which is the first
     * caller of getInstance2. If no configuration works, the IllegalStateException from
     * initRecorder escapes during class initialization.
     */
    private AudioRecorder() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        initRecorder();
    }

    /**
     * The holder class is initialized only on the first getInstance2 call, and JVM class
     * initialization creates the instance exactly once.
     */
    private static class InstanceHolder {
        private final static AudioRecorder instance = new AudioRecorder();
    }

    public static AudioRecorder getInstance2() {
        return InstanceHolder.instance;
    }

    /**
     * 获取分贝大小
     *
     * @return 分贝大小
     */
    public float getDecibel() {
        // The average is divided by 32767, the 16-bit peak, and converted with 20·log10 plus a
        // constant. An average of 32767 gives log10(1)=0, so the result is about 90.31; an average
        // of 3277 gives about 70.31. A silent frame averages 0, and log10(0) is negative infinity,
        // so the result is negative infinity.
        return (float) (90.30870056f + 20.0 * Math.log10(getAverageAmplitude() / 32767f));
    }

    /**
     * 开始录制
     */
    public synchronized void startRecording() {
        // The recorder is null after the last stopRecording has released it, so a new start call
        // rebuilds it from the remembered configuration.
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            initRecorder();
        }
        // Only the first active caller starts the hardware; later callers just raise the count.
        if (activeCount == 0) {
            recorder.startRecording();
        }
        activeCount++;
    }

    /**
     * 停止录制
     */
    public synchronized void stopRecording() {
        // The recorder is released only when the count reaches zero, and the next startRecording
        // creates a new one.
        activeCount--;
        if (activeCount == 0 && recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 读取帧
     */
    public synchronized Vector<Object> readFrame() {
        if (recorder == null) {
            return null;
        }
        // read returns the number of samples read, at most 160, or a negative error code, which
        // makes readFrame return null.
        lastReadCount = recorder.read(buffer, 0, 160);
        if (lastReadCount <= 0) {
            return null;
        }
        // The vector holds the Integer sample count at index 0, the shared short[] buffer at index
        // 1 and the Float decibel at index 2.
        Vector<Object> vector = new Vector<Object>();
        vector.addElement(lastReadCount);
        vector.addElement(buffer);
        vector.addElement(getDecibel());
        return vector;
    }

    /**
     * 初始化录音机实例
     */
    private void initRecorder() {
        // When an earlier probe has stored positive values in all three fields, those values and
        // the remembered bufferSize are used directly without probing.
        if (sampleRate > 0 && audioFormat > 0 && channelConfig > 0) {
            recorder = new AudioRecord(AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
        } else {
            // The search runs with sample rate as the outer loop, then format, then channel
            // layout. The first combination that has a non-negative minimum buffer size and
            // reaches STATE_INITIALIZED is stored in the fields.
            int[] sampleRates = new int[]
                    {8000, 11025, 16000, 22050, 32000, 44100, 47250, 48000};
            short[] audioFormats = new short[]
                    {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
            short[] channelConfigs = new short[]
                    {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.CHANNEL_CONFIGURATION_STEREO};
            for (int sampleRate : sampleRates) {
                for (short audioFormat : audioFormats) {
                    for (short channelConfig : channelConfigs) {
                        try {
                            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                            // getMinBufferSize returns a negative error code for combinations the
                            // device rejects, so those are skipped.
                            if (bufferSize >= 0) {
                                // buffer size is valid, Sample rate supported
                                // 设置读取的一帧缓冲
                                buffer = new short[160];

                                recorder = new AudioRecord(
                                        AudioSource.MIC, sampleRate,
                                        channelConfig, audioFormat, bufferSize);
                                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                    this.sampleRate = sampleRate;
                                    this.audioFormat = audioFormat;
                                    this.channelConfig = channelConfig;
                                    return;
                                } else {
                                    // A recorder that failed to initialize is released before the
                                    // next combination is tried.
                                    recorder.release();
                                    recorder = null;
                                }
                            }
                        } catch (Exception e) {
                            // 尝试下一组配置
                        }
                    }
                }
            }
            // Reached only when every combination has failed or thrown.
            throw new IllegalStateException(
                    "getInstance() failed : no suitable audio configurations on this device.");
        }
    }

    /**
     * 获取平均振幅
     *
     * @return 平均振幅
     */
    private int getAverageAmplitude() {
        if (recorder == null) {
            initRecorder();
        }
        int total = 0;
        // Mean of the absolute sample values, truncated by integer division. For samples 100 and
        // −300, the total is 400 and the result is 200.
        for (int i = 0; i < lastReadCount; i++) {
            total += Math.abs(buffer[i]);
        }
        return lastReadCount > 0 ? total / lastReadCount : 0;
    }
}
