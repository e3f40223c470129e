/*
 * Supports a multi-file picker: toggleSelection flips a checkbox and posts the change as a
 * LabeledCount on the default EventBus, and updateSendButton applies such an event to the selected
 * list and running size total and relabels the send button with the count. The checkbox changes at
 * once, but the list changes only when the event is applied.
 */
package com.zennotec.cocallmobile.util;

import android.widget.CheckBox;
import android.widget.TextView;

import com.zennotec.cocall.model.dto.LabeledCount;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.ToastUtils;

import java.util.List;

public class SelectionHelper {

    /**
     * 发送文件选择变化事件
     *
     * @param delta    1为取消选择，2为选择
     * @param label    文件名
     * @param priority 文件大小
     */
    public static void postSelectionEvent(int delta, String label, int priority) {
        LabeledCount count = new LabeledCount();
        count.setCount(delta);
        count.setLabel(label);
        count.setPriority(priority);
        org.greenrobot.eventbus.EventBus.getDefault().post(count);
    }

    public static void toggleSelection(CheckBox checkBox, List<String> selected, int size, String fileName, int length) {
        // Unchecking always succeeds; an event is posted only for a name still in the list.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            if (selected.contains(fileName)) {
                SelectionHelper.postSelectionEvent(1, fileName, length);
            }
        } else {
            // Checking is refused with a toast when the list holds maxRetry names, when this file
            // alone exceeds maxCacheSize, or when it would push the total past maxValue; -1
            // disables either size limit.
            if (selected.size() == AppConstants.maxRetry) {
                ToastUtils.showLongToast("文件数量不能超过" + AppConstants.maxRetry);
            } else if (AppConstants.maxCacheSize != -1 && length > AppConstants.maxCacheSize) {
                ToastUtils.showLongToast("超过单个文件大小上限！");
            } else if (AppConstants.maxValue != -1 && length + size > AppConstants.maxValue) {
                ToastUtils.showLongToast("超过已选文件总量上限！");
            } else {
                checkBox.setChecked(true);
                if (!selected.contains(fileName)) {
                    SelectionHelper.postSelectionEvent(2, fileName, length);
                }
            }
        }
    }

    /**
     * 更新发送按钮
     */
    public static int updateSendButton(TextView sendButton, LabeledCount count, List<String> selectedList, int selectedLength) {
        // Example: an empty list, total 0 and a select event for a.txt with priority 500 give list
        // [a.txt], result 500 and label 发送(1).
        if (count.getCount() == 2) {
            selectedList.add(count.getLabel());
            selectedLength += count.getPriority();
        } else {
            selectedList.remove(count.getLabel());
            selectedLength = selectedLength - count.getPriority();
        }
        int total = selectedList.size();
        if (total == 0) {
            sendButton.setText("发送");
        } else {
            sendButton.setText("发送(" + total + ")");
        }
        // The size arrives by value, so the caller keeps the new total from the result.
        return selectedLength;
    }

}
