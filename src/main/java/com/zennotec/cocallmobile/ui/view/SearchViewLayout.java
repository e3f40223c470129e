/*
 * Search panel that joins a tap-to-type dial pad (SoftKeyLayout) with a result list. Typing on the
 * pad feeds onInputChanged, which shows or hides the list and builds its adapter on first use.
 * Scrolling the list hides the pad, and tapping the search bar brings it back. Cancel, also
 * reached by tapping the blank area, hides the panel, notifies the tip callback and resets the
 * pad. The handlers share skipNextScroll so that one scroll event after the pad is shown or the
 * panel cancelled does not hide the pad again.
 */
package com.zennotec.cocallmobile.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennotec.cocallmobile.R;

public class SearchViewLayout extends LinearLayout {
    public boolean active = false;
    //跳过后面一次滑动，比如软键盘弹出来的时候，冗余的滑动事件过滤
    public boolean skipNextScroll = true;
    private View blankSpaceView; //空白区域
    private Activity activity;
    private View cancelView;
    private View searchBar;
    private SoftKeyLayout softKeyLayout;
    private RecyclerView resultList;
    private RecyclerResultAdapter resultAdapter;
    private TipCallback tipCallback;

    public SearchViewLayout(Context context) {
        super(context);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        blankSpaceView = findViewById(R.id.lay_blank_space);
        blankSpaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the tap through the cancel view makes both ways of leaving run the same
                // dismiss steps.
                cancelView.performClick();
            }
        });
        resultList = (RecyclerView) findViewById(R.id.list_search_result);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The flag swallows exactly one scroll event and is cleared by it; later scrolls
                // hide the pad only while the pad is not GONE.
                if (skipNextScroll) {
                    skipNextScroll = false;
                } else if (softKeyLayout.getVisibility() != View.GONE) {
                    softKeyLayout.hideNumKeys();
                }
            }
        });
        // 软键盘
        softKeyLayout = (SoftKeyLayout) findViewById(R.id.lay_soft_key);
        softKeyLayout.setOnClickSoftKeyListener(new SoftKeyLayout.OnClickSoftKeyListener() {
            @Override
            public void onInputChanged(String key, String input) {
                // An empty input, as sent by the pad's reset, mode switch and last delete, hides
                // the list.
                if (input.isEmpty() || input.equals("") || input == null) {
                    resultList.setVisibility(View.GONE);
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    // The adapter and its vertical layout manager are made once, on the first
                    // non-empty input, and are reused after that.
                    if (resultAdapter == null) {
                        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        resultList.setLayoutManager(manager);
                        resultAdapter = new RecyclerResultAdapter();
                        resultList.setAdapter(resultAdapter);
                    }
                }
            }
        });

        searchBar = findViewById(R.id.lay_input_search_bar);
        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                softKeyLayout.showNumKeys();
                // Showing the pad can shift the layout and fire a scroll, which the flag makes the
                // list ignore.
                skipNextScroll = true;
            }
        });

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipNextScroll = true;
                resultList.setVisibility(View.GONE);
                setVisibility(View.GONE);
                if (tipCallback != null) {
                    tipCallback.onDismiss();
                }
                // reset also reports an empty input, which hides the list again through the
                // listener above.
                softKeyLayout.reset();
            }
        });
    }

    /**
     * Feeds the list a fixed set of sixteen labels, "1" to "16". Each bound row shows its label in
     * the contact-name view only, and the other four views keep their inflated state.
     */
    class RecyclerResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        String[] items = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_contact_search_item, parent, false);
            return new SearchResultHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder != null) {
                ((SearchResultHolder) holder).mTvContactName.setText(items[position]);
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        class SearchResultHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_head_pic)
            ImageView mIvHeadPic;
            @BindView(R.id.tv_contact_name)
            TextView mTvContactName;
            @BindView(R.id.tv_contact_piny)
            TextView mTvContactPiny;
            @BindView(R.id.tv_contact_tel)
            TextView mTvContactTel;
            @BindView(R.id.tv_depart_name)
            TextView mTvDepartName;


            public SearchResultHolder(View itemView) {
                super(itemView);
                // Fills the five annotated fields from the row view through the matching
                // ViewBinding class.
                ButterKnife.bind(this, itemView);
            }

        }

    }

}
