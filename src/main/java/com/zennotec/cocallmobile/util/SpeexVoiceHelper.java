/*
 * Records microphone audio into a Speex-encoded file and plays such files back through a
 * voice-call AudioTrack, from one shared instance. startRecording loops on the calling thread
 * until stopRecording clears recording. Each pass pulls a frame from AudioRecorder, encodes it and
 * writes it. The idle flag makes stop, delete and a new start wait until the file is closed and
 * renamed. playVoice reads the same layout, an int frame length followed by frames of that length,
 * decoding until end of file or stopPlaying, while a proximity listener switches output between
 * speakerphone and earpiece.
 */
package com.zennotec.cocallmobile.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.util.Log;

import com.zennotec.cocall.App;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.AudioRecorder;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocallmobile.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class SpeexVoiceHelper {
    String recordPath;
    /**
     * Cleared by stopRecording to end the capture loop; volatile because start and stop run on
     * different threads.
     */
    volatile boolean recording = false;
    volatile boolean playing = false;
    volatile boolean stopRequested = false;
    /**
     * False from the moment capture begins until the finally block of startRecording has closed
     * and renamed the file, so anyone waiting on it sees the final recordPath.
     */
    volatile boolean idle = true;
    private Speex speexCodec;
    private AudioRecorder audioRecorder;
    private byte[] encodedBuffer = new byte[1024];
    private SoundPool soundPool;
    private static SpeexVoiceHelper instance;
    VolumeListener volumeListener;
    PlaybackFinishListener finishListener;
    /**
     * Together with farFromEar, lets the sensor listener act only when the reading changes between
     * near and far, not on every reading.
     */
    boolean nearEar = false;
    boolean farFromEar = true;
    public boolean inEarpiece = false;

    public interface PlaybackFinishListener {
        void onPlaybackFinished();
    }

    public interface VolumeListener {
        void onVolumeChanged(float volume);
    }


    private SpeexVoiceHelper() {
    }

    public static SpeexVoiceHelper getInstance() {
        if (instance == null) {
            instance = new SpeexVoiceHelper();
        }
        return instance;
    }


    /**
     * Blocks its thread until another thread calls stopRecording, so it cannot be the thread that
     * stops it; synchronized keeps two captures from sharing one recorder and codec.
     */
    public synchronized void startRecording() {
        Log.e("SpeexRecorderUtil", "recordAndSave");
        recording = true;
        // Waits for any previous recording to finish its cleanup before the recorder and codec are
        // reused.
        while (!idle) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        idle = false;
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder.getInstance2();
        }
        audioRecorder.startRecording();
        if (speexCodec == null) {
            speexCodec = new Speex();
            speexCodec.init();
        }
        String strFilePath = AppConstants.recordDir + FileUtils.generateFileName(".spx");
        DataOutputStream dos = FileUtils.createOutputStream(strFilePath);
        try {
            int size = 0;
            while (recording) {
                // readFrame returns the sample count at index 0, the samples at index 1 and a
                // volume level at index 2.
                Vector<Object> buffers = audioRecorder.readFrame();
                int len = (Integer) buffers.elementAt(0);
                short[] shortBuffers = (short[]) buffers.elementAt(1);
                if(volumeListener !=null){
                    volumeListener.onVolumeChanged((Float)buffers.elementAt(2));
                }
                if (len != 0) {
                    int encsize = speexCodec.encode(shortBuffers, 0,
                            encodedBuffer, len);
                    // the frame size of the first encoded frame is written once as the file header
                    if (size == 0) {
                        // Every later frame is written with this first length. For example, a
                        // first encode of 20 bytes gives a file of 4 + 20·n bytes for n frames,
                        // which is the layout playVoice reads back.
                        size = encsize;
                        dos.writeInt(size);
                    }
                    for (int i = 0; i < size; i++) {
                        dos.writeByte(encodedBuffer[i]);

                    }
                }
            }
        } catch (Exception e) {
            Log.i("SpeexRecorderUtil", "record fail for:" + e.getMessage());
        } finally {
            // Stopped once here, also after a failed frame; the stop is counted, so a second call
            // would unbalance it.
            try {
                audioRecorder.stopRecording();
            } catch (Exception e) {
                Log.i("SpeexRecorderUtil", "stop fail for:" + e.getMessage());
            }
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            speexCodec.init();
            // The path returned here, not strFilePath, is what getRecordPath and deleteRecording
            // use.
            recordPath = FileUtils.renameByMd5(strFilePath, AppConstants.recordDir);
            idle = true;
        }
    }

    /**
     * A true isSpeakerOff turns the speakerphone on and restores the voice-call volume saved after
     * the last playback, defaulting to the stream maximum. False routes sound to the earpiece and
     * binds the volume keys to the voice-call stream.
     */
    private void setSpeakerMode(boolean isSpeakerOff, AudioManager am, Activity activity) {
        if (isSpeakerOff) {
            int volume = AppPrefs.getPrefs().getInt("currentVolume", am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
            am.setSpeakerphoneOn(true);
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        } else {
            am.setSpeakerphoneOn(false);
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }


    /**
     * Any headset state other than disconnected, including connecting, counts as connected. An
     * exception, such as from a null adapter on a device without Bluetooth, yields false.
     */
    @SuppressLint("NewApi")
    public boolean isBluetoothConnected() {
        try {
            return BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED;
        } catch (java.lang.Exception e) {
            return false;
        }
    }


    /**
     * Runs on the calling thread until the file ends or stopPlaying is called. It then releases
     * the track, notifies finishListener, unregisters the sensor and plays sound 1.
     */
    public void playVoice(String strPath, Activity activity) {
        inEarpiece = false;
        final AudioManager am = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder.getInstance2();
        }
        int bufSize = AudioTrack.getMinBufferSize(audioRecorder.sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufSize < 0) {
            Log.e("SpeexRecorderUtil", "AudioTrack init failed!");
        }

        final AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                audioRecorder.sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufSize,
                AudioTrack.MODE_STREAM);
        // The speaker is used only when neither a wired nor a Bluetooth headset is present.
        setSpeakerMode(!(am.isWiredHeadsetOn() || isBluetoothConnected()), am, activity);
        SensorManager sm = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
        SensorEventListener sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                float[] its = event.values;

                if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

                    // A reading of 3 or less counts as near the ear and moves output to the
                    // earpiece.
                    if (its[0] <= 3.0) {
                        if(!nearEar){
                            farFromEar =false;
                            nearEar = true;
                            setSpeakerMode(false, am,activity);
                            inEarpiece=true;
                        }
                    } else {
                        if(!farFromEar){
                            farFromEar = true;
                            nearEar = false;
                            setSpeakerMode(! (am.isWiredHeadsetOn() || isBluetoothConnected()), am,activity);
                            inEarpiece=false;
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sm.registerListener(sensorEventListener, sm.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_UI);
        // Holds one encoded frame, so the frame length in the file header must not exceed 65536.
        byte[] buffer = new byte[65536];

        RandomAccessFile dis = FileUtils.openRandomAccessFile(strPath);
        if (speexCodec == null) {
            speexCodec = new Speex();
            speexCodec.init();
        }
        try {
            // The header int is the encoded frame length written by startRecording, used as the
            // byte count for each readFully.
            int version = dis.readInt();
            playing = true;
            stopRequested = false;
            while (playing) {
                if (stopRequested) {
                    break;
                }
                // At end of file readFully throws EOFException, an IOException, which ends the
                // loop through the catch below.
                dis.readFully(buffer, 0, version);
                short[] decsample = new short[160];
                // Each frame decodes to at most 160 samples; only a positive count is written to
                // the track.
                int decsize = speexCodec.decode(buffer, decsample, 160);
                if (decsize > 0) {
                    track.write(decsample, 0, decsize);
                    track.play();
                }
            }
        } catch (IOException e) {
            // reaching the end of the file ends playback
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "play voice error");
        } finally {
            playing = false;
            stopRequested = false;
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            track.stop();
            track.release();
            if(finishListener!=null){
                finishListener.onPlaybackFinished();
            }
            sm.unregisterListener(sensorEventListener);
            // Requires loadSounds to have run, since soundPool is only created there.
            playSound(1);
            speexCodec.init();
            // Saved here so that setSpeakerMode(true, ...) in the next playback restores the
            // volume the user left.
            int currentVolumn = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            AppPrefs.getPrefs().edit().putInt("currentVolume", currentVolumn).commit();
        }

    }

    /**
     * Plays the sound once at full volume on both channels, at rate 2, the SoundPool maximum,
     * which is double speed.
     */
    public void playSound(final int soundId) {
        soundPool.play(soundId,
                1,//left volume
                1,//right volume
                0,//priority
                0, // loop,
                2);
    }


    /**
     * Only the first call creates the pool, with room for 3 simultaneous streams on the voice-call
     * stream; later calls keep the sounds already loaded.
     */
    public void loadSounds(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(3, AudioManager.STREAM_VOICE_CALL, 0);
            soundPool.load(context, R.raw.qrcode_completed, 1);
            soundPool.load(context, R.raw.after_upload_voice, 2);
        }
    }


    public String getRecordPath() {
        return recordPath;
    }

    /**
     * Blocks until the cleanup in startRecording sets idle, so recordPath is final when this
     * returns.
     */
    public void stopRecording() {
        recording = false;
        while (!idle) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recording = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only sets a flag. playVoice checks it before reading each frame, so this returns at once and
     * playback stops after the current frame.
     */
    public void stopPlaying() {
        stopRequested = true;

    }

    /**
     * Waits for a running recording to finish renaming, so the file deleted is the final one.
     */
    public void deleteRecording(){
        while (!idle) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        FileUtils.deleteFile(recordPath);
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setFinishListener(PlaybackFinishListener listener) {

        finishListener = listener;
    }

    public boolean isIdle() {
        return idle;
    }
}
