/*
 * Shows the conversation list of the messages tab and turns the presenter's view callbacks into
 * screen updates: showLoading redraws the list, setRefreshing drives the pull-down spinner, and
 * showError with hideLoading show and dismiss a waiting dialog used while a session is being
 * deleted. The adapter keeps no copy of the sessions; it reads the presenter's list for every
 * count and bind, so any change to that list needs a following showLoading before the RecyclerView
 * next lays out. A session's sid prefix decides both its avatar and what tapping it opens.
 * Deleting goes from the row's delete button to a confirm dialog, then presenter.deleteSession,
 * and cancelling the waiting dialog calls presenter.cancelDelete.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.mvp.contract.Version;
import com.zennotec.cocall.presenter.SessionPresenter;
import com.zennotec.cocall.util.AndroidUtils;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.activity.SearchMsgAty;
import com.zennotec.cocallmobile.ui.activity.ServiceMsgAty;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.ui.dialog.WaitingDialog;
import com.zennotec.cocallmobile.util.AvatarLoader;

/**
 * 消息页签：会话列表（未读数、打开聊天或服务号、删除会话、搜索入口）。
 * 列表直接读取presenter.getSessions()，会话变化时presenter调用showLoading()刷新。
 */
public class MessageFrag extends ComponentHostBase<SessionPresenter> implements Version.VersionView {

    /**
     * These three views are set by MessageFrag_ViewBinding and are null again after it unbinds.
     */
    @BindView(R.id.view_search)
    View               mViewSearch;//搜索入口
    @BindView(R.id.lay_pull_down_refresh)
    SwipeRefreshLayout mLayPullDownRefresh;
    @BindView(R.id.list_message)
    RecyclerView       mListMessage;

    /**
     * Holds no data; every count and bind reads presenter.getSessions().
     */
    private MsgListAdapter mMsgAdapter;
    /**
     * Created on the first showError and then reused, so its cancel callback is registered only
     * once.
     */
    private WaitingDialog  waitingDialog;//删除会话时的等待框

    /**
     * Takes no arguments; all state comes from the injected presenter.
     */
    public static MessageFrag newInstance() {
        return new MessageFrag();
    }

