/*
 * Callbacks through which SoftInputFragment tells its host about sent text and files, recording
 * start, end and cancel, playback end, panel switches and focus changes; onRecordEnd receives the
 * duration in seconds as text.
 */
package com.library.android.widget.view.inputMethod.softInput;

import android.view.View;

import com.library.android.widget.view.inputMethod.model.FileEntity;

public interface SoftInputListener {
    void onTextSend(String content);

    void onFileSend(FileEntity fileEntity);

    void onPlayEnd();

    void onRecordCancel();

    void onRecordStart(String audioPath);

    void onRecordEnd(String audioPath);

    void onKeyboardShown();

    void onAudioShown();

    void onEditFocusChange(View view, boolean hasFocus);

}
