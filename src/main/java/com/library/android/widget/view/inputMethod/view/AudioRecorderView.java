/*
 * Runs a voice recording for a SoftInputFragment: beginRecordingWithPopup shows a full-screen
 * popup and starts an AudioRecorder writing timestamped files in the media cache directory, and
 * finishRecording stops it, dismisses the popup and returns a duration. While recording, two
 * Handlers repeat: a countdown every 1000 ms starting from the soft_countdown_from string
 * resource, and a decibel-list refresh every 200 ms. The duration is the start value minus the
 * remaining countdown, not a value read from the recorder. checkRecordPermission starts a recorder
 * without popup or ticks and stops it 200 ms later. showCancelHint and hideCancelHint toggle a
 * flag that finishRecording uses to zero the result.
 */
package com.library.android.widget.view.inputMethod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.config2.CachePaths;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.uri.ScreenUtils;
import com.library.android.widget.view.inputMethod.softInput.AudioRecorder;
import com.library.android.widget.view.inputMethod.softInput.SoftInputFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 语音录制动画及提示
 * <p/>
 */
public class AudioRecorderView extends View {

    private BasicActivity activity;
    private SoftInputFragment softInputHelper;

    AudioRecorder recorder;
    private PopupWindow popupWindow;

    /**
     * True only between a successful recorder.start and stopRecorder; stopRecorder checks it
     * before touching the recorder.
     */
    private boolean recording = false;
    /**
     * Set by showCancelHint, cleared by hideCancelHint and at the start of each
     * beginRecordingWithPopup.
     */
    private boolean cancelled = false;

    private Button counterButton = null;
    private TextView cancelTipView;

    private LinearLayout cancelLayout = null;
    private LinearLayout imageLayout = null;
    private ListView decibelListView = null;

    /**
     * Counts down one per tick from the resource start value; stopRecorder turns it into elapsed
     * time.
     */
    private int countdown = 0;

    // 滑动撤销录音的力度
    private int strengthOfSliding = 10;

    public int getStrengthOfSliding() {
        return strengthOfSliding;
    }

    /**
     * The value is only stored and returned here; nothing else in this class reads it.
     */
    public void setStrengthOfSliding(int strengthOfSliding) {
        this.strengthOfSliding = strengthOfSliding;
    }

    public AudioRecorderView(SoftInputFragment helper) {
        super(helper.getBasicActivity());
        this.softInputHelper = helper;
        activity = helper.getBasicActivity();
    }

    /**
     * 录音权限监测
     */
    public void checkRecordPermission() {
        // 开启录音
        startRecorder(true);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 开始录音，并弹出框
     */
    public String beginRecordingWithPopup() {
        // Resetting the flag keeps a cancel from an earlier session from zeroing this one; the
        // popup comes before the recorder because it assigns the views the countdown tick and
        // cancel hints change.
        cancelled = false;
        showPopup();
        // Returns the .raw source path, which is still returned when starting fails and
        // onAudioInitError has been called.
        return startRecorder(false);
    }

    /**
     * 取消录音，并返回录音结果
     *
     * @param isRelease boolean
     * @return 音频时长
     */
    public int finishRecording(boolean isRelease) {
        int duration = stopRecorder(false);
        dismissPopup();

        if (isRelease) {
            // On release, a cancelled session or one under 1 returns 0; with a start value of 60
            // and the countdown at 57 the result is 3.
            if (cancelled || duration < 1) {
                duration = 0;
            }
        } else {
            // Without release, onAudioRecorded gets the full start value, while the measured
            // duration is still returned.
            softInputHelper.onAudioRecorded(Integer.valueOf(getResources().getString(R.string.soft_countdown_from)));
        }

        return duration;
    }

    public void showCancelHint() {
        // Layouts are swapped only while more than 10 remain; below 10 the counter button has
        // taken over, and at exactly 10 neither branch runs.
        if (countdown > 10) {
            imageLayout.setAlpha(0.0f);
            cancelLayout.setAlpha(1.0f);
        }

        // Needs showPopup to have run, since cancelTipView is only assigned there.
        cancelTipView.setVisibility(VISIBLE);
        cancelled = true;
    }

    public void hideCancelHint() {
        cancelled = false;
        cancelTipView.setVisibility(GONE);

        if (countdown > 10) {
            imageLayout.setAlpha(1.0f);
            cancelLayout.setAlpha(0.0f);
        }
    }

    /**
     * 弹出录音控制弹窗
     */
    @SuppressLint("InflateParams")
    private void showPopup() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popwin_soft_audio, null);

        counterButton = (Button) popupView.findViewById(R.id.audioImageCounter);
        cancelLayout = (LinearLayout) popupView.findViewById(R.id.audioImageCancel);
        imageLayout = (LinearLayout) popupView.findViewById(R.id.audioImageLayout);
        cancelTipView = (TextView) popupView.findViewById(R.id.releaseUpToCancel);
        decibelListView = (ListView) popupView.findViewById(R.id.decibelProgressBar);

        // The list starts empty; updateDecibelList fills it.
        DecibelAdapter adapter = new DecibelAdapter(softInputHelper.getBasicActivity(), 0, new ArrayList<String>());
        decibelListView.setAdapter(adapter);