    @Override
    protected void initViews() {
        // initData and the adapter call presenter, so it has to be available by the time they run.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Vertical and not reversed, so the first session in the presenter's list is drawn at the
        // top.
        mListMessage.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mMsgAdapter = new MsgListAdapter();
        mListMessage.setAdapter(mMsgAdapter);

        mLayPullDownRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false: the presenter shows the spinner and clears it when the sync is done
                presenter.refreshUnread(false);
            }
        });

        // 先显示本地会话，再从服务器同步未读消息
        presenter.loadSessions();
        // Redraws rows from whatever loadSessions has put into the presenter's list; later changes
        // arrive through showLoading.
        mMsgAdapter.notifyDataSetChanged();
        // Uses the same false argument as the pull-down handler, so both syncs behave alike.
        presenter.refreshUnread(false);
    }

    /**
     * Only view_search is bound to this handler; row clicks go to the holder's own onClick.
     */
    @OnClick(R.id.view_search)
    public void onClick(View view) {
        startActivity(new Intent(activity, SearchMsgAty.class));
        // Slide-left entry, paired with the slide-right exit that the hosted activities play when
        // they finish.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * 会话列表有变化，刷新界面
     */
    @Override
    public void showLoading() {
        // The presenter may call this before initData has created the adapter; the redraw is
        // skipped then, and initData notifies once it has set the adapter.
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示等待框（删除会话中），取消时放弃删除
     */
    @Override
    public void showError(String error) {
        // Only the first call builds the dialog; error is used as the dialog's message text.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(activity, R.style.WaitDialogStyle, error);
            waitingDialog.setCallback(new WaitingDialog.WaitingCallback() {
                @Override
                public void onCancel() {
                    presenter.cancelDelete();
                }
            });
        } else {
            // A reused dialog only gets new text; the cancel callback from its creation still
            // applies.
            waitingDialog.setInfo(error);
        }
        waitingDialog.show();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Lets the presenter stop the spinner started by a pull-down once its sync is done.
        mLayPullDownRefresh.setRefreshing(refreshing);
    }

    @Override
    public void hideLoading() {
        // Safe to call when no delete was ever started: a never-created or already hidden dialog
        // is left alone.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * 打开会话：U@人聊，G@群聊，M@服务号
     */
    private void openSession(SessionRecord session) {
        // The sid's prefix picks the screen, for example "U@57" opens the chat with user 57 parsed
        // as an int, "G@abc" the group chat with id "abc", and "M@x" the service screen for "x"
        // with the session name. An unknown or null sid opens nothing, and a U@ sid whose rest is
        // not a number makes parseInt throw.
        String key = session.getSid();
        Intent intent;
        if (StringUtils.startsWith(key, "U@")) {
            intent = ChattingAty.createChatIntentById(activity, Integer.parseInt(StringUtils.substring(key, "U@".length())));
        } else if (StringUtils.startsWith(key, "G@")) {
            intent = ChattingAty.createChatIntentByGroupId(activity, StringUtils.substring(key, "G@".length()));
        } else if (StringUtils.startsWith(key, "M@")) {
            intent = ServiceMsgAty.newIntent(activity, StringUtils.substring(key, "M@".length()), session.getName());
        } else {
            return;
        }
        // Reached only for the three known prefixes; the unknown case returned above.
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * 确认后删除会话
     */
    private void confirmDelete(SessionRecord session) {
        // The sid is captured now, so confirming deletes the session that was tapped even if rows
        // move while the dialog is open.
        final String key = session.getSid();
        new SystemTipDialog.Builder(activity, "yes_or_no")
                .setTitle("删除会话")
                .setContent("是否删除该会话？")
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the sid goes to the presenter, which then reports progress through
                        // showError and hideLoading.
                        presenter.deleteSession(key);
                    }
                })
                .build()
                .show();
    }

    /**
     * 会话列表的适配器
     */
    class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, as RecyclerView requires.
            View mView = LayoutInflater.from(activity).inflate(R.layout.list_messg_item, parent, false);
            return new MsgViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
            // The position indexes the presenter's list directly, so getItemCount and this list
            // must agree; that is why every change needs showLoading.
            SessionRecord session = presenter.getSessions().get(position);

            String key = session.getSid();
            //单人会话
            if (StringUtils.startsWith(key, "U@")) {
                // 补全会话中的用户名和性别，补全后presenter刷新界面
                presenter.fillUserSex(session);
                // For example "U@57" gives "57", parsed to 57 to pick the avatar, with its type
                // and version passed along.
                String userId = StringUtils.substring(key, "U@".length());
                AvatarLoader.loadAvatar(MessageFrag.this, msgViewHolder.mIvHeadImg, Integer.parseInt(userId), session.getAvatarType(), session.getAvatarVersion());
            }
            //群组
            else if (StringUtils.startsWith(key, "G@")) {
                // Group sessions get a fixed group image with no url.
                AvatarLoader.loadImage(MessageFrag.this, msgViewHolder.mIvHeadImg, null, R.mipmap.ic_av_default_group);
            }
            //服务号
            else {
                // Every sid that is neither U@ nor G@, including service sessions, gets the
                // notification icon.
                AvatarLoader.loadImage(MessageFrag.this, msgViewHolder.mIvHeadImg, null, R.mipmap.ic_notify);
            }

            msgViewHolder.mTvMsgName.setText(session.getName());

            //未读消息数大于0时显示红色标签
            if (session.getUnreadCount() > 0) {
                // The count is shown as its plain number, for example 3 gives "3".
                msgViewHolder.mTvMsgRemind.setText(String.valueOf(session.getUnreadCount()));
                msgViewHolder.mLayMsgRemind.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly because a recycled row could otherwise keep the previous
                // session's badge.
                msgViewHolder.mLayMsgRemind.setVisibility(View.GONE);
            }

            //设置聊天时间
            msgViewHolder.mTvMsgTime.setText(MessageFormatter.formatRelativeTime(session.getTime()));

            //设置聊天内容
            final int iconSize = (int) (msgViewHolder.mTvMsgContent.getTextSize() * 1.2f);   // to align display with font
            // The preview is HTML; its image tags are resolved by getDrawable2 and sized to 1.2
            // times the text size, for example 14px text gives 16px icons, with 16.8 truncated by
            // the int cast.
            String content = session.getContent();
            // A null preview sets empty text, so a recycled row does not keep the previous
            // session's content.
            msgViewHolder.mTvMsgContent.setText(content == null ? "" : Html.fromHtml(content, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable d = AndroidUtils.getDrawable2(source);
                    if (d != null) {
                        // A drawable with empty bounds would be drawn at zero size, so the bounds
                        // are set before it is returned.
                        d.setBounds(0, 0, iconSize, iconSize);
                    }
                    return d;
                }
            }, null));
        }

        @Override
        public int getItemCount() {
            // Read live on every call, so the count follows the presenter's list without any
            // copying here.
            return presenter.getSessions().size();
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

            public MsgViewHolder(View view) {
                super(view);
                // Generates the fields and click wiring through
                // MessageFrag$MsgListAdapter$MsgViewHolder_ViewBinding.
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.lay_msg_container, R.id.btn_del})
            public void onClick(View view) {
                // NO_POSITION comes back while the row is being removed or a data change is
                // pending; returning avoids indexing the list with -1.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SessionRecord session = presenter.getSessions().get(position);
                // One handler serves both bound views, so the view id decides between opening and
                // deleting.
                switch (view.getId()) {
                    case R.id.lay_msg_container:
                        openSession(session);
                        break;
                    case R.id.btn_del:
                        confirmDelete(session);
                        break;
                }
            }
        }
    }
}
