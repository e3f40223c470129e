/*
 * Hosts a chat-style input bar that slides between a text field with soft keyboard and a
 * hold-to-talk voice button, with a panel for taking a photo, choosing a gallery image or choosing
 * a file. User actions arrive through the click, touch, key, focus and text-watcher interfaces the
 * class implements itself, and every outcome is passed on to the SoftInputListener given to
 * setCallback. That listener is used without a null check everywhere except onFocusChange, so it
 * must be set before the user can send, record or switch panels. The recorder and player views are
 * created once in onResume and reused. Picker results come back through onActivityResult as
 * request codes 203, 204 and 205, are turned into a local path and sent on as a FileEntity.
 */
package com.library.android.widget.view.inputMethod.softInput;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.config2.ConfigLoader;
import com.library.android.widget.browser.util.WebHelper;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.uri.DensityUtils;
import com.library.android.widget.uri.DialogUtils;
import com.library.android.widget.uri.FileTypeUtils;
import com.library.android.widget.uri.KeyboardUtils;
import com.library.android.widget.uri.PermissionUtils;
import com.library.android.widget.view.inputMethod.image.ImageChooser;
import com.library.android.widget.view.inputMethod.model.FileEntity;
import com.library.android.widget.view.inputMethod.view.AudioPlayView;
import com.library.android.widget.view.inputMethod.view.AudioRecorderView;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * Keeps the BasicActivity passed to its constructor and uses it for toasts, keyboard control and
 * media queries in place of getActivity().
 */
public class SoftInputFragment extends Fragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnTouchListener
{
    /*
    UI Objects
     */
    protected View keyboardLayout;//键盘按钮
    protected EditText contentEditText;//文本框
    protected ImageButton changeAudioButton;//声音键
    protected View audioLayout;//音频按钮
    protected ImageButton audioButton;//语音按钮
    protected ImageButton changeKeyboardButton;//键盘切换
    protected ImageButton changeFileButton;//档案切换按钮
    protected FrameLayout fileLayout;//档案按钮
    protected LinearLayout fileTypeLayout;//档案类别按钮
    protected ImageButton cameraButton;//相机按钮
    protected ImageButton photoButton;//图片按钮
    protected ImageButton fileButton;//档案按钮

    /**
     * Receives every send, record, playback, panel and focus event; it can also be assigned
     * directly because it is public.
     */
    public SoftInputListener callback;

    private BasicActivity activity;
    private View rootView;
    private String hintText = "";//默认提示文字
    /**
     * The four origin fields hold the slot rectangle shared by both layouts; they are captured
     * once, while originWidth is still 0, from whichever layout is on screen at the first switch.
     */
    private int originLeft;//控件左上角x
    private int originTop;//控件左上角y
    private int originWidth;//控件宽度
    private int originHeight;//控件高度

    /**
     * Reset on every move event, so the cancel threshold is compared against the movement since
     * the last event, not since the finger went down.
     */
    private float touchStartY;//开始触摸Y坐标
    private String logTag = "SoftIMFragment";
    private AudioRecorderView audioRecorderView = null;//语音录制View
    private AudioPlayView audioPlayView = null;//语音播放View

    /**
     * Both values are in milliseconds and apply to both slide animations.
     */
    private int animDuration = 500;//动画持续时间
    private int animStartOffset = 100;//动画启动延迟
    /**
     * Path returned when the camera is started, read back in onCameraResult because the camera
     * result intent is not used.
     */
    private String cameraPath;


    public String getHintText() {
        return hintText;
    }

    public SoftInputFragment(BasicActivity bsaicActivity) {
        super();
        activity = bsaicActivity;
    }

    /**
     * Brings the keyboard layout in and sends the voice layout out; the first argument to
     * animateSwitch is the view that ends up visible.
     */
    protected void showKeyboard() {
        if (originWidth == 0) {
            originLeft = audioLayout.getLeft();
            originTop = audioLayout.getTop();
            originWidth = audioLayout.getWidth();
            originHeight = audioLayout.getHeight();
        }
        keyboardLayout.setVisibility(View.VISIBLE);
        animateSwitch(keyboardLayout, audioLayout);
    }