        popupWindow = new PopupWindow(popupView);
        // Focusable, not dismissed by outside touches, and sized to the full screen at 0,0 of the
        // decor view, so it covers the activity while recording.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ScreenUtils.getScreenWidth(activity));
        popupWindow.setHeight(ScreenUtils.getScreenHeight(activity));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 移除录音控制弹窗
     */
    private void dismissPopup() {
        // The null check lets finishRecording run even if no popup was ever shown.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 开始录音
     */
    private String startRecorder(final boolean isCheckPermission) {
        // 检测重复开启录音流程，并防护性关闭上次录音
        if (isRecording()) {
            // A running recorder is stopped before the field is replaced with a new one.
            stopRecorder(isCheckPermission);
        }

        // The start value is parsed from a string resource outside the try, so a non-numeric value
        // throws NumberFormatException to the caller.
        countdown = Integer.valueOf(getResources().getString(R.string.soft_countdown_from));
        File cacheDir = FileUtils.getDiskCacheDir(activity, CachePaths.mediasDir);

        StringBuilder sourceFile = new StringBuilder(cacheDir.getAbsolutePath());
        // Each name uses its own Date call, so the .raw and .mp3 timestamps can differ by a
        // millisecond.
        sourceFile.append("/").append(new Date().getTime()).append(".raw");

        StringBuilder aacFile = new StringBuilder(cacheDir.getAbsolutePath());
        aacFile.append("/").append(new Date().getTime()).append(".mp3");

        try {
            recorder = new AudioRecorder(null, sourceFile.toString(), aacFile.toString());
            recorder.start();

            recording = true;

            if (isCheckPermission) {
                // For the permission check the recorder runs 200 ms and is stopped; no ticks are
                // scheduled, so countdown stays at its start value.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogUtils.errorWithTag("AudioRecorderView", "检测录音权限！hanler延迟200ms关闭");
                        stopRecorder(isCheckPermission);
                    }

                }, 200);
                return null;
            } else {
                // 触发录音倒数
                scheduleCountdownTick();
                // 启动监控声分贝
                scheduleDecibelUpdate();
            }
        } catch (Exception e) {
            // Start failures are logged and passed to the fragment; recording stays unset by this
            // attempt.
            LogUtils.fatalWithTag("AudioRecorderView", "开始录音异常Exception");
            softInputHelper.onAudioInitError(e);
        }

        return sourceFile.toString();
    }

    /**
     * 停止录音
     */
    private int stopRecorder(boolean isCheckPermission) {
        try {
            // 移除倒数消息
            countdownHandler.removeCallbacks(countdownTask);
            // 移除监控分贝
            decibelHandler.removeCallbacks(decibelTask);

            // Not recording returns 0 without touching the recorder or the countdown.
            if (!recording) {
                return 0;
            }

            recorder.stop();
            recorder.release();

            recording = false;
        } catch (Exception e) {
            if (isCheckPermission) {
                LogUtils.fatalWithTag("AudioRecorderView", "监控不处理异常，初始语音权限检测关闭");
            } else {
                LogUtils.fatalWithTag("AudioRecorderView", "录音异常关闭");
                softInputHelper.onAudioInitError(e);
            }
        }

        recorder = null;
        // Elapsed time is start value minus remaining countdown, e.g. 60 - 57 = 3.
        return Integer.valueOf(getResources().getString(R.string.soft_countdown_from)) - countdown;
    }

    /**
     * 录音倒数
     */
    private final Handler countdownHandler = new Handler();

    /**
     * Runs one tick and reposts itself, so it repeats each second until stopRecorder removes it
     * from outside.
     */
    private Runnable countdownTask = new Runnable() {
        public void run() {
            tickCountdown();
            scheduleCountdownTick();
        }
    };

    private void tickCountdown() {
        // Pre-decrement: from 3 the ticks show 2, 1, 0, and the tick that reaches -1 takes the
        // else branch.
        if (--countdown > -1) {
            // Below 10 the counter button is shown with the remaining value and both layouts are
            // hidden.
            if (countdown < 10) {
                // 当编号器可见时，更新编码
                if (counterButton != null) {
                    counterButton.setAlpha(1.0F);
                    cancelLayout.setAlpha(0.0f);
                    imageLayout.setAlpha(0.0f);
                    counterButton.setText(String.valueOf(countdown));
                }
            }
        } else {
            // 移除倒数消息
            countdownHandler.removeCallbacks(countdownTask);
            // 移除监控分贝
            decibelHandler.removeCallbacks(decibelTask);
        }
    }

    private void scheduleCountdownTick() {
        countdownHandler.postDelayed(countdownTask, 1000);
    }

    /**
     * 动态分贝监控
     */
    private void updateDecibelList() {
        // The list shows one row per whole unit of recorder duration; with no recording this is 0
        // and the list is only cleared.
        long currentDuration = getRecordedDuration();

        ArrayAdapter<String> adapter = (ArrayAdapter<String>) decibelListView.getAdapter();
        // Rows "1" to "10" are removed by value, one occurrence each, before rows "1" to n are
        // added again for the current duration n.
        for (int i = 1; i < 11; i++) {
            adapter.remove((i) + "");
        }

        for (int i = 0; i < (int) currentDuration; i++) {
            adapter.add((i + 1) + "");
        }

        adapter.notifyDataSetChanged();
    }

    private final Handler decibelHandler = new Handler();

    private Runnable decibelTask = new Runnable() {
        public void run() {
            updateDecibelList();
            scheduleDecibelUpdate();
        }
    };

    private void scheduleDecibelUpdate() {
        // Refreshes the decibel list every 200 ms.
        decibelHandler.postDelayed(decibelTask, 200);
    }

    private class DecibelAdapter extends ArrayAdapter<String> {
        public DecibelAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is freshly inflated and ignores its item text, so only the number of rows
            // shows.
            return softInputHelper.getBasicActivity().getLayoutInflater().inflate(R.layout.adapter_soft_audio_decibel, null);
        }
    }

    /*---------- Util Methods START ----------*/

    /**
     * 测量录音时长
     *
     * @return long
     */
    private long getRecordedDuration() {
        // recorder is null once stopped, so the recording check comes before calling it.
        return isRecording() ? recorder.getDuration() : 0;
    }
    /*---------- Util Methods FINISH ----------*/
}
