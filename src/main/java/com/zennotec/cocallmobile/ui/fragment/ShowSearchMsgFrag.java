/*
 * Shows the stored chat history around a message found by search and highlights that message.
 * initData reads the chat id, chat type and message id from the fragment arguments, asks the
 * presenter to open that chat, and sets up a vertical RecyclerView whose MsgAdapter reads every
 * row from presenter.getRecords(). Scrolling to either end of the list asks the presenter for
 * older or newer records. The presenter calls back through showLoading to redraw the rows and
 * through setTitleRes to scroll to a position. Each row is built from the record's segments, and a
 * long press opens a popup to copy the message or forward it.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.mvp.contract.Title;
import com.zennotec.cocall.presenter.ChatPresenter;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ContactDetailsAty;
import com.zennotec.cocallmobile.ui.activity.ForwardAty;
import com.zennotec.cocallmobile.ui.activity.ShowImageAty;
import com.zennotec.cocallmobile.ui.view.ChatRecyclerView;
import com.zennotec.cocallmobile.util.AvatarLoader;
import com.zennotec.cocallmobile.util.SpeexVoiceHelper;

import java.net.URI;
import java.util.ArrayList;

public class ShowSearchMsgFrag extends ComponentHostBase<ChatPresenter>
    implements Title.TitleView
{

    @BindView(R.id.btn_back)
    LinearLayout               mBtnBack;

    @BindView(R.id.tv_chat_title)
    TextView                   mTvChatTitle;

    /**
     * Holds the message rows and is fed by MsgAdapter.
     */
    @BindView(R.id.view_msg_container)
    ChatRecyclerView           mViewMsgContainer;

    /**
     * Created in initData, so showLoading only works after initData has run.
     */
    private MsgAdapter         adapter;

    /**
     * Set false on the UI thread when a clip is stopped, and set true on the playback thread once
     * playVoice returns.
     */
    private boolean            soundPlaying;

    @BindView(R.id.view_root)
    LinearLayout               mViewRoot;

    private String             chatId;

    /**
     * Unboxed when bound: 1 hides the sender name on received rows and 3 shows it.
     */
    private Integer            chatType;

    private LinearLayoutManager layoutManager;

    /**
     * Compared with each record's send time to choose the one highlighted row.
     */
    private Long               searchMsgId;

    /**
     * The bundle should carry a String "id", an int "type" and a long "msgId", all read in
     * initData.
     */
    public static ShowSearchMsgFrag newInstance(Bundle bundle)
    {
        ShowSearchMsgFrag showMsgFrag = new ShowSearchMsgFrag();
        showMsgFrag.setArguments(bundle);
        return showMsgFrag;
    }

    @Override
    protected void initViews()
    {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frag_show_search_msg;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // If a key is absent, Bundle returns null for the String and 0 for the int and the long,
        // so a missing type matches neither group case when rows are bound.
        Bundle bundle = getArguments();
        chatId = bundle.getString("id");
        chatType = bundle.getInt("type");
        searchMsgId = bundle.getLong("msgId");
        //查询聊天记录
        presenter.open(chatId, chatType, searchMsgId);

        layoutManager = new LinearLayoutManager(activity,
            LinearLayoutManager.VERTICAL,
            false);
        mViewMsgContainer.setLayoutManager(layoutManager);
        adapter = new MsgAdapter();
        mViewMsgContainer.setAdapter(adapter);
        // The listener runs on every scroll callback. Whenever the first visible position is 0 it
        // calls loadBefore, and whenever the last visible position is the final index it calls
        // loadAfter. Both calls can happen in the same event if all rows fit on screen. For
        // example, with 20 records and rows 0 to 19 visible, both are requested. With no records,
        // NO_POSITION (-1) equals size - 1 (-1), so loadAfter runs.
        mViewMsgContainer.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (firstItemPosition == 0)
                {
                    presenter.loadBefore();
                }
                if (lastItemPosition == presenter.getRecords().size() - 1)
                {
                    presenter.loadAfter();
                }

            }
        });
        // Passing the application context means the voice helper singleton keeps no reference to
        // this fragment's activity.
        SpeexVoiceHelper.getInstance().loadSounds(getContext().getApplicationContext());
    }

    @Override
    public void setTitle(String title)
    {
        mTvChatTitle.setText(title);
    }

    /**
     * Redraws every row from presenter.getRecords(). The presenter must call this after changing
     * the list, because getItemCount reads the list directly.
     */
    @Override
    public void showLoading()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Treats its argument as an adapter position and scrolls the list there.
     */
    @Override
    public void setTitleRes(int item)
    {
        mViewMsgContainer.scrollToPosition(item);
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view)
    {
        // Only the back button is bound here, and it closes the hosting activity.
        switch (view.getId())
        {
            case R.id.btn_back:
                activity.finish();
                break;
        }
    }

    /*
     * 聊天窗口的消息列表的适配器
     */
    class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * The last touch position inside a row's content area, shared by all rows. The touch
         * listeners write it and showPopupMenu reads it to place the popup near the finger.
         */
        private float touchX;

        private float touchY;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder viewHolder;
            // viewType is the record's direction, taken from getItemViewType. The value 2 gives a
            // left-side received row, and every other value gives a right-side sent row.
            if (viewType == 2)
            {
                //接收的消息
                View rootView = LayoutInflater.from(activity).inflate(R.layout.list_chatting_item_left,
                    parent,
                    false);
                viewHolder = new ReceiveHolder(rootView);
            }
            else
            {
                //发送的消息
                View rootView = LayoutInflater.from(activity).inflate(R.layout.list_chatting_item_right,
                    parent,
                    false);
                viewHolder = new SendHolder(rootView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ChatRecord record = presenter.getRecords().get(position);
            Long sendTime = record.getSendTime();
            // The date label is formatted from the record's serial, not from its send time.
            String date = MessageFormatter.formatRelativeDateTime(record.getSerial());
            UserProfile profile = record.getMessage();
            boolean hightLight = false;
            //需要焦点的显示
            if(sendTime.equals(searchMsgId)){
                hightLight = true;
            }
            //显示消息部分
            if (holder instanceof ReceiveHolder)
            {
                //显示日期
                ((ReceiveHolder) holder).mLayItemTime.setVisibility(View.VISIBLE);
                ((ReceiveHolder) holder).mTvItemTime.setText(date);
                //头像控制
                AvatarLoader.loadAvatar(ShowSearchMsgFrag.this,
                    ((ReceiveHolder) holder).mIvHeadImg,
                    record.getSenderId(),
                    profile.getType(),
                    profile.getUserId());
                //头像操作区域
                ((ReceiveHolder) holder).mLayHeadImg.setTag(record.getSenderId());
                //内容显示部分
                ((ReceiveHolder) holder).mLayChatContent.removeAllViews();
                // The content container was emptied just above because a recycled holder still has
                // the previous record's segment views. addContent then adds the views for this
                // record.
                addContent(record,((ReceiveHolder) holder).mLayChatContent, true,hightLight);
                //群聊时候的显示
                if (chatType == 1)
                {
                    ((ReceiveHolder) holder).mTvGroupName.setVisibility(View.GONE);
                }
                else if (chatType == 3)
                {
                    ((ReceiveHolder) holder).mTvGroupName.setVisibility(View.VISIBLE);
                    ((ReceiveHolder) holder).mTvGroupName.setText(profile.getName());
                }
                ((ReceiveHolder) holder).mIvMsgState.setVisibility(View.GONE);
                // The background is set after the content, and it is set in both branches so that
                // a recycled row does not keep a highlight.
                if(hightLight){
                    ((ReceiveHolder) holder).mLayChatContent.setBackgroundResource(R.drawable.chat_search_from_normal);
                }else{
                    ((ReceiveHolder) holder).mLayChatContent.setBackgroundResource(R.drawable.chat_from_bg_sl);
                }
            }
            else
            {
                //显示日期
                ((SendHolder) holder).mLayItemTime.setVisibility(View.VISIBLE);
                ((SendHolder) holder).mTvItemTime.setText(date);
                //头像控制
                AvatarLoader.loadAvatar(ShowSearchMsgFrag.this,
                    ((SendHolder) holder).mIvHeadImg,
                    record.getSenderId(),
                    profile.getType(),
                    profile.getUserId());
                //头像操作区域
                ((SendHolder) holder).mLayHeadImg.setTag(record.getSenderId());
                //内容显示部分
                ((SendHolder) holder).mLayChatContent.removeAllViews();
                // Passing false gives the sent-side colours in the segment views.
                addContent(record,((SendHolder) holder).mLayChatContent, false,hightLight);
                ((SendHolder) holder).mTvGroupName.setVisibility(View.GONE);
                if(hightLight){
                    ((SendHolder) holder).mLayChatContent.setBackgroundResource(R.drawable.chat_search_to_bg_normal);
                }else{
                    ((SendHolder) holder).mLayChatContent.setBackgroundResource(R.drawable.chat_to_bg_sl);
                }
            }
        }

        @Override
        public int getItemCount()
        {
            // The count comes straight from the presenter's list, which must not change without a
            // notify.
            return presenter.getRecords().size();
        }

        @Override
        public int getItemViewType(int position)
        {
            ChatRecord record = presenter.getRecords().get(position);
            // The direction doubles as the view type, so it must be 2 for received records.
            return record.getDirection();
        }

        /**
         * The view is inflated with a null parent, so the root layout params from the XML are not
         * applied until addView gives it new ones.
         */
        private View createTextView(CharSequence content, ViewGroup container,
                                    boolean receive)
        {
            final View childView = LayoutInflater.from(activity)
                .inflate(R.layout.cell_chatting_text, null);
            final TextView tvContent = (TextView) childView.findViewById(R.id.tv_chat_content);
            if (!receive)
            {
                //调整颜色
                tvContent.setTextColor(getResources().getColor(R.color.white));
            }
            else
            {
                //调整颜色
                tvContent.setTextColor(getResources().getColor(R.color.chat_color_text));
            }
            tvContent.setText(content);
            Linkify.addLinks(tvContent, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            // The listener first forwards each touch to the content container so that the
            // container's click and long-click still see touches that land on the text.
            tvContent.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    container.onTouchEvent(event);
                    // 获取相对上层View的x,y
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        touchX = event.getX();
                        // The y value is offset by the parent's top to make it relative to the
                        // container. For example, a cell at top 40 touched at y 12 gives touchY
                        // 52.
                        touchY = ((View) v.getParent()).getTop() + event.getY();
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // Link spans are applied again 50 ms after release.
                        tvContent.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Linkify.addLinks(tvContent,
                                    Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                            }
                        }, 50);
                    }
                    // Returning false lets the TextView continue its own handling, such as clicks
                    // on links.
                    return false;
                }
            });
            return childView;
        }

        /**
         * addContent passes the cited name from the segment's image-url field. The four
         * backgrounds cover highlighted or not combined with received or sent.
         */
        private View createCiteView(String citeName, CharSequence content,
                                    boolean receive, boolean highLight)
        {
            final View childView = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_cite,
                null);
            LinearLayout linearLayout = (LinearLayout) childView.findViewById(R.id.ll_chat_reply);
            TextView tvCiteTitle = (TextView) childView.findViewById(R.id.iv_chat_cite_x);
            TextView tvCiteContent = (TextView) childView.findViewById(R.id.iv_chat_cite_content);
            if (receive)
            {
                //调整颜色
                tvCiteTitle.setTextColor(getResources().getColor(R.color.chat_color_text));
                tvCiteContent.setTextColor(getResources().getColor(R.color.chat_color_forward));
            }
            else
            {
                //调整颜色
                tvCiteTitle.setTextColor(getResources().getColor(R.color.white));
                tvCiteContent.setTextColor(getResources().getColor(R.color.white));
            }
            //背景颜色
            if (highLight)
            {
                if (receive)
                {
                    linearLayout.setBackgroundResource(R.drawable.chat_search_text_border);
                }
                else
                {
                    linearLayout.setBackgroundResource(R.drawable.chat_search_text_blue_border);
                }
            }
            else
            {
                if (receive)
                {
                    linearLayout.setBackgroundResource(R.drawable.chat_text_border);
                }
                else
                {
                    linearLayout.setBackgroundResource(R.drawable.chat_text_blue_border);
                }
            }
            //显示内容
            tvCiteTitle.setText("【引用】 " + citeName + ":");
            tvCiteContent.setText(content);
            return childView;
        }

        private View createImageView(CharSequence content, ViewGroup container)
        {
            String url = null;
            if (content != null)
            {
                url = content.toString();
            }
            // The container tag collects this record's image URLs in segment order. addContent
            // clears it first, so it starts empty for each bind. A null segment text adds a null
            // entry.
            ArrayList<String> picIds = (ArrayList) container.getTag();
            if (picIds == null)
            {
                picIds = new ArrayList<>();
                container.setTag(picIds);
            }
            picIds.add(url);
            View imgView = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_img, null);
            ImageView imagePicId = (ImageView) imgView.findViewById(R.id.iv_chat_picture);
            AvatarLoader.loadChatFile(ShowSearchMsgFrag.this, imagePicId, url);
            return imgView;
        }

        private View createSoundView(CharSequence filename, String amrName,
                                     boolean receive)
        {
            String url = null;
            if (filename != null)
            {
                url = filename.toString();
            }
            URI uri = URI.create(url);
            String amrUrl = null;
            if ("file".equals(uri.getScheme()))
            {
                //本地文件,直接读取路径进行播放
                amrUrl = uri.getPath();
            }
            else
            {
                amrUrl = AppConstants.recordDir + url;
            }
            View itemView = null;
            if (receive)
            {
                itemView = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_sound_left,
                    null);
            }
            else
            {
                itemView = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_sound_right,
                    null);
            }
            final ImageView imgSound = (ImageView) itemView.findViewById(R.id.iv_sound_play);
            TextView tvSoundSec = (TextView) itemView.findViewById(R.id.tv_chat_sound_sec);
            tvSoundSec.setText(presenter.getVoiceLength(url));
            final View finalItemView = itemView;
            final String finalAmrUrl = amrUrl;
            // Each click switches the icon to the animation first. If the helper is already
            // playing any clip, including one from another row, it stops that clip and resets this
            // icon instead of starting this clip.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (receive)
                    {
                        imgSound.setImageResource(R.drawable.anim_sound_play_left);
                    }
                    else
                    {
                        imgSound.setImageResource(R.drawable.anim_sound_play_right);
                    }
                    final AnimationDrawable animationDrawable = (AnimationDrawable) imgSound.getDrawable();
                    if (SpeexVoiceHelper.getInstance().isPlaying())
                    {
                        //停止
                        SpeexVoiceHelper.getInstance().stopPlaying();
                        animationDrawable.stop();
                        soundPlaying = false;
                        if (receive)
                        {
                            imgSound.setImageResource(R.mipmap.sundpy_left3);
                        }
                        else
                        {
                            imgSound.setImageResource(R.mipmap.sundpy_right3);
                        }
                    }
                    else
                    {
                        // The finish listener is replaced on every start. It posts to the item
                        // view so that the animation and icon are changed on the UI thread.
                        SpeexVoiceHelper.getInstance()
                            .setFinishListener(new SpeexVoiceHelper.PlaybackFinishListener()
                            {
                                @Override
                                public void onPlaybackFinished()
                                {
                                    finalItemView.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            animationDrawable.stop();
                                            //播放结束停留在初始位置
                                            if (receive)
                                            {
                                                imgSound.setImageResource(R.mipmap.sundpy_left3);
                                            }
                                            else
                                            {
                                                imgSound.setImageResource(R.mipmap.sundpy_right3);
                                            }
                                        }
                                    });
                                }
                            });
                        animationDrawable.start();
                        // Playback runs on a new thread, so the click handler returns at once.
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                SpeexVoiceHelper.getInstance().playVoice(finalAmrUrl, activity);
                                soundPlaying = true;
                            }
                        }).start();
                    }
                }
            });
            return itemView;
        }

        /**
         * Adds one child view per segment: kind 1 is text, 2 is image, 3 is a quote, 4 is voice,
         * and 5 adds nothing. Any other kind is logged and skipped. The click, touch and
         * long-click listeners are then reset on the container for this record.
         */
        private void addContent(final ChatRecord record, ViewGroup viewGroup, boolean receive,boolean hightLight)
        {
            //清空图片列表
            viewGroup.setTag(null);
            View contentView;
            for (ChatRecord.TextSegment segment : record.getSegments())
            {
                int kind = segment.getKind();
                switch (kind)
                {
                    case 1:
                        contentView = createTextView(segment.getText(),
                            viewGroup,
                            receive);
                        viewGroup.addView(contentView);
                        break;
                    case 4:
                        contentView = createSoundView(segment.getText(),
                            segment.getImageUrl(),
                            receive);
                        viewGroup.addView(contentView);
                        break;
                    case 2:
                        contentView = createImageView(segment.getText(), viewGroup);
                        viewGroup.addView(contentView);
                        break;
                    case 3:
                        contentView = createCiteView(segment.getImageUrl(),
                            segment.getText(),
                            receive,hightLight);
                        viewGroup.addView(contentView);
                        break;
                    case 5:
                        break;
                    default:
                        Logger.e("unknown content type: %d",
                            segment.getKind());
                        break;
                }
            }
            //点击整体区域,查看大图
            viewGroup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the image viewer only when the tag list gathered by createImageView
                    // has at least one URL, so rows without images ignore the click.
                    ArrayList<String> arrayList = (ArrayList<String>) v.getTag();
                    if (arrayList != null && !arrayList.isEmpty())
                    {
                        Intent intent = new Intent(activity, ShowImageAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("picIdList", arrayList);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });
            //记录按下位置,供长按弹出框定位
            viewGroup.setOnTouchListener(new View.OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Records container-relative coordinates on press. Returning false keeps click
                    // and long-click detection working.
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        touchX = event.getX();
                        touchY = event.getY();
                    }
                    return false;
                }
            });
            //长按事件
            viewGroup.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    //显示弹出框
                    showPopupMenu(v, record);
                    // Returning true consumes the long press so that the click handler does not
                    // also run.
                    return true;
                }
            });
        }

        /**
         * The popup is measured with UNSPECIFIED specs to get its natural size before it is shown.
         * xOff centres it on touchX: a width of 200 with touchX 150 gives -100 + 150 - 0.5 = 49.5,
         * which becomes 49. yOff moves it above the anchor's bottom: a popup of 80, an anchor of
         * 300 and touchY 120 give -279, which puts the popup's bottom about 20 px above the touch.
         */
        private void showPopupMenu(View showView, final ChatRecord record)
        {
            View popView = LayoutInflater.from(activity)
                .inflate(R.layout.popup_msg_forward, null);
            final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A non-null background is set together with outside-touchable so that taps outside
            // the popup can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            int measureWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
            int measureHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
            popView.measure(measureWidth, measureHeight);
            int xOff = (int) (-popView.getMeasuredWidth() / 2f + touchX - 0.5f);
            int yOff = (int) (-popView.getMeasuredHeight() - showView.getMeasuredHeight() + touchY + 0.5f - 20);
            //偏移量计算
            popupWindow.showAsDropDown(showView, xOff, yOff);
            //复制
            popView.findViewById(R.id.lay_msg_copy)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Builds the message's display text, puts it on the clipboard as plain
                        // text, shows a toast and closes the popup.
                        String content = MessageFormatter.buildDisplayText(record, true);
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("textContent",
                            content);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils.showLongToast("已复制到剪切板");
                        popupWindow.dismiss();
                    }
                });
            //转发
            popView.findViewById(R.id.lay_msg_forward)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The record goes to ForwardAty as a Parcelable, and this activity is
                        // finished after the forward screen is started.
                        Intent intent = new Intent(activity, ForwardAty.class);
                        Bundle data = new Bundle();
                        data.putParcelable("resend_msg", record);
                        intent.putExtras(data);
                        activity.startActivity(intent);
                        popupWindow.dismiss();
                        activity.finish();
                        activity.overridePendingTransition(R.anim.dialog_slide_top_in,
                            0);
                    }
                });
        }

        /*
         * 发送消息
         */
        class SendHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.tv_item_time)
            TextView    mTvItemTime;

            @BindView(R.id.lay_item_time)
            LinearLayout mLayItemTime;

            @BindView(R.id.lay_head_img)
            FrameLayout mLayHeadImg;

            @BindView(R.id.iv_head_img)
            ImageView   mIvHeadImg;

            @BindView(R.id.tv_group_name)
            TextView    mTvGroupName;

            @BindView(R.id.iv_msg_state)
            ImageView   mIvMsgState;

            @BindView(R.id.lay_chat_content)
            LinearLayout mLayChatContent;

            @BindView(R.id.lay_all_view_right)
            LinearLayout mLayAllViewLeft;

            public SendHolder(View itemView)
            {
                super(itemView);
                // Binding builds the view binding class, which fills these fields and wires the
                // three click listeners.
                ButterKnife.bind(this, itemView);
            }

            /**
             * The three ids are registered, but only the head image is handled, so clicks on the
             * other two do nothing here.
             */
            @OnClick({R.id.lay_head_img, R.id.lay_chat_content, R.id.lay_all_view_right})
            public void onClick(View view)
            {
                switch (view.getId())
                {
                    case R.id.lay_head_img:
                        // The tag is the sender id set in onBindViewHolder. It is unboxed into the
                        // "id" extra, and "isShow" is always true.
                        Integer userId = (Integer) view.getTag();
                        Intent intent = new Intent(activity, ContactDetailsAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", userId);
                        bundle.putBoolean("isShow", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        }

        /*
         * 接收消息
         */
        class ReceiveHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.tv_item_time)
            TextView    mTvItemTime;

            @BindView(R.id.lay_item_time)
            LinearLayout mLayItemTime;

            @BindView(R.id.lay_head_img)
            FrameLayout mLayHeadImg;

            @BindView(R.id.iv_head_img)
            ImageView   mIvHeadImg;

            @BindView(R.id.tv_group_name)
            TextView    mTvGroupName;

            @BindView(R.id.iv_msg_state)
            ImageView   mIvMsgState;

            @BindView(R.id.lay_chat_content)
            LinearLayout mLayChatContent;

            @BindView(R.id.lay_all_view_left)
            LinearLayout mLayAllViewLeft;

            public ReceiveHolder(View itemView)
            {
                super(itemView);
                // As with SendHolder, this call fills the fields and connects the three clickable
                // areas to onClick.
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.lay_head_img, R.id.lay_chat_content, R.id.lay_all_view_left})
            public void onClick(View view)
            {
                switch (view.getId())
                {
                    case R.id.lay_head_img:
                        // Reads the sender id that onBindViewHolder stored on the head image, then
                        // opens ContactDetailsAty for that user.
                        Integer userId = (Integer) view.getTag();
                        Intent intent = new Intent(activity, ContactDetailsAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", userId);
                        bundle.putBoolean("isShow", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        }
    }
}