    /**
     * 显示声音按钮
     */
    protected void showAudio() {
        // Mirror of showKeyboard: the geometry comes from the keyboard layout because that is the
        // one still on screen.
        if (originWidth == 0) {
            originLeft = keyboardLayout.getLeft();
            originTop = keyboardLayout.getTop();
            originWidth = keyboardLayout.getWidth();
            originHeight = keyboardLayout.getHeight();
        }
        audioLayout.setVisibility(View.VISIBLE);//声音
        animateSwitch(audioLayout, keyboardLayout);
        if (fileLayout.getVisibility() == View.VISIBLE) {//锁定档案
            fileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换文档按钮
     */
    protected void toggleFilePanel() {
        // The soft keyboard is closed before the panel opens, so the two are never shown together.
        if (fileLayout.getVisibility() == View.VISIBLE) {
            fileLayout.setVisibility(View.GONE);
        } else {
            KeyboardUtils.hideSoftInput(activity, contentEditText);
            fileLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void checkContent() {
        String content = contentEditText.getText().toString();
        // 500 is the same cap that initInput sets through LengthFilter, so this branch only warns;
        // the filter already stops further typing.
        if (content.length() >= 500) {
            DialogUtils.showToast(getBasicActivity(), "文本框最多输入500字");
        } else if (KeyboardUtils.containsInvalidXmlChar(content)) {
            DialogUtils.showToast(getBasicActivity(), "不可以输入表情");
            String newContent = KeyboardUtils.removeInvalidXmlChars(content);
            contentEditText.setText(newContent);
            Selection.setSelection(contentEditText.getText(), newContent.length());
        }
    }

    /**
     * DOWN starts recording only when RECORD_AUDIO is granted; UP always calls stopRecording,
     * which does nothing if recording never started. On MOVE, if the threshold came to 40 px, a 50
     * px upward step shows the cancel hint and a 50 px downward step hides it.
     */
    protected void handleAudioTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (PermissionUtils.checkPermission(getBasicActivity(), Manifest.permission.RECORD_AUDIO)) {
                    touchStartY = motionEvent.getY();
                    startRecording();
                }
                break;
            case MotionEvent.ACTION_UP:
                stopRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording()) {
                    float currentY = motionEvent.getY();
                    float offset = touchStartY - currentY;
                    int threshold = DensityUtils.dpToPx(getBasicActivity(), audioRecorderView.getStrengthOfSliding());
                    if (offset > threshold) {
                        audioRecorderView.showCancelHint();
                    } else if (offset < 0 - threshold) {
                        audioRecorderView.hideCancelHint();
                    }
                    touchStartY = motionEvent.getY();
                }
                break;
        }
    }

    /**
     * Whitespace-only text counts as blank and is refused with a toast; otherwise sendTextContent
     * clears the field and hands the text to the listener.
     */
    public void sendText()
    {
        if (StringUtils.isNotBlank(contentEditText.getText().toString()))
        {
            sendTextContent(contentEditText.getText());
        }else{
            DialogUtils.showToast(activity,"不能发送空内容");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this fragment's activity is shown, the hardware volume keys adjust the music
        // stream.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, not in the constructor, because getString needs the fragment to be attached.
        hintText=getString(R.string.soft_content_hint);
        // The base Fragment returns null here, so in practice the layout below is always inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_soft_input_method, container, false);
        }
        //UI Objects
        keyboardLayout = rootView.findViewById(R.id.keyboardLayout);
        contentEditText = (EditText) rootView.findViewById(R.id.contentET);
        changeAudioButton = (ImageButton) rootView.findViewById(R.id.changeAudioBtn);
        audioLayout = rootView.findViewById(R.id.audioLayout);
        audioButton = (ImageButton) rootView.findViewById(R.id.audioBtn);
        changeKeyboardButton = (ImageButton) rootView.findViewById(R.id.changeKeyboardBtn);
        changeFileButton = (ImageButton) rootView.findViewById(R.id.changeFileBtn);
        fileLayout = (FrameLayout) rootView.findViewById(R.id.fileLayout);
        fileTypeLayout = (LinearLayout) rootView.findViewById(R.id.fileTypeLL);
        cameraButton = (ImageButton) rootView.findViewById(R.id.cameraIB);
        photoButton = (ImageButton) rootView.findViewById(R.id.photoIB);
        fileButton = (ImageButton) rootView.findViewById(R.id.fileIB);
        // The text field is registered for clicks, focus, text changes and keys, and the voice
        // button is registered only for touch, which drives recording.
        changeKeyboardButton.setOnClickListener(this);
        changeAudioButton.setOnClickListener(this);
        changeFileButton.setOnClickListener(this);
        contentEditText.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        fileButton.setOnClickListener(this);
        contentEditText.setOnFocusChangeListener(this);
        contentEditText.addTextChangedListener(this);
        contentEditText.setOnKeyListener(this);
        audioButton.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created on the first resume and kept for later resumes, so onStop can use them without
        // null checks.
        if (audioRecorderView == null) {
            audioRecorderView = new AudioRecorderView(this);
        }
        if (audioPlayView == null) {
            audioPlayView = new AudioPlayView(this, 1);
        }
        // Applies the hint, the length filter and the keyboard state for whichever layout is
        // visible.
        initInput();
        resetAudioRecorder();
        // Runs after initInput, so the text field ends without focus even when initInput requested
        // it.
        contentEditText.clearFocus();
    }

    @Override
    public void onStop() {
        audioPlayView.stop();
        stopRecording();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and super is then skipped too. The codes match
        // the ones used in onClick.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 203:
                    onCameraResult(data);
                    break;
                case 204:
                    onPhotoResult(data);
                    break;
                case 205:
                    onFileResult(data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 控件动画切换
     */
    public void animateSwitch(final View outView, final View inView) {
        TranslateAnimation outAnimation = new TranslateAnimation(0, 0, originTop - originHeight, originHeight);
        outAnimation.setInterpolator(new OvershootInterpolator());
        outAnimation.setDuration(animDuration);
        outAnimation.setStartOffset(animStartOffset);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                outView.layout(originLeft, originTop - originHeight, originLeft + originWidth, originTop);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outView.clearAnimation();
                outView.layout(originLeft, originTop, originLeft + originWidth, originTop + originHeight);
                // When the keyboard layout arrives, the field takes focus and the soft keyboard
                // opens; when the voice layout arrives, the keyboard closes.
                if (outView.equals(keyboardLayout)) {
                    contentEditText.requestFocus();
                    KeyboardUtils.showSoftInput2(activity, contentEditText);
                } else {
                    KeyboardUtils.hideSoftInput(activity, contentEditText);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        TranslateAnimation inAnimation = new TranslateAnimation(0, 0, originTop, originTop + originHeight);
        inAnimation.setInterpolator(new OvershootInterpolator());
        inAnimation.setDuration(animDuration + 1);
        inAnimation.setStartOffset(animStartOffset);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The opposite toggle button is disabled for the length of the slide, so a second
                // switch cannot start mid-animation.
                if (inView.equals(audioLayout)) {
                    changeKeyboardButton.setClickable(false);
                } else {
                    changeAudioButton.setClickable(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inView.clearAnimation();
                inView.layout(originLeft, originTop - originHeight, originLeft + originWidth, originTop);
                inView.setClickable(true);
                // Leaving the voice layout also closes the file panel, restores the keyboard
                // toggle and reports onKeyboardShown; the other branch reports onAudioShown.
                if (inView.equals(audioLayout)) {
                    audioLayout.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    contentEditText.requestFocus();
                    changeKeyboardButton.setClickable(true);
                    callback.onKeyboardShown();
                } else {
                    keyboardLayout.setVisibility(View.GONE);
                    changeAudioButton.setClickable(true);
                    callback.onAudioShown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outView.startAnimation(outAnimation);
        inView.startAnimation(inAnimation);
    }

    public void setCallback(SoftInputListener callback) {
        this.callback = callback;
    }

    /**
     * The span covers only the hint, so the hint shows at 13 dp while typed text keeps the field's
     * own size.
     */
    private void initInput() {
        SpannableString spannableString = new SpannableString(this.getHintText());
        AbsoluteSizeSpan spanSise = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(spanSise, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEditText.setHint(new SpannedString(spannableString));
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            // Only the keyboard layout shows the soft input; in voice mode the field is unfocused
            // and the keyboard closed.
            KeyboardUtils.requestFocusAndShowSoftInput(contentEditText);;
        } else {
            contentEditText.clearFocus();
            KeyboardUtils.hideSoftInput(activity, contentEditText);
        }
        // setFilters replaces any filters set earlier, leaving only the 500-character cap that
        // checkContent warns about.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
    }

    private void resetAudioRecorder() {
        // Runs on every resume so the recorder sees a permission that was granted while the
        // fragment was paused.
        audioRecorderView.checkRecordPermission();
    }

    private boolean isRecording() {
        return audioRecorderView.isRecording();
    }

    /**
     * Any playback is stopped before recording starts. The path from beginRecordingWithPopup goes
     * to onRecordStart, and the button keeps its pressed image until onAudioRecorded or
     * cancelRecording resets it.
     */
    private void startRecording() {
        if (!this.isRecording()) {
            if (audioPlayView.isPlaying()) {
                audioPlayView.stop();
            }
            String filePath = audioRecorderView.beginRecordingWithPopup();
            audioButton.setBackgroundResource(R.drawable.soft_audio_btn_pressed);
            LogUtils.errorWithTag(logTag, "录音路径" + filePath);
            this.callback.onRecordStart(filePath);
        }
    }

    /**
     * Does nothing unless a recording is running, so the touch handler and onStop can call it
     * without checking first.
     */
    private void stopRecording() {
        if (isRecording()) {
            // finishRecording returns seconds. Zero or less is treated as a cancel, not a recording.
            int audioTime = audioRecorderView.finishRecording(true);
            if (audioTime > 0) {
                onAudioRecorded(audioTime);
            } else {
                cancelRecording();
            }
        }
    }

    public void onAudioRecorded(final int audioTime) {
        LogUtils.errorWithTag(logTag, "录音秒数" + audioTime);
        // The listener gets the duration in seconds as text, not a file path.
        this.callback.onRecordEnd(String.valueOf(audioTime));
        audioButton.setBackgroundResource(R.drawable.soft_audio_btn);
    }

    public void cancelRecording() {
        LogUtils.errorWithTag(logTag, "录音取消");
        this.callback.onRecordCancel();
        audioButton.setBackgroundResource(R.drawable.soft_audio_btn);
    }

    public void onAudioInitError(Exception e) {
        LogUtils.logException(logTag,e);
        DialogUtils.showToast(activity, "初始化语音失败，请重新录音");
    }

    /**
     * 回调发送图片
     *
     * @param path 文件名字
     */
    public void sendImage(String path) {
        File audioFile = new File(path);
        LogUtils.errorWithTag(logTag, "照片路径" + path);
        if (audioFile.exists()) {
            FileEntity fileEntity = new FileEntity();
            fileEntity.setSize(FileUtils.getFileSizeByChannel(path));
            fileEntity.setDuration(0L);
            fileEntity.setPath(path);
            fileEntity.setMimeType(1);
            this.callback.onFileSend(fileEntity);
        }
    }

    /**
     * 发送文件
     */
    public void sendFile(String fileName) {
        File audioFile = new File(fileName);
        LogUtils.errorWithTag(logTag, "文件路径" + fileName);
        if (audioFile.exists()) {
            FileEntity fileEntity = new FileEntity();
            int mimeType=FileTypeUtils.getFileType(audioFile);
            // Only a default branch exists, so every detected type takes the same path and keeps
            // the type FileTypeUtils reported.
            switch (mimeType){
                default:
                    fileEntity.setDuration(0);
                    fileEntity.setSize(FileUtils.getFileSizeByChannel(fileName));
                    fileEntity.setPath(fileName);
                    fileEntity.setMimeType(mimeType);
                    this.callback.onFileSend(fileEntity);
                    break;
            }
        }
    }

    /**
     * 发送文本内容。
     */
    public void sendTextContent(Editable inputText) {
        String text = inputText.toString();
        LogUtils.errorWithTag(logTag, "文本内容：" + text);
        // The field is cleared before the listener runs; the resulting afterTextChanged check sees
        // empty text and passes.
        contentEditText.setText("");
        callback.onTextSend(text);
    }

    public void onPlayFinished() {
        LogUtils.errorWithTag(logTag, "播放录音结束");
        this.callback.onPlayEnd();
    }

    private void onCameraResult(Intent data) {
        // If caching fails, a toast is shown and the raw capture is kept. Otherwise the raw
        // capture is deleted and the cached copy is added to the gallery, then sent.
        final String rawImageCachePath = cameraPath;
        String cacheImagePath = ImageChooser.cacheImage(rawImageCachePath);
        if (StringUtils.isBlank(cacheImagePath)) {
            DialogUtils.showToast(activity, "拍照未能成功");
            return;
        }
        FileUtils.deleteRecursively(new File(rawImageCachePath));//删除原图片
        ImageChooser.insertImageToGallery(activity, cacheImagePath);
        sendImage(cacheImagePath);
    }

    private void onPhotoResult(Intent data) {
        Uri originUri = data.getData();
        String originPath = originUri.getPath();
        // Content URIs usually have no real file behind getPath, so the MediaStore DATA column is
        // queried, and originPath becomes null if the query finds no row.
        if (!new File(originPath).exists()) {//路径不是实际文件时从媒体库查询
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.managedQuery(originUri, proj, null, null, null);
            originPath = null;
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                originPath = cursor.getString(column_index);
            }
        }
        String destImagePath = WebHelper.createImageFile(activity, "jpeg");
        // With no usable path, the image is copied straight from the URI into destImagePath. With
        // a path, it must pass toValidImageUri before being compressed into destImagePath.
        if (StringUtils.isBlank(originPath)) {
            sendImage(ImageChooser.cacheImageFromUri(activity, originUri, destImagePath));
        } else {
            Uri validUri = ImageChooser.toValidImageUri(activity, originPath);
            if (validUri != null) {
                sendImage(ImageChooser.compressImageTo(originPath, destImagePath,100));
            } else {
                DialogUtils.showToast(activity, "上传的图片支持png/jpg/jpeg格式");
            }
        }
    }

    private void onFileResult(Intent data) {
        Uri resultUri = data.getData();
        if (resultUri != null) {
            long selectFileSize = 0;
            // Content URIs are resolved to a path before measuring, and other URIs are measured by
            // their own path.
            if (ImageChooser.isUriScheme(resultUri, "content")) {
                selectFileSize = FileUtils.getFileLength(WebHelper.getPathFromUri(activity, resultUri));
            } else {
                selectFileSize = FileUtils.getFileLength(resultUri.getPath());
            }
            long limitFileLength = 0;
            try {
                // A missing or non-numeric setting falls back to 50 MiB, which is 52,428,800
                // bytes; a 60 MiB file (62,914,560 bytes) is then refused.
                limitFileLength = Long.parseLong(ConfigLoader.getProperty("choose.file.length.max"));
            } catch (Exception e) {
                LogUtils.logException("choose.file.length.max", e);
                limitFileLength = 50 * 1024 * 1024;//默认50M大小
            }
            if (selectFileSize > limitFileLength) {
                DialogUtils.showToast(activity, "选择文件超过最大" + FileUtils.formatFileSize(limitFileLength) + ",重新选择。");
            } else if (selectFileSize <= 0) {
                DialogUtils.showToast(activity,"选择文件不存在");
            } else {
                sendFile(ImageChooser.resolveUriPath(activity, resultUri));
            }
        }else {
            DialogUtils.showToast(activity,"选择文件不存在");
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter key-down sends and is consumed; key-up and other keys go on to the field.
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendText();
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the voice button is registered for touch; returning true keeps the MOVE and UP
        // events coming to this handler.
        if (view.getId() == R.id.audioBtn) {
            handleAudioTouch(view, motionEvent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The only listener call guarded against a null callback.
        if (callback != null) {
            callback.onEditFocusChange(view, hasFocus);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.changeKeyboardBtn) {
            showKeyboard();
        } else if (viewId == R.id.changeAudioBtn) {
            showAudio();
        } else if (viewId == R.id.changeFileBtn) {//档案按钮
            toggleFilePanel();
        } else if (viewId == R.id.contentET) {//文本框
            // Tapping the text field closes the file panel.
            fileLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.cameraIB) {//拍照
            // The codes 203, 204 and 205 must match the switch in onActivityResult.
            cameraPath = ImageChooser.startCamera(this, 203);
        } else if (viewId == R.id.photoIB) {//图片
            ImageChooser.startGalleryPicker(this, 204);
        } else if (viewId == R.id.fileIB) {//文件
            ImageChooser.startFilePicker(this, 205);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every change, including the setText calls made by this class.
        checkContent();
    }


    public BasicActivity getBasicActivity() {
        return activity;
    }

}
