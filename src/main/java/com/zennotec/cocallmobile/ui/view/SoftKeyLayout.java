/*
 * Dial pad for searching contacts, either by name initials on the letter keys or by phone number.
 * keyMap maps each key view to its label, and a click appends the label's last character to a
 * buffer, shows it in the search bar and passes it to the listener. A mode key toggles between
 * name and phone search, while the delete key and the clear icon remove input. The pair ("", "")
 * is sent whenever input is cleared. A listener is expected before any key is pressed or reset is
 * called.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.cocallmobile.R;

import java.util.HashMap;

public class SoftKeyLayout extends LinearLayout implements View.OnClickListener {
    TextView searchText, queryMethodText;
    ImageView searchTextDel;
    /**
     * True for name search (20 keys at most, every change reported), false for phone search (11
     * keys at most, reported only from 3 digits).
     */
    private boolean nameMode = true;
    /**
     * Created lazily at the start of onClick, and set to null by reset and by the mode switch.
     */
    private StringBuffer input;
    private HashMap<View, String> keyMap;
    View numKeyLayout;

    private OnClickSoftKeyListener keyListener;
    /**
     * Input length, kept in step with the buffer by each append and delete.
     */
    private int inputCount;

    public SoftKeyLayout(Context context) {
        super(context);
    }

    public SoftKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        keyMap = new HashMap<>();
        View l_1 = findViewById(R.id.lay_key_1);
        // Only the last character of a label is typed, so this key gives "1", "ABC2" gives "2" and
        // "+0" gives "0"; the "del" and "method" labels are never appended.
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
        keyMap.put(qm, "method");
        // Every mapped view, including delete and mode, sends its clicks to onClick, which
        // dispatches on the view id.
        for (View v : keyMap.keySet()
                ) {
            v.setOnClickListener(this);
        }
        searchText = (TextView) findViewById(R.id.tv_search_bar);
        searchText.setText(nameMode ? "请输入姓名简拼" : "请输入至少三位电话号码");

        searchTextDel = (ImageView) findViewById(R.id.iv_search_text_del);
        searchTextDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        queryMethodText = (TextView) findViewById(R.id.tv_query_method);
        queryMethodText.setText(nameMode ? "按手机号搜" : "按姓名搜");

        numKeyLayout = findViewById(R.id.lay_soft_num_key);
    }

    public void setOnClickSoftKeyListener(OnClickSoftKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Hides or shows only the number grid; the search bar stays visible.
     */
    public void hideNumKeys() {
        if (numKeyLayout.getVisibility() == View.VISIBLE) {
            numKeyLayout.setVisibility(View.GONE);
        }
    }

    public void showNumKeys() {
        if (numKeyLayout.getVisibility() == View.GONE) {
            numKeyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the input and restores the hint texts without changing the mode, then reports an
     * empty input.
     */
    public void reset() {
        searchTextDel.setVisibility(View.GONE);
        searchText.setText(nameMode ? "请输入姓名简拼" : "请输入至少三位电话号码");
        queryMethodText.setText(nameMode ? "按手机号搜" : "按姓名搜");
        inputCount = 0;
        if (input != null) {
            input = null;
        }
        keyListener.onInputChanged("", "");
    }

    @Override
    public void onClick(View v) {
        if (input == null) {
            input = new StringBuffer();
        }
        String key = keyMap.get(v);
        switch (v.getId()) {
            case R.id.lay_key_1:
            case R.id.lay_key_2:
            case R.id.lay_key_3:
            case R.id.lay_key_4:
            case R.id.lay_key_5:
            case R.id.lay_key_6:
            case R.id.lay_key_7:
            case R.id.lay_key_8:
            case R.id.lay_key_9:
            case R.id.lay_key_0:
                // Example: in phone mode the 12th digit is dropped, because inputCount already
                // equals 11.
                int maxCount = nameMode ? 20 : 11;
                if (inputCount < maxCount) {
                    inputCount++;
                    input.append(key.subSequence(key.length() - 1, key.length()));
                    searchText.setText(input.toString());
                    searchTextDel.setVisibility(View.VISIBLE);

                    // Phone mode stays quiet until three digits are typed, so one or two digits
                    // never reach the listener.
                    if (!nameMode && inputCount < 3)
                        break;
                    keyListener.onInputChanged(key, input.toString());
                }
                break;
            case R.id.lay_query_method:
                // Switching mode discards the typed input and reports it empty. It then swaps the
                // hint and the label, which names the other mode.
                nameMode = !nameMode;
                inputCount = 0;
                input = null;
                keyListener.onInputChanged("", "");
                searchText.setText(nameMode ? "请输入姓名简拼" : "请输入至少三位电话号码");
                queryMethodText.setText(nameMode ? "按手机号搜" : "按姓名搜");
                break;
            case R.id.lay_del:
                if (input.length() != 0) {
                    inputCount--;
                    input.delete(input.length() - 1, input.length());
                    searchText.setText(input.toString());

                    // Example: in phone mode, deleting from "138" leaves "13" with a count of 2,
                    // so nothing is sent.
                    if (nameMode || inputCount >= 3) {
                        keyListener.onInputChanged(key, input.toString());
                    }
                    // Deleting the last character also sends the empty signal and brings back the
                    // hint.
                    if (input.length() == 0) {
                        inputCount = 0;
                        keyListener.onInputChanged("", "");
                        searchText.setText(nameMode ? "请输入姓名简拼" : "请输入至少三位电话号码");
                    }
                }
                break;
        }
    }

    /**
     * lastKey is the pressed key's full label, "del" after a delete, or empty when input is
     * cleared.
     */
    public interface OnClickSoftKeyListener {
        void onInputChanged(String lastKey, String input);
    }
}
