/*
 * Shows the user's conversation list so that a chat record passed in the fragment arguments can be
 * forwarded to a chosen person or group. initData reads the record, wires the search layout and
 * the RecyclerView, and asks the presenter to load sessions. The adapter reads the presenter's
 * list directly, and refresh redraws it. A target comes either from onInput with a numeric user id
 * or from tapping a row. Both paths build the same preview text and show a yes/no dialog. On
 * confirm they start the chat screen with the record attached and finish the host activity.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.presenter.MessageListPresenter;
import com.zennotec.cocall.presenter.contract.MessageListContract;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.AndroidUtils;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.ui.view.SearchLayout;
import com.zennotec.cocallmobile.ui.view.TipCallback;
import com.zennotec.cocallmobile.util.AvatarLoader;

public class ForwardFrag extends ComponentHostBase<MessageListPresenter>
        implements MessageListContract.MessageListView, TipCallback {

    @BindView(R.id.lay_search_contact)
    LinearLayout    mLaySearchContact;
    @BindView(R.id.list_message)
    RecyclerView    mListMessage;
    @BindView(R.id.lay_search_frame)
    SearchLayout    mSearchLayout;//搜索对话框
    @BindView(R.id.frame_content)
    LinearLayout    mViewContent;//搜索对话框对应的内容

    /**
     * Created in initData; refresh skips the update while it is still null.
     */
    private MsgListAdapter  mMsgAdapter;
    /**
     * Both forwarding paths read getSenderId and getSubType from this record, so it must be
     * present in the arguments under "resend_msg".
     */
    private ChatRecord      resendRecord;//转发的聊天记录
    /**
     * onSelect sets it to true and onDismiss sets it to false; canProceed reports it.
     */
    private boolean         searchShown; //搜索对话框是否处于展开状态

    /**
     * 创建转发消息的实例
     */
    public static ForwardFrag newInstance(Bundle bundle) {
        // The bundle must carry the record under "resend_msg", because initData reads the
        // arguments without a null check.
        ForwardFrag forwardFrag = new ForwardFrag();
        forwardFrag.setArguments(bundle);
        return forwardFrag;
    }

    @Override
    protected void initViews() {
        // Injects the presenter that initData and the adapter depend on.
        this.createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_forward;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bd = getArguments();//获取实例时传过来的参数
        // The bundle needs ChatRecord's class loader to rebuild the Parcelable; without it,
        // unparcelling the app's own class can fail with a class-not-found error.
        bd.setClassLoader(ChatRecord.class.getClassLoader());
        resendRecord = bd.getParcelable("resend_msg");

        // The fragment implements TipCallback, and this call hands it to the search layout.
        mSearchLayout.setSearchViewControl(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mListMessage.setLayoutManager(mLayoutManager);

        mMsgAdapter = new MsgListAdapter();
        mListMessage.setAdapter(mMsgAdapter);

        // The adapter reads presenter.getMessages() directly, so once loading updates that list,
        // refresh redraws the rows.
        presenter.loadMessages();
    }

    @OnClick({R.id.iv_back, R.id.lay_search_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.lay_search_contact:
                // The search panel opens with the measured height of the search bar's parent,
                // passed on as the third argument of showWithAnimation.
                onSelect(((View)mLaySearchContact.getParent()).getMeasuredHeight());
                break;
            default:
                break;
        }
    }

    /**
     * 点击顶部搜索联系人按钮弹出搜索对话框
     */
    @Override
    public void onSelect(int height) {
        // The flag is set before the animation starts, so canProceed reports true while it runs.
        searchShown = true;
        mSearchLayout.showWithAnimation(0, mViewContent, height);
    }

    /**
     * 收起搜索对话框
     */
    @Override
    public void onDismiss() {
        // Moves focus to the content and resets its scroll offset to the top-left.
        mViewContent.requestFocus();
        mViewContent.scrollTo(0,0);
        searchShown = false;
    }

    /**
     * 选中了联系人进行转发操作
     */
    @Override
    public void onInput(String key) {
        //消息文字正文
        String text = MessageFormatter.buildDisplayText(resendRecord,false);
        //生成转发前缀 【转自：xxx】 yyyy-M-d HH:mm:ss
        String srcName = presenter.getUserName(resendRecord.getSenderId());
        // key must be a decimal user id, since a non-numeric value makes Integer.parseInt throw
        // NumberFormatException. For example, "42" selects user 42 both for the dialog title and
        // for the chat.
        String dstName = presenter.getUserName(Integer.parseInt(key));
        // This pattern gives an unpadded month and day with 24-hour time.
        String dateStr = DateUtils.formatDate(resendRecord.getSerial(),"yyyy-M-d HH:mm:ss");
        //当转发文件时只需要显示为 [文件]
        String msgText = (resendRecord.getSubType() == 3) ? "[文件]" : "【转自："+srcName+"】 "+dateStr+"\r\n"+text;

        // For sub-type 3 the dialog shows "[文件]" alone. Otherwise it shows the prefix, the date,
        // CRLF and then the body text.
        SystemTipDialog.Builder builder = new SystemTipDialog.Builder(context,"yes_or_no");
        builder.setTitle("发送到 " + dstName)
                .setContent(msgText)
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm parses key again, opens the person chat with the record
                        // attached, and finishes the forwarding activity so that back does not
                        // return here.
                        startActivity(ChattingAty.createChatIntentByIdWithRecord(activity, Integer.parseInt(key), resendRecord));
                        activity.finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * 搜索对话框是否处于展开状态
     */
    @Override
    public boolean canProceed() {
        return searchShown;
    }

    /**
     * 刷新转发消息界面，视图消息列表
     */
    @Override
    public void refresh() {
        // Does nothing if it is called before initData has created the adapter.
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按下手机返回键所做的操作
     */
    @Override
    public boolean onBackPressed() {
        boolean intercepted;
        // While the search layout is visible, back is consumed. During its animation the press is
        // swallowed without starting a cancel. Otherwise it returns false so the default back
        // handling runs.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            intercepted = true;
            if (!mSearchLayout.animating) {
                mSearchLayout.clickCancel();
            }
        } else {
            intercepted = false;
        }
        return intercepted;
    }

    /**
     * 单个消息列表的适配器
     */
    class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the RecyclerView attaches
            // the view itself and the layout params come from the parent.
            View mView = LayoutInflater.from(activity).inflate(R.layout.list_messg_item, parent, false);
            return new MsgViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
            // Sessions are read by position from the presenter's list. The adapter holds no copy,
            // so changes to that list reach the screen through refresh.
            SessionRecord session = presenter.getMessages().get(position);
            if (session == null) {
                return;
            }

            String key = session.getSid();
            //单人会话
            if (StringUtils.startsWith(key, "U@")) {
                // For "U@42", substringFrom at index 2 gives "42", which is parsed as the user id
                // for the avatar. Ids with other prefixes load no image.
                String userId = StringUtils.substringFrom(key, "U@".length());
                AvatarLoader.loadAvatar(ForwardFrag.this, msgViewHolder.mIvHeadImg, Integer.parseInt(userId), session.getAvatarType(), session.getAvatarVersion());
            }
            //群组
            else if (StringUtils.startsWith(key, "G@")) {
                AvatarLoader.loadImage(ForwardFrag.this, msgViewHolder.mIvHeadImg, null, R.mipmap.ic_av_default_group);
            }

            //得到好友用户名或群组名称
            String name = session.getName();
            // An empty name asks the presenter to decrypt the session.
            if (StringUtils.isEmpty(name)) {
                presenter.decryptMessage(session);
            }
            msgViewHolder.mTvMsgName.setText(name);

            //未读消息数大于0时显示红色标签
            if (session.getUnreadCount() > 0) {
                // The badge shows the raw count. The else branch hides it so that a recycled row
                // does not keep another session's badge.
                msgViewHolder.mTvMsgRemind.setText(String.valueOf(session.getUnreadCount()));
                msgViewHolder.mLayMsgRemind.setVisibility(View.VISIBLE);
            } else {
                msgViewHolder.mLayMsgRemind.setVisibility(View.GONE);
            }

            //设置聊天时间
            msgViewHolder.mTvMsgTime.setText(MessageFormatter.formatRelativeTime(session.getTime()));

            //设置聊天内容
            final int iconSize = (int) (msgViewHolder.mTvMsgContent.getTextSize() * 1.2f);   // to align display with font
            // Content is parsed as HTML. Each img source is resolved by getDrawable2 and sized as
            // a square of iconSize; for example, a 40px text size gives 48px icons. A null
            // drawable is returned without bounds.
            msgViewHolder.mTvMsgContent.setText(Html.fromHtml(session.getContent(), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable d = AndroidUtils.getDrawable2(source);
                    if (d != null) {
                        d.setBounds(0, 0, iconSize, iconSize);
                    }
                    return d;
                }
            }, null));

            //点击消息列表中的某个联系人进行转发操作
            msgViewHolder.mLayMsgContainer.setOnClickListener(new View.OnClickListener() {
                // Replaces the listener bound by the view binding. It builds the same preview as
                // onInput but titles the dialog with the session name.
                @Override
                public void onClick(View v) {

                    //消息文字正文
                    String text = MessageFormatter.buildDisplayText(resendRecord,false);
                    //生成转发前缀 【转自：xxx】 yyyy-M-d HH:mm:ss
                    String srcName = presenter.getUserName(resendRecord.getSenderId());
                    String dateStr = DateUtils.formatDate(resendRecord.getSerial(),"yyyy-M-d HH:mm:ss");
                    //当转发文件时只需要显示为 [文件]
                    String msgText = (resendRecord.getSubType() == 3) ? "[文件]" : "【转自："+srcName+"】 "+dateStr+"\r\n"+text;

                    SystemTipDialog.Builder builder = new SystemTipDialog.Builder(context,"yes_or_no");
                    // key and name are captured from this bind, so the dialog targets the session
                    // shown when the row was bound.
                    builder.setTitle("发送到 " + name)
                            .setContent(msgText)
                            .setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    //单人会话
                                    if (StringUtils.startsWith(key, "U@")) {
                                        // "U@" ids are parsed to int for the person chat, while
                                        // "G@" ids are passed on as the raw string. With any other
                                        // prefix, confirm does nothing.
                                        String userId = StringUtils.substringFrom(key, "U@".length());
                                        startActivity(ChattingAty.createChatIntentByIdWithRecord(activity, Integer.parseInt(userId), resendRecord));
                                        activity.finish();
                                    }
                                    //群组
                                    else if (StringUtils.startsWith(key, "G@")) {
                                        String groupId = StringUtils.substringFrom(key, "G@".length());
                                        startActivity(ChattingAty.createChatIntentByGroupIdWithRecord(activity, groupId, resendRecord));
                                        activity.finish();
                                    }
                                }
                            })
                            .build()
                            .show();

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the presenter, matching the indexing in
            // onBindViewHolder.
            return presenter.getMessages().size();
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
                // Fills the @BindView fields from this row view.
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.lay_msg_container, R.id.btn_del})
            public void onClick(View view) {
                // Both cases are empty; row taps are handled by the listener that onBindViewHolder
                // sets.
                switch (view.getId()) {
                    case R.id.lay_msg_container:
                        break;
                    case R.id.btn_del:
                        break;
                }
            }
        }
    }
}
