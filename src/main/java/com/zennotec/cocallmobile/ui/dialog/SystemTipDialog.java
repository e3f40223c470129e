/*
 * Builds a titled message dialog in one of two button modes: "yes_or_no" shows confirm and cancel,
 * while "i_know" shows a single acknowledge button. The Builder gathers the mode, texts, listener
 * and an optional custom view. build() creates the dialog and then, if a custom view was given,
 * places it inside the inner content area. Only the confirm button forwards its click to the
 * listener. Cancel, acknowledge, and touches the dialog's views do not consume all just close the
 * dialog.
 */
package com.zennotec.cocallmobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.cocallmobile.R;

public class SystemTipDialog extends Dialog {
    private TextView      titleView;
    private TextView      contentView;
    private TextView      confirmView;
    private TextView      cancelView;
    private Button        knowButton;
    private LinearLayout  yesNoLayout;
    private LinearLayout  iKnowLayout;
    private LinearLayout  contentLayout;

    private SystemTipDialog(Context context, String type, View.OnClickListener listener, String title, String content) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_system_tap);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        // Lets long message text scroll inside its own view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        knowButton = (Button) findViewById(R.id.btn_i_know);
        yesNoLayout = (LinearLayout) findViewById(R.id.lay_yes_or_no);
        iKnowLayout = (LinearLayout) findViewById(R.id.lay_i_know);
        contentLayout = (LinearLayout) findViewById(R.id.lay_content);

        // Any other type string changes neither button layout, so both keep the visibility set in
        // the layout file.
        if (type.equals("yes_or_no")) {
            yesNoLayout.setVisibility(View.VISIBLE);
            iKnowLayout.setVisibility(View.GONE);
        } else if (type.equals("i_know")) {
            yesNoLayout.setVisibility(View.GONE);
            iKnowLayout.setVisibility(View.VISIBLE);
        }

        titleView.setText(title);
        contentView.setText(content);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so it sees the dialog still showing.
                listener.onClick(v);
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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

    /**
     * Overridden to replace only the inner content area, not the whole dialog layout. It clears
     * the area, then adds the view if it is non-null, so passing null empties the area. The
     * constructor's call with a layout id uses the int overload, which this method does not
     * override.
     */
    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        if (view != null) {
            contentLayout.addView(view);
        }
    }

    public static class Builder {
        private Context            context;
        private View.OnClickListener listener;
        private String             title;
        private String             content;
        private View               customView;
        private String             type;

        public Builder(Context context, String type) {
            this.context = context;
            this.type = type;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The custom view is added only after construction, because contentLayout exists only once
         * the constructor has inflated the layout.
         */
        public SystemTipDialog build() {
            SystemTipDialog dialog = new SystemTipDialog(context, type, listener, title, content);
            if (customView != null) {
                dialog.setContentView(customView);
            }

            return dialog;
        }
    }
}
