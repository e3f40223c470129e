/*
 * Presents four mutually exclusive repeat options, each a row with a check box, and reports the
 * tapped option to a listener as one of four fixed string labels before closing. The constructor
 * is private, so the Builder, which collects the context, initial label and listener, is the way
 * to create the dialog. The constructor wires every row's click to onClick and marks the initial
 * label's row through setRepeat. Both setRepeat and onClick go through updateChecked, which leaves
 * exactly one box checked. The same four labels are used for input and output, so a label received
 * from the listener can be passed back through Builder.setRepeat.
 */
package com.zennotec.cocallmobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zennotec.cocallmobile.R;

public class RepeatPickerDialog extends Dialog implements View.OnClickListener {
    private CheckBox              noRepeatBox;
    private CheckBox              everydayBox;
    private CheckBox              weeklyBox;
    private CheckBox              monthlyBox;
    private LinearLayout          noRepeatLayout;
    private LinearLayout          everydayLayout;
    private LinearLayout          weeklyLayout;
    private LinearLayout          monthlyLayout;
    private String                repeatText;
    /**
     * May be null; onClick checks it before each call.
     */
    private OnRepeatSelectedListener listener;

    private RepeatPickerDialog(Context context,
                               String repeatText,
                               OnRepeatSelectedListener listener) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_repeat_picker);
        noRepeatBox = (CheckBox) findViewById(R.id.cbx_no_repeat);
        everydayBox = (CheckBox) findViewById(R.id.cbx_everyday);
        weeklyBox = (CheckBox) findViewById(R.id.cbx_weekly);
        monthlyBox = (CheckBox) findViewById(R.id.cbx_monthly);
        noRepeatLayout = (LinearLayout) findViewById(R.id.ll_no_repeat);
        everydayLayout = (LinearLayout) findViewById(R.id.ll_everyday);
        weeklyLayout = (LinearLayout) findViewById(R.id.ll_weekly);
        monthlyLayout = (LinearLayout) findViewById(R.id.ll_monthly);
        this.repeatText = repeatText;
        this.listener = listener;
        noRepeatLayout.setOnClickListener(this);
        everydayLayout.setOnClickListener(this);
        weeklyLayout.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        // Runs after the views are looked up, because updateChecked writes to the check boxes.
        setRepeat(repeatText);
    }

    /**
     * Maps a label to its row id and checks that row. Any label other than the four known ones
     * falls back to the no-repeat row, the same result as passing the no-repeat label. The label
     * passed here is not stored.
     */
    public void setRepeat(String repeat) {
        switch (repeat) {
            case "不重复":
                updateChecked(R.id.ll_no_repeat);
                break;

            case "每天":
                updateChecked(R.id.ll_everyday);
                break;

            case "每周":
                updateChecked(R.id.ll_weekly);
                break;

            case "每月":
                updateChecked(R.id.ll_monthly);
                break;

            default:
                updateChecked(R.id.ll_no_repeat);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The row's view id both updates the boxes and selects the label to report. The boxes
        // change even when no listener is set.
        int id = v.getId();
        updateChecked(id);
        if (id == R.id.ll_no_repeat) {
            if (listener != null) listener.onRepeatSelected("不重复");
        } else if (id == R.id.ll_everyday) {
            if (listener != null) listener.onRepeatSelected("每天");
        } else if (id == R.id.ll_weekly) {
            if (listener != null) listener.onRepeatSelected("每周");
        } else if (id == R.id.ll_monthly) {
            if (listener != null) listener.onRepeatSelected("每月");
        }

        // Dismissal is posted to the row view's message queue instead of being called directly, so
        // it runs after this click handler has returned.
        v.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Checks the box for the given row id and clears the other three, calling setChecked only on
     * boxes that are currently checked. An id that matches none of the four rows changes nothing.
     */
    private void updateChecked(int resId) {
        switch (resId) {
            case R.id.ll_no_repeat:
                noRepeatBox.setChecked(true);
                if (everydayBox.isChecked()) everydayBox.setChecked(false);
                if (weeklyBox.isChecked()) weeklyBox.setChecked(false);
                if (monthlyBox.isChecked()) monthlyBox.setChecked(false);
                break;

            case R.id.ll_everyday:
                everydayBox.setChecked(true);
                if (noRepeatBox.isChecked()) noRepeatBox.setChecked(false);
                if (weeklyBox.isChecked()) weeklyBox.setChecked(false);
                if (monthlyBox.isChecked()) monthlyBox.setChecked(false);
                break;

            case R.id.ll_weekly:
                weeklyBox.setChecked(true);
                if (noRepeatBox.isChecked()) noRepeatBox.setChecked(false);
                if (everydayBox.isChecked()) everydayBox.setChecked(false);
                if (monthlyBox.isChecked()) monthlyBox.setChecked(false);
                break;

            case R.id.ll_monthly:
                monthlyBox.setChecked(true);
                if (noRepeatBox.isChecked()) noRepeatBox.setChecked(false);
                if (everydayBox.isChecked()) everydayBox.setChecked(false);
                if (weeklyBox.isChecked()) weeklyBox.setChecked(false);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the dialog itself rather than one of its rows closes it without
        // notifying the listener, so the reported selection stays whatever was last reported.
        dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnRepeatSelectedListener {
        void onRepeatSelected(String repeatText);
    }

    /**
     * Each setter returns the builder for chaining, and each build() call creates a new dialog
     * from the values held at that moment.
     */
    public static class Builder {
        private Context           context;
        private String            repeatText;
        private OnRepeatSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(OnRepeatSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRepeat(String repeat) {
            this.repeatText = repeat;
            return this;
        }

        public RepeatPickerDialog build() {
            return new RepeatPickerDialog(context, repeatText, listener);
        }
    }
}
