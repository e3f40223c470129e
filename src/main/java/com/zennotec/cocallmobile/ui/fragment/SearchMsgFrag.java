/*
 * Shows paged results for the keyword typed into the search box. Each text change either empties
 * the results or asks the presenter for page 1. The presenter returns pages through showResults,
 * which replaces or extends msgList. The adapter renders msgList followed by one footer row, and
 * scrolling that footer into view queues a request for the next page. pageNo, hasMoreData and
 * isLoadingMore are shared by the text watcher, the scroll listener, showResults and the footer
 * binding.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.http.message.SessionEnvelope;
import com.zennotec.cocall.presenter.MessagePresenter;
import com.zennotec.cocall.presenter.contract.SearchContract;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ShowSearchMsgAty;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchMsgFrag extends ComponentHostBase<MessagePresenter> implements SearchContract.SearchView {
    @BindView(R.id.lay_back)
    LinearLayout mLayBack;
    @BindView(R.id.edit_search_content)
    EditText mEditSearchContent;
    @BindView(R.id.iv_del_search_text)
    ImageView mIvDelSearchText;
    @BindView(R.id.iv_waiting)
    ImageView mIvWaiting;
    @BindView(R.id.list_search_msg)
    RecyclerView mListSearchMsg;

    /**
     * Current results; showResults may point this at the presenter's list instead of copying into
     * it.
     */
    private List<SessionEnvelope> msgList = new ArrayList<>();
    /**
     * One-based page of the latest request: reset to 1 on each keyword change and incremented by
     * the scroll listener.
     */
    private int pageNo = 1;
    private LinearLayoutManager layoutManager;
    private MsgListAdapter adapter;
    /**
     * Set when a non-empty keyword is typed, cleared on empty input or a short page; the footer
     * reads it to show or hide its spinner.
     */
    private boolean hasMoreData;
    /**
     * Keeps repeated onScrolled calls during the 1000 ms delay from queuing more than one page
     * request.
     */
    private boolean isLoadingMore;
    private android.os.Handler handler = new Handler();

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_search_msg;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mEditSearchContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = mEditSearchContent.getText().toString();
                // Empty input drops all results and stops paging, so only the footer remains, with
                // its spinner hidden.
                if (StringUtils.isEmpty(keyword)) {
                    msgList.clear();
                    hasMoreData = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mIvDelSearchText.setVisibility(View.GONE);
                } else {
                    mIvDelSearchText.setVisibility(View.VISIBLE);
                    // Every edit that leaves text restarts from page 1 and assumes more data until
                    // showResults sees a short page.
                    pageNo = 1;
                    hasMoreData = true;
                    presenter.loadMessages(keyword, pageNo);
                    // The waiting animation runs for a fixed 800 ms, independent of when results
                    // arrive.
                    mIvWaiting.setImageResource(R.drawable.anim_sys_waitting);
                    // The cast requires anim_sys_waitting to be an animation drawable, or it
                    // throws here.
                    AnimationDrawable drawable = (AnimationDrawable) mIvWaiting.getDrawable();
                    drawable.start();
                    mIvWaiting.setVisibility(View.VISIBLE);
                    mIvWaiting.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Drawable wDrawable = mIvWaiting.getDrawable();
                            if (wDrawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) wDrawable).stop();
                                mIvWaiting.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 800);
                }
            }
        });

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mListSearchMsg.setLayoutManager(layoutManager);
        adapter = new MsgListAdapter();
        mListSearchMsg.setAdapter(adapter);
        mListSearchMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 20 results give 21 items; when the footer at position 20 becomes the
                // last visible item, 20 + 1 == 21 and a next-page load is queued.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // load the next page once the footer becomes visible
                if (hasMoreData && lastVisibleItem + 1 == adapter.getItemCount()
                        && !isLoadingMore) {
                    isLoadingMore = true;
                    // The keyword is re-read after the delay, so a box cleared meanwhile skips the
                    // request but still releases the guard.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String keyword = mEditSearchContent.getText().toString();
                            if (StringUtils.isNotEmpty(keyword)) {
                                pageNo = pageNo + 1;
                                presenter.loadMessages(keyword, pageNo);
                            }
                            isLoadingMore = false;
                        }
                    }, 1000);

                }
            }
        });
    }

    @Override
    public void showResults(List<SessionEnvelope> messages, boolean append) {
        // a page with fewer than 20 results is the last one
        if (append) {
            if (messages.size() < 20) {
                hasMoreData = false;
            }
            msgList.addAll(messages);
        } else {
            // The old list object is emptied first. After the assignment, msgList and the caller's
            // list are the same object, so later appends add to it.
            msgList.clear();
            if (messages.size() < 20) {
                hasMoreData = false;
            }
            msgList = messages;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses two view types: 0 for message rows and 1 for the single trailing footer. Positions 0 to
     * size-1 therefore index msgList directly.
     */
    class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.list_messg_item, parent, false);
                holder = new MsgViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(activity).inflate(R.layout.list_up_pull_loading_more, parent, false);
                holder = new FooterViewHolder(view);
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof MsgViewHolder) {
                MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
                SessionEnvelope message = msgList.get(position);
                final String sid = message.getSid();
                final Integer type = message.getType();
                final Long id = message.getId();
                message.getSender();
                String msgName = "";
                // With no stored name the row shows an empty name and asks the presenter to fill
                // it in; this bind does not wait for that.
                if (message.getName() != null) {
                    msgName = message.getName();
                } else {
                    presenter.updateSenderName(message);
                }
                String msgTime = MessageFormatter.formatRelativeTime(message.getTs());
                // getMsg() is dereferenced unchecked, so every envelope must carry a message.
                String msgContent = message.getMsg().getContent();
                if (StringUtils.isNotEmpty(msgContent)) {
                    SpannableStringBuilder content = highlightKeyword(msgContent);
                    msgViewHolder.mTvMsgContent.setText(content);
                } else {
                    msgViewHolder.mTvMsgContent.setText("");
                }
                // Type 1 loads the member avatar looked up by sid parsed as an int, so sid must be
                // numeric. Type 3 shows the group placeholder. Other types leave the image unset.
                if (type.equals(1)) {
                    UserProfile users = presenter.getMemberEntity(Integer.parseInt(sid));
                    if (users == null) {
                        AvatarLoader.loadImage(SearchMsgFrag.this, msgViewHolder.mIvHeadImg, null, R.mipmap.ic_av_default_unknown);
                    } else {
                        AvatarLoader.loadAvatar(SearchMsgFrag.this, msgViewHolder.mIvHeadImg, users.getId(), users.getType(), Long.valueOf(users.getUserId()));
                    }

                } else if (type.equals(3)) {
                    AvatarLoader.loadImage(SearchMsgFrag.this, msgViewHolder.mIvHeadImg, null, R.mipmap.ic_av_default_group);
                }
                msgViewHolder.mTvMsgName.setText(msgName);
                msgViewHolder.mTvMsgTime.setText(msgTime);
                // This replaces the container's click listener set when the holder was bound, so
                // taps open ShowSearchMsgAty instead of reaching the holder's onClick. type and id
                // are unboxed into the bundle, so both must be non-null.
                msgViewHolder.mLayMsgContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ShowSearchMsgAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", sid);
                        bundle.putInt("type", type);
                        bundle.putLong("msgId", id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                msgViewHolder.mLayMsgRemind.setVisibility(View.GONE);


            }
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                if (hasMoreData) {
                    footerViewHolder.mProgress.setVisibility(View.VISIBLE);
                    footerViewHolder.mTextView.setText("消息加载中...");
                } else {
                    footerViewHolder.mProgress.setVisibility(View.GONE);
                    footerViewHolder.mTextView.setText("");
                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds 1 for the footer: an empty list still yields one item, and 5 results give 6.
            return msgList.size() + 1;
        }


        /**
         * Example: with 5 results, position 5 returns 1 and positions 0 to 4 return 0.
         */
        @Override
        public int getItemViewType(int position) {
            // the last position holds the loading footer
            if (position + 1 == getItemCount()) {
                return 1;
            } else {
                return 0;
            }
        }

        class MsgViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.lay_msg_container)
            LinearLayout mLayMsgContainer;
            @BindView(R.id.iv_head_img)
            ImageView mIvHeadImg;
            @BindView(R.id.tv_msg_remind)
            TextView mTvMsgRemind;
            @BindView(R.id.lay_msg_remind)
            LinearLayout mLayMsgRemind;
            @BindView(R.id.tv_msg_name)
            TextView mTvMsgName;
            @BindView(R.id.tv_msg_time)
            TextView mTvMsgTime;
            @BindView(R.id.tv_msg_content)
            TextView mTvMsgContent;

            public MsgViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.lay_msg_container, R.id.btn_del})
            public void onClick(View view) {
                switch (view.getId()) {

                }
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.icon_progress)
            ProgressBar mProgress;
            @BindView(R.id.tv_load_msg)
            TextView mTextView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Colors only the first case-sensitive match of the current search text blue. Example:
         * source "see you later" with keyword "you" gives start 4 and a span over 4 to 7. A
         * keyword absent from source returns the text unstyled.
         */
        public SpannableStringBuilder highlightKeyword(String source) {
            SpannableStringBuilder sb = new SpannableStringBuilder(source);
            String keyword = mEditSearchContent.getText().toString();
            int start = source.indexOf(keyword);
            if (start != -1) {
                int length = keyword.length();
                ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                sb.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sb;
        }
    }

    /**
     * Clearing the text fires the watcher's empty branch, which empties the results and stops
     * paging.
     */
    @OnClick({R.id.lay_back, R.id.iv_del_search_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                activity.finish();
                break;
            case R.id.iv_del_search_text:
                mEditSearchContent.setText("");
                mIvDelSearchText.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void showLoading() {
        adapter.notifyDataSetChanged();
    }
}
