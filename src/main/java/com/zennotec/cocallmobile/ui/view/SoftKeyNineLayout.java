/*
 * Nine-key dial pad like SoftKeyLayout, but it reports through OnKeywordListener and tracks the
 * number grid's visibility with its own flag. Each click looks up the view's label in keyMap.
 * "sys" switches between pinyin-initial and phone search, "del" removes the last character, and
 * any other label appends its last character. Pinyin input is reported on every change, phone
 * input only from three characters. hideNumKeys, showNumKeys and getIsSofthshd all work from the
 * flag rather than from the grid's actual visibility.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.cocallmobile.R;

import java.util.HashMap;

public class SoftKeyNineLayout extends LinearLayout implements View.OnClickListener {
    HashMap<View, String> keyMap;
    private TextView searchText, queryMethodText;
    View numKeyLayout, inputBar;

    /**
     * True for pinyin-initial search, false for phone search; set to true at inflation.
     */
    boolean pinyinMode;
    /**
     * Starts false, so the grid is taken to be visible until hideNumKeys runs.
     */
    boolean numKeysHidden;
    private StringBuilder input;
    /**
     * Label of the last key pressed, passed to the listener as priKW on append and delete.
     */
    private String currentKey;
    private int inputCount = 0;
    OnKeywordListener keywordListener;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pinyinMode = true;

        keyMap = new HashMap<>();
        View l_1 = findViewById(R.id.lay_key_1);
        keyMap.put(l_1, "-1");
        View l_2 = findViewById(R.id.lay_key_2);
        keyMap.put(l_2, "ABC2");
        View l_3 = findViewById(R.id.lay_key_3);
        keyMap.put(l_3, "DEF3");
        View l_4 = findViewById(R.id.lay_key_4);
        keyMap.put(l_4, "GHI4");
        View l_5 = findViewById(R.id.lay_key_5);
        keyMap.put(l_5, "JKL5");
        View l_6 = findViewById(R.id.lay_key_6);
        keyMap.put(l_6, "MNO6");
        View l_7 = findViewById(R.id.lay_key_7);
        keyMap.put(l_7, "PQRS7");
        View l_8 = findViewById(R.id.lay_key_8);
        keyMap.put(l_8, "TUV8");
        View l_9 = findViewById(R.id.lay_key_9);
        keyMap.put(l_9, "WXYZ9");
        View l_0 = findViewById(R.id.lay_key_0);
        keyMap.put(l_0, "+0");
        View del = findViewById(R.id.lay_del);
        keyMap.put(del, "del");
        View qm = findViewById(R.id.lay_query_method);
        keyMap.put(qm, "sys");
        for (View v : keyMap.keySet()
                ) {
            v.setOnClickListener(this);
        }
        searchText = (TextView) findViewById(R.id.tv_search_bar);
        searchText.setText(pinyinMode ? "请输入姓名简拼" : "请输入至少三位电话号码");

        // TYPE_NULL tells input methods that this view takes no text editing, so typing here comes
        // only from the key grid.
        searchText.setInputType(EditorInfo.TYPE_NULL);

        queryMethodText = (TextView) findViewById(R.id.tv_query_method);

        numKeyLayout = findViewById(R.id.lay_soft_num_key);

        inputBar = findViewById(R.id.lay_input_search_bar);
        inputBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check and the flag inside showNumKeys must both agree for the grid to
                // reappear.
                if (numKeyLayout.getVisibility() == View.GONE) {
                    showNumKeys();
                }
            }
        });
    }

    public SoftKeyNineLayout(Context context) {
        super(context);
    }

    public SoftKeyNineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (input == null) {
            input = new StringBuilder();
        }
        currentKey = keyMap.get(v);

        if (currentKey.equals("sys")) {
            pinyinMode = !pinyinMode;
            inputCount = 0;
            // keywordListener is called here and at each reporting call below without a null
            // check, so it must be set first.
            keywordListener.onKeywordChanged("", "");
            searchText.setText(pinyinMode ? "请输入姓名简拼" : "请输入至少三位电话号码");
            queryMethodText.setText(pinyinMode ? "按手机号搜" : "按姓名搜");
            return;
        }
        if (currentKey.equals("del")) {
            if (input != null && input.length() != 0) {
                inputCount--;
                input.delete(input.length() - 1, input.length());
                searchText.setText(input.toString());

                if (pinyinMode || inputCount >= 3) {
                    keywordListener.onKeywordChanged(currentKey, input.toString());
                }
                if (input == null || input.length() == 0) {
                    inputCount = 0;
                    keywordListener.onKeywordChanged("", "");
                    searchText.setText(pinyinMode ? "请输入姓名简拼" : "请输入至少三位电话号码");
                }
            }
            return;
        }
        // The cap is 11 characters in both modes; in pinyin mode the 12th press also changes
        // nothing.
        int maxCount = 11;
        if (inputCount < maxCount) {
            inputCount++;
            input.append(currentKey.subSequence(currentKey.length() - 1, currentKey.length()));
            searchText.setText(input.toString());
            // Example: in phone mode, pressing the 1, 3 and 8 keys shows "1" and "13" silently,
            // then reports ("TUV8", "138").
            if (pinyinMode || inputCount >= 3) {
                keywordListener.onKeywordChanged(currentKey, input.toString());
            }
        }
    }

    public boolean getIsAsPinySch() {
        return pinyinMode;
    }

    /**
     * Sets the flag only; the hint texts keep showing the previous mode until resetInput or the
     * next mode switch.
     */
    public void enablePinyinMode() {
        pinyinMode = true;
    }

    public void setKeywordListener(OnKeywordListener keywordListener) {
        this.keywordListener = keywordListener;
    }

    public interface OnKeywordListener {
        void onKeywordChanged(String priKW, String keyword);
    }


    /**
     * Restores the hints and clears the input without telling the listener, unlike the clearing
     * paths in onClick.
     */
    public void resetInput() {
        searchText.setText(pinyinMode ? "请输入姓名简拼" : "请输入至少三位电话号码");
        queryMethodText.setText(pinyinMode ? "按手机号搜" : "按姓名搜");
        inputCount = 0;
        if (input != null) {
            input = null;
        }
    }

    public void hideNumKeys() {
        if (!numKeysHidden) {
            numKeyLayout.setVisibility(View.GONE);
            numKeysHidden = true;
        }
    }

    public void showNumKeys() {
        if (numKeysHidden) {
            numKeyLayout.setVisibility(View.VISIBLE);
            numKeysHidden = false;
        }
    }

    /**
     * True once hideNumKeys has run and showNumKeys has not run since.
     */
    public boolean getIsSofthshd() {
        return numKeysHidden;
    }
}
