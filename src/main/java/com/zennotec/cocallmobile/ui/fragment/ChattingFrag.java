/*
 * Runs one chat screen: it lists the presenter's records in a RecyclerView and sends text with
 * face images, voice clips, photos and files through the presenter. initData reads the chat id and
 * type, sizes the face and attachment panels from the screen and later from the measured keyboard,
 * builds the face pages, wires the list and then opens the chat. The input bar switches among
 * keyboard, face panel, attachment panel and hold-to-talk mode. Each switch sets the window's
 * soft-input mode and calls resizeMsgContainer, which uses heights captured at first layout.
 * MsgAdapter builds each row from its record's segments.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.App;
import com.zennotec.cocall.mvp.contract.Camera;
import com.zennotec.cocall.presenter.ChatPresenter2;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.StringWrapper;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.model.pojo.MsgRichEl;
import com.zennotec.cocall.util.AndroidUtils;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.CheckFileAty;
import com.zennotec.cocallmobile.ui.activity.ChooseFileAty;
import com.zennotec.cocallmobile.ui.activity.ContactDetailsAty;
import com.zennotec.cocallmobile.ui.activity.DisGroupDetailsAty;
import com.zennotec.cocallmobile.ui.activity.ForwardAty;
import com.zennotec.cocallmobile.ui.activity.SendImgAty;
import com.zennotec.cocallmobile.ui.activity.ShowImageAty;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.ui.view.ChatRecyclerView;
import com.zennotec.cocallmobile.ui.view.ScrollLayout;
import com.zennotec.cocallmobile.ui.view.SoftInputListenerLayout;
import com.zennotec.cocallmobile.util.AvatarLoader;
import com.zennotec.cocallmobile.util.FileIconMapper;
import com.zennotec.cocallmobile.util.FileSizeFormatter;
import com.zennotec.cocallmobile.util.SpeexVoiceHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天详情
 */
public class ChattingFrag extends ComponentHostBase<ChatPresenter2> implements Camera.CameraView {

    @BindView(R.id.view_root)
    SoftInputListenerLayout mRootView;
    @BindView(R.id.bt_voice_chatting)
    Button mBtVoiceChatting;
    @BindView(R.id.edit_send_text)
    EditText mEditSendText;
    @BindView(R.id.check_chatting_face)
    CheckBox mCheckChattingFace;
    @BindView(R.id.btn_send_content)
    Button mBtnSendContent;
    @BindView(R.id.lay_send_text)
    LinearLayout mLaySendText;
    @BindView(R.id.tv_send_voice)
    TextView mTvSendVoice;
    @BindView(R.id.iv_voice_hint)
    ImageView mIvVoiceHint;
    @BindView(R.id.dialog_record_hint)
    View mDialogRecordHint;
    @BindView(R.id.bt_keyboard_chatting)
    Button mBtKeyboardChatting;
    @BindView(R.id.check_photo_add)
    CheckBox mBtnPhotoAdd;
    @BindView(R.id.lay_tv_send_voice)
    LinearLayout mLayTvSendVoice;
    @BindView(R.id.lay_send_voice)
    LinearLayout mLaySendVoice;
    @BindView(R.id.tv_chat_title)
    TextView mTvChatTitle;
    @BindView(R.id.btn_chat_info)
    Button mBtnChatInfo;
    @BindView(R.id.btn_refresh)
    Button mBtnRefresh;
    @BindView(R.id.view_face_content)
    LinearLayout mViewFaceContent;
    @BindView(R.id.lay_scroll_face)
    ScrollLayout mLayScrollFace;
    @BindView(R.id.lay_point_face)
    LinearLayout mLayPointFace;
    @BindView(R.id.lay_add_pic)
    LinearLayout mLayAddPic;
    @BindView(R.id.lay_photo_album)
    LinearLayout mLayPhotoAlbum;
    @BindView(R.id.lay_take_photo)
    LinearLayout mLayTakePhoto;
    @BindView(R.id.lay_send_file)
    LinearLayout mLaySendFile;
    @BindView(R.id.lay_quit_group)
    LinearLayout mLayQuitGroup;
    @BindView(R.id.view_msg_container)
    ChatRecyclerView mViewMsgContainer;
    @BindView(R.id.lay_input_method)
    LinearLayout mLayInputMethod;
    // 表情
    private String[] faces; // 表情
    /**
     * One indicator image per face page. The selected page shows the checked icon.
     */
    private ImageView[] pageIndicators; // 页脚
    /**
     * Index of the face page whose indicator is checked. The page change listener updates it.
     */
    private int currentPage; // 当前位置
    private LinearLayoutManager layoutManager;
    /**
     * Renders presenter.getRecords(). showLoading refreshes it.
     */
    private MsgAdapter msgAdapter;
    /**
     * 当前选中对象id
     */
    private String chatId;
    //判断软键盘第一次弹出的问题
    private boolean isFirstSoftInputShow = true;
    /**
     * True while the global layout listener sees more than 30% of the root view's height covered
     * below the visible frame.
     */
    private boolean isSoftInputShown = false;
    private boolean isSoftInputChecked = false;
    /**
     * Height of the face and attachment panels before the keyboard has been measured: three
     * sevenths of the screen's long side.
     */
    private int panelHeight = 0;
    /**
     * Keyboard height measured the first time it appears, minus baseOffset. It stays zero until
     * then, and while it is zero resizeMsgContainer uses panelHeight instead.
     */
    private int softInputHeight = 0;
    /**
     * Bottom gap seen while the keyboard is hidden. It is subtracted so softInputHeight counts
     * only the keyboard.
     */
    private int baseOffset = 0;
    /**
     * Height given to the face grid pages. The rest of the panel holds the page indicators.
     */
    private int faceContentHeight = 0;
    /**
     * Side of a face image in pixels. It equals the input's text size rounded, so faces match the
     * typed text.
     */
    private int emojiSize = 0;
    /**
     * Height of one face cell plus its padding. It is used to spread three rows over
     * faceContentHeight.
     */
    private float faceCellSize = 0F;
    /**
     * rootHeight, msgContainerFullHeight and sendTextHeight are captured once at first layout.
     * resizeMsgContainer computes the list height from them.
     */
    private int rootHeight = 0;
    private int msgContainerFullHeight = 0;
    private int sendTextHeight = 0;

    /**
     * Set in onResume and cleared in onPause. isRunning returns it.
     */
    private boolean isResumed = false;
    private boolean isPlayingSound;

    /**
     * Last height state applied by resizeMsgContainer. True means the list has its full height. It
     * starts true to match the initial layout.
     */
    private boolean isPanelStateFull = true;

    /**
     * isAddPicShown and isFaceShown are the toggle states of the attachment and face panels. The
     * click handlers read them to decide whether to open or close a panel.
     */
    private boolean isAddPicShown;
    private boolean isFaceShown;
    /**
     * Chat type from the arguments. The code treats 1 and 3 differently for the info button, the
     * details screen and sender names.
     */
    private Integer chatType;

    /**
     * Packs the chat id, the chat type and an optional record into the arguments that initData
     * reads. The record is passed on to presenter.open.
     */
    public static ChattingFrag newInstance(String chatId, int chatType, ChatRecord msg) {
        Bundle args = new Bundle();
        ChattingFrag chattingFrag = new ChattingFrag();
        args.putString("id", chatId);
        args.putInt("type", chatType);
        args.putParcelable("resend_msg", msg);
        chattingFrag.setArguments(args);
        return chattingFrag;
    }

    /**
     * Fills this fragment's injected fields, presenter among them, from the component.
     */
    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_chatting;
    }

    // 键盘
    private InputMethodManager inputMethodManager;

    /**
     * Reads the arguments, wires text input, panel sizing, voice recording, face pages and the
     * message list, then opens the chat in the presenter.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 得到InputMethodManager的实例

        Bundle bundle = getArguments();
        // The arguments come from newInstance. A missing "type" reads as 0.
        chatId = bundle.getString("id");
        chatType = bundle.getInt("type");
        ChatRecord msg = bundle.getParcelable("resend_msg");
        // Type 1 gets the person-style info button. Every other type gets the group-style one.
        if (chatType.equals(1)) {
            mBtnChatInfo.setBackgroundResource(R.drawable.btn_person_info_selector);
        } else {
            mBtnChatInfo.setBackgroundResource(R.drawable.btn_group_info_selector);
        }
        // Kept for showSoftInput and hideSoftInput.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only an insertion of exactly MessageFormatter.formattedText is rewritten. count
                // must equal its length and the inserted slice must match it. Any other edit
                // returns before the text is touched.
                if (charSequence == null || MessageFormatter.formattedText == null) {
                    return;
                }
                if (count != MessageFormatter.formattedText.length()) {
                    return;
                }
                int end = start + count;
                CharSequence subText = charSequence.subSequence(start, end);
                if (!subText.toString().equals(MessageFormatter.formattedText)) {
                    return;
                }
                // The inserted text is rebuilt from rawContent and richEls. Without rich elements
                // there is nothing to replace, and the plain text stays.
                List<MsgRichEl> richEls = MessageFormatter.richEls;
                String rawContent = MessageFormatter.rawContent;
                if (richEls == null || richEls.isEmpty()) {
                    return;
                }
                CharSequence prevText = "";
                CharSequence postText = "";
                if (start > 0) {
                    prevText = charSequence.subSequence(0, start);
                }
                if (end < charSequence.length()) {
                    postText = charSequence.subSequence(end, charSequence.length());
                }

                List<CharSequence> spanTexts = new ArrayList<CharSequence>();
                List<String> rawTexts = new ArrayList<String>();
                int currentPos = 0;
                if (rawContent == null) {
                    rawContent = "";
                }
                String currentContent = rawContent;
                // Each element's getType() is used as an offset into rawContent, and getText() as
                // its kind. The raw text between the previous offset and this one is cut off and
                // paired with the element's span. Example: rawContent "hello" with one face at 2
                // yields "he" and the face span, and the remaining "llo" is appended after the
                // loop.
                for (MsgRichEl richEl : richEls) {
                    int pos = richEl.getType();
                    String content = null;
                    CharSequence spanText = null;
                    switch (richEl.getText()) {
                        case "face":
                            String imgFile = richEl.getUrl();
                            // Drops the first character of the url (the length of "/") to get the
                            // face name that buildFaceSpan resolves to a drawable.
                            imgFile = StringUtils.substringFrom(imgFile, "/".length());
                            spanText = buildFaceSpan(imgFile);
                            break;
                        case "pic":
                            spanText = "[图片]";
                            break;
                        case "voice":
                            spanText = "[语音]";
                            break;
                        case "reply":
                            spanText = "【引用：" + richEl.getFileName() + ", " + richEl.getUrl() + "】";
                            break;
                        // Unknown kinds are skipped without moving currentPos, so their raw text
                        // joins the next chunk.
                        default:
                            Logger.e("unknown rich el type: %s", richEl.getText());
                            continue;
                    }
                    int len = pos - currentPos;
                    content = StringUtils.substring(currentContent, 0, len);
                    currentContent = StringUtils.substringFrom(currentContent, len);
                    currentPos = pos;
                    spanTexts.add(spanText);
                    rawTexts.add(content);
                }
                // The result is the text before the insertion, then each raw chunk followed by its
                // span, then the raw remainder, then the text after the insertion.
                SpannableStringBuilder builder = new SpannableStringBuilder(prevText);
                for (int i = 0; i < rawTexts.size(); i++) {
                    builder.append(rawTexts.get(i)).append(spanTexts.get(i));
                }
                builder.append(currentContent).append(postText);
                // The listener is removed around setText so the replacement does not re-enter this
                // watcher. The caret then goes to the end of the rebuilt text.
                mEditSendText.removeTextChangedListener(this);
                mEditSendText.setText(builder);
                mEditSendText.addTextChangedListener(this);
                mEditSendText.setSelection(builder.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button replaces the attachment toggle whenever the field has text. The
                // toggle returns when the field is empty.
                if (s == null || s.length() == 0) {
                    mBtnSendContent.setVisibility(View.GONE);
                    mBtnPhotoAdd.setVisibility(View.VISIBLE);
                } else {
                    mBtnSendContent.setVisibility(View.VISIBLE);
                    mBtnPhotoAdd.setVisibility(View.GONE);
                }
            }
        };
        mEditSendText.addTextChangedListener(watcher);
        mRootView.setOnViewDoneListener(new SoftInputListenerLayout.OnViewDoneListener() {
            @Override
            public void onViewDone() {
                // Heights are captured on the first completed layout, before resizeMsgContainer
                // changes the list. Once both values are non-zero, later callbacks leave them
                // alone.
                if ((rootHeight == 0) && (msgContainerFullHeight == 0)) {
                    rootHeight = mRootView.getMeasuredHeight();
                    msgContainerFullHeight = mViewMsgContainer.getMeasuredHeight();
                    sendTextHeight = mLaySendText.getMeasuredHeight();
                }
            }
        });

        LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) mLayAddPic.getLayoutParams();
        // Integer division happens first. A long side of 1920 gives 1920 / 7 = 274, times 3 = 822
        // pixels. The face grid takes four fifths of that rounded (658), and the indicators take
        // the remaining 164.
        panelHeight = App.longSide / 7 * 3;
        llParam.height = panelHeight;
        faceContentHeight = (int) ((panelHeight * 1F / 5F * 4F) + 0.5F);
        mLayAddPic.setLayoutParams(llParam);
        mViewFaceContent.setLayoutParams(llParam);
        mLayScrollFace.setContentHeight(faceContentHeight);
        mLayPointFace.getLayoutParams().height = panelHeight - faceContentHeight;
        // One cell is the face size plus its padding. initFacePage spreads three rows with this
        // value.
        faceCellSize = (getResources().getDimension(R.dimen.face_size) +
                getResources().getDimension(R.dimen.face_padding));
        // Faces drawn in the input are as tall as its text, rounded to whole pixels.
        emojiSize = (int) (mEditSendText.getTextSize() + 0.5F);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as shown when the part of the root view's height below the
                // visible frame exceeds 30% of it. Example: a height of 2000 with the visible
                // bottom at 1100 gives 900, a ratio of 0.45.
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mRootView.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                int dh = heightDiff;
                double ratio = dh * 1.0 / screenHeight;
                if (ratio > 0.3) {
                    isSoftInputShown = true;
                    // On the first detection, the panels are resized to the keyboard's height.
                    // Example: dh 900 with baseOffset 100 gives 800. The face grid gets 800 * 3 /
                    // 4 = 600 plus the scroll layout's top padding, and the indicators get the
                    // rest.
                    if (isFirstSoftInputShow) {
                        isFirstSoftInputShow = false;
                        //第一次显示软键盘
                        LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) mLayAddPic.getLayoutParams();
                        softInputHeight = dh - baseOffset;
                        faceContentHeight = (int) ((softInputHeight * 1F / 4F * 3F) + 0.5F) + mLayScrollFace.getPaddingTop();
                        llParam.height = softInputHeight;
                        mLayAddPic.setLayoutParams(llParam);
                        mViewFaceContent.setLayoutParams(llParam);
                        mLayScrollFace.setContentHeight(faceContentHeight);
                        mLayPointFace.getLayoutParams().height = softInputHeight - faceContentHeight;
                    }
                } else {
                    isSoftInputShown = false;
                    // Remembered while the keyboard is hidden, so the next keyboard measurement
                    // subtracts this gap.
                    baseOffset = dh;//软键盘没有弹起的距离
                }
            }
        });
        mRootView.setOnSoftInputListener(new SoftInputListenerLayout.OnSoftInputListener() {
            @Override
            public void onSoftInputShown(int height) {
            }

            @Override
            public void onSoftInputHidden() {
                // When the keyboard closes with no panel showing, the list goes back to full
                // height.
                if (!mViewFaceContent.isShown() && !mLayAddPic.isShown()) {
                    resizeMsgContainer(true);
                }
            }

            @Override
            public void onSoftInputHeightChanged(int height) {
            }
        });
        // Press-and-hold recording. Recording starts on a worker thread 500 ms after the press,
        // unless the press was already released or cancelled. A release sends the clip, a drag
        // above the button cancels it, and holding past 60 s of recording sends it automatically.
        mLayTvSendVoice.setOnTouchListener(new View.OnTouchListener() {

            float downY;
            float moveY;
            long downTime;
            long elapsed;
            volatile boolean cancelled;
            volatile boolean sent;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancelled = false;
                    sent = false;
                    downY = event.getY();
                    mTvSendVoice.setText("松手 发送");
                    // downTime is shifted by the 500 ms start delay, so elapsed measures recorded
                    // time rather than press time.
                    downTime = System.currentTimeMillis() + 500;

                    mLayTvSendVoice.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A release or an upward drag within the first 500 ms sets cancelled,
                            // so no recording starts.
                            if (!cancelled) {
                                Thread recordThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // startRecording runs on its own thread. If it throws,
                                        // stopRecording is called in its place.
                                        try {
                                            SpeexVoiceHelper.getInstance().startRecording();
                                        } catch (Exception ex) {
                                            SpeexVoiceHelper.getInstance().stopRecording();
                                        }
                                    }
                                });
                                recordThread.start();
                                Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                                vib.vibrate(100);
                                mDialogRecordHint.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 500);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveY = event.getY();
                    elapsed = (System.currentTimeMillis() - downTime);
                    // After 60 s of recording, the clip is sent while the finger is still down.
                    // sent then makes the later release do nothing more.
                    if (elapsed > 60 * 1000 && !sent) {
                        cancelled = true;
                        sent = true;
                        // stopRecording sleeps until the helper is idle, so it runs off the UI
                        // thread; the path is read only after recording has stopped.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SpeexVoiceHelper.getInstance().stopRecording();
                                String targetFile = SpeexVoiceHelper.getInstance().getRecordPath();
                                // The helper's record path is appended to AppConstants.recordDir.
                                targetFile = AppConstants.recordDir + targetFile;
                                final File voiceFile = new File(targetFile);
                                // stopRecording has already returned on this worker thread.
                                // sendVoice is posted back to the view's thread.
                                mLayTvSendVoice.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.sendVoice(voiceFile);
                                    }
                                });
                            }
                        }).start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    //松手 停止录制
                    mTvSendVoice.setText("按住 说话");
                    mDialogRecordHint.setVisibility(View.GONE);
                    // If a drag cancelled the clip but it was not sent, the partial recording is
                    // stopped and deleted. If it was already sent, nothing more happens.
                    if (cancelled || sent) {
                        if (!sent) {
                            SpeexVoiceHelper.getInstance().stopRecording();
                            SpeexVoiceHelper.getInstance().deleteRecording();
                        }
                    } else {
                        // Set first so that a delayed start still pending skips recording.
                        cancelled = true;
                        elapsed = (System.currentTimeMillis() - downTime);

                        // elapsed is zero or less when the press is released within 500 ms, before
                        // recording could start.
                        if (elapsed <= 0) {
                            SpeexVoiceHelper.getInstance().stopRecording();
                            return false;
                        } else {
                            // Example: a release 1200 ms after the press gives elapsed 700. That
                            // is under one second, so the clip is discarded with a toast.
                            if (elapsed > 0 && elapsed < 1000) {
                                ToastUtils.showLongToast("录音时间太短");
                                SpeexVoiceHelper.getInstance().stopRecording();
                                SpeexVoiceHelper.getInstance().deleteRecording();
                                return false;
                            }

                        }

                        sent = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SpeexVoiceHelper.getInstance().stopRecording();
                                String targetFile = SpeexVoiceHelper.getInstance().getRecordPath();
                                targetFile = AppConstants.recordDir + targetFile;
                                final File voiceFile = new File(targetFile);
                                mLayTvSendVoice.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.sendVoice(voiceFile);
                                    }
                                });
                            }
                        }).start();
                    }
                }

                // Dragging more than 50 pixels above the button's top cancels the recording. The
                // branch above deletes the clip on release.
                if (!cancelled && event.getY() < -50) {
                    if (!cancelled) {
                        cancelled = true;
                        mTvSendVoice.setText("按住  说话");
                        mDialogRecordHint.setVisibility(View.GONE);
                        SpeexVoiceHelper.getInstance().stopRecording();
                    }
                }
                return false;
            }
        });

        // Each page holds twenty faces plus a delete key. screens = length / 20 + 1, so 45 faces
        // give three pages with 20, 20 and 5 faces.
        faces = getResources().getStringArray(R.array.bitmp_faces);
        int screens = faces.length / 20 + 1;
        pageIndicators = new ImageView[screens];
        for (int i = 0; i < screens; i++) { // 这里获取到GridView列表
            // 给GridVIew添加数据
            View vPage = LayoutInflater.from(activity).inflate(R.layout.lay_face_grid, null);
            initFacePage(i, vPage);// 初始化表情

            mLayScrollFace.addView(vPage);

            pageIndicators[i] = (ImageView) LayoutInflater.from(
                    activity).inflate(R.layout.cell_face_index, null);
            mLayPointFace.addView(pageIndicators[i]);
            // The first page starts selected.
            if (0 == i) {
                pageIndicators[i].setImageResource(R.mipmap.scroll_indicator_checked);
                currentPage = 0;
            }
        }
        mLayScrollFace.setPageChangeListener(new ScrollLayout.OnPageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                // Unchecks the previous page's indicator before checking the new one.
                pageIndicators[currentPage].setImageResource(R.mipmap.scroll_indicator_normal);
                pageIndicators[page].setImageResource(R.mipmap.scroll_indicator_checked);
                currentPage = page;
            }
        });

        //初始化声音设备、
        SpeexVoiceHelper.getInstance().loadSounds(getContext().getApplicationContext());


        //初始化消息列表
        msgAdapter = new MsgAdapter();
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mViewMsgContainer.setLayoutManager(layoutManager);
        mViewMsgContainer.setAdapter(msgAdapter);
        // Whenever a scroll leaves the first record visible, older records are requested.
        // loadMoreRecords is called on every such scroll callback.
        mViewMsgContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePos == 0) {
                    presenter.loadMoreRecords();
                }
            }
        });
        // Opened once the list exists: stored records are shown at once, before the sync that
        // sends a pending forward.
        presenter.open(chatId, chatType.intValue(), msg);
        // Touches on the list that hit no message close the keyboard and the panels.
        mViewMsgContainer.setOnTouchInvalidPositionListener(new ChatRecyclerView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                hideAllPanels();
                return false;
            }
        });

        // Focus goes to the input at start, so it receives typing.
        mEditSendText.setFocusable(true);
        mEditSendText.requestFocus();
        mLaySendFile.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the given text in the title bar rather than as a toast.
     */
    @Override
    public void showToast(String text) {
        mTvChatTitle.setText(text);
    }

    /**
     * true hides the input area and the refresh and info buttons, and shows the quit-group layout.
     * false reverses this.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            mLayInputMethod.setVisibility(View.GONE);
            mBtnRefresh.setVisibility(View.GONE);
            mBtnChatInfo.setVisibility(View.GONE);
            mLayQuitGroup.setVisibility(View.VISIBLE);
        } else {
            mLayInputMethod.setVisibility(View.VISIBLE);
            mBtnRefresh.setVisibility(View.VISIBLE);
            mBtnChatInfo.setVisibility(View.VISIBLE);
            mLayQuitGroup.setVisibility(View.GONE);
        }
    }

    /**
     * true swaps the refresh button's background for a running animation and blocks clicks. false
     * restores the static button, but only if the animation is still the background.
     */
    @Override
    public void setEnabled(boolean enabled) {
        //切换刷新按钮的可点击状态和加载动画状态
        if (enabled) {
            mBtnRefresh.setBackgroundResource(R.drawable.anim_sys_waitting);
            AnimationDrawable syncingAnim = (AnimationDrawable) mBtnRefresh.getBackground();
            syncingAnim.start();
            mBtnRefresh.setClickable(false);
        } else {
            mBtnRefresh.setClickable(true);
            Drawable bgDraw = mBtnRefresh.getBackground();
            if (bgDraw instanceof AnimationDrawable) {
                AnimationDrawable syncingAnim = (AnimationDrawable) bgDraw;
                syncingAnim.stop();
                mBtnRefresh.setBackgroundResource(R.drawable.btn_refresh_selector);
            }
        }
    }

    /**
     * Reports whether the fragment is between onResume and onPause.
     */
    @Override
    public boolean isRunning() {
        return isResumed;
    }

    /**
     * Plays sound number 2 from the voice helper.
     */
    @Override
    public void reset() {
        SpeexVoiceHelper.getInstance().playSound(2);
    }

    /**
     * Redraws every row from presenter.getRecords().
     */
    @Override
    public void showLoading() {
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * progress is a list position. With toEnd, the list is scrolled by the last row's height on
     * the next frame after the jump, so a tall last row shows down to its bottom. Nothing happens
     * if that row is not laid out.
     */
    @Override
    public void setProgress(int progress, boolean toEnd) {
        mViewMsgContainer.scrollToPosition(progress);
        if (toEnd) {
            mViewMsgContainer.post(new Runnable() {
                @Override
                public void run() {
                    View lastItem = layoutManager.findViewByPosition(msgAdapter.getItemCount() - 1);
                    if (lastItem != null) {
                        int itemHeight = lastItem.getMeasuredHeight();
                        mViewMsgContainer.scrollBy(0, itemHeight);
                    }
                }
            });
        }
    }

    /**
     * Hides the keyboard and whichever panel is open. It restores ADJUST_RESIZE so the keyboard
     * resizes the window again, and gives the list its full height.
     */
    public void hideAllPanels() {
        hideSoftInput();
        if (mLayAddPic.isShown()){
            mBtnPhotoAdd.setChecked(false);
            mLayAddPic.setVisibility(View.GONE);
            isAddPicShown = false;
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (mViewFaceContent.isShown() ){
            mCheckChattingFace.setChecked(false);
            mViewFaceContent.setVisibility(View.GONE);
            isFaceShown = false;
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        resizeMsgContainer(true);
    }

    /**
     * Clears the input and shows the attachment toggle instead of the send button.
     */
    @Override
    public void hideLoading() {
        mEditSendText.setText("");
        mBtnSendContent.setVisibility(View.GONE);
        mBtnPhotoAdd.setVisibility(View.VISIBLE);
    }

    // 初始化表情
    private void initFacePage(int page, View view) {
        // Rows are spaced so that three cells fill faceContentHeight: spacing = (faceContentHeight
        // - 3 * faceCellSize) / 3.
        FaceGridAdapter gridAdapter = new FaceGridAdapter(page, faces.length);
        GridView gridView = (GridView) view.findViewById(R.id.face_grid);
        gridView.setVerticalSpacing((int) ((faceContentHeight -
                3 * faceCellSize) / 3));
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The last cell is the delete key. A KEYCODE_DEL down and up pair is fed to the
                // input as if the key had been pressed.
                if (arg2 + 1 == gridAdapter.getCount()) { // 删除键
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_DEL);
                    mEditSendText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    mEditSendText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
                } else {
                    // Cell arg2 on page n is face n * 20 + arg2. The face is inserted at the
                    // caret, or replaces the selected text and moves the caret after it.
                    String face = faces[page * 20 + arg2];
                    int left = mEditSendText.getSelectionStart();
                    int right = mEditSendText.getSelectionEnd();
                    Editable editable = mEditSendText.getEditableText();
                    SpannableString span = buildFaceSpan(face);
                    if (left == right) {
                        editable.insert(left, span);
                    } else {
                        editable.replace(left, right, span);
                        mEditSendText.setSelection(left + span.length());
                    }
                }
            }
        });

        gridView.setAdapter(gridAdapter);
    }

    /**
     * Builds a span whose text is the face name and whose image is the drawable of that name, so
     * the text still carries the name for sending. The drawable is emojiSize square, offset by a
     * quarter of emojiSize on both axes. Example: emojiSize 40 gives bounds from 10 to 50.
     */
    private SpannableString buildFaceSpan(String face) {
        int imgId = AndroidUtils.getDrawableResId(face);
        Drawable drawable = getResources().getDrawable(imgId);//获取表情图片
        int shadowOffset = (int) ((emojiSize / 4F) + 0.5F);
        drawable.setBounds(shadowOffset, shadowOffset, emojiSize + shadowOffset, emojiSize + shadowOffset);
        ImageSpan imgSpan = new ImageSpan(drawable, face, ImageSpan.ALIGN_BASELINE);//建立表情图标和对应的文本标签之间的关联
        SpannableString spannableString = new SpannableString(face);
        spannableString.setSpan(imgSpan, 0, face.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Request 1 is the album pick, whose image comes back as a content uri. Request 2 is the
     * camera, which wrote to FileUtils.cameraTempPath. Either path is handed to SendImgAty
     * together with the chat id and type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String picturePath = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    picturePath = AndroidUtils.getPathFromUri(context, uri);
                    break;
                case 2:
                    picturePath = FileUtils.cameraTempPath;
                    break;
            }
            Intent intent = new Intent(activity, SendImgAty.class);
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", picturePath);
            bundle.putString("sid", chatId);
            bundle.putInt("type", chatType);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * One handler for the toolbar, input bar and attachment panel buttons. It switches among
     * keyboard, face panel, attachment panel and voice mode, and calls resizeMsgContainer where
     * the list height changes.
     */
    @OnClick({R.id.btn_refresh, R.id.btn_chat_info, R.id.btn_back, R.id.bt_voice_chatting,
            R.id.edit_send_text, R.id.check_chatting_face, R.id.btn_send_content, R.id.bt_keyboard_chatting,
            R.id.check_photo_add, R.id.lay_photo_album, R.id.lay_take_photo, R.id.lay_send_file})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                presenter.syncRecords(true);
                break;
            case R.id.btn_chat_info:
                //跳转到个人或者群的详细信息页面
                Bundle bundle;
                Intent intent;
                // Type 1 opens contact details with chatId parsed as an int, so such ids must be
                // numeric. Type 3 opens group details. Other types do nothing.
                if (chatType.intValue() == 1) {
                    intent = new Intent(activity, ContactDetailsAty.class);
                    bundle = new Bundle();
                    bundle.putInt("id", Integer.parseInt(chatId));
                    bundle.putBoolean("isShow", false);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else if (chatType.intValue() == 3) {
                    intent = new Intent(activity, DisGroupDetailsAty.class);
                    bundle = new Bundle();
                    bundle.putString("id", chatId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_back:
                activity.finish();
                break;
            // Voice mode: both panels close and the attachment toggle shows again. The text bar is
            // replaced by the hold-to-talk bar, and the list returns to full height.
            case R.id.bt_voice_chatting:
                if (mLayAddPic.isShown()) {
                    mBtnPhotoAdd.setChecked(false);
                    mLayAddPic.setVisibility(View.GONE);
                    isAddPicShown = false;
                }
                if (mViewFaceContent.isShown()) {
                    mCheckChattingFace.setChecked(false);
                    mViewFaceContent.setVisibility(View.GONE);
                    isFaceShown = false;
                }
                if (mBtnPhotoAdd.getVisibility() == View.GONE){
                    mBtnPhotoAdd.setVisibility(View.VISIBLE);
                }
                mLaySendVoice.setVisibility(View.VISIBLE);
                mLaySendText.setVisibility(View.GONE);
                hideSoftInput();
                resizeMsgContainer(true);
                break;
            // Tapping the input clears the face and attachment toggle states and shows the
            // keyboard. The list shrinks to leave room.
            case R.id.edit_send_text:
                if (isFaceShown) {
                    isFaceShown = false;
                    mCheckChattingFace.setChecked(false);
                }
                if (isAddPicShown) {
                    isAddPicShown = false;
                }
                showSoftInput();
                resizeMsgContainer(false);
                break;
            // Opening the face panel closes the attachment panel and switches to ADJUST_PAN, so
            // the keyboard going away does not resize the window under the panel.
            case R.id.check_chatting_face:
                if (!isFaceShown) {
                    if(mLayAddPic.isShown()){
                        mBtnPhotoAdd.setChecked(false);
                        mLayAddPic.setVisibility(View.GONE);
                        isAddPicShown = false;
                    }
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                    mViewFaceContent.setVisibility(View.VISIBLE);

                    hideSoftInput();
                    isFaceShown = true;
                } else {
                    // Closing: both runnables have the same delay and run in posting order. They
                    // leave the panel hidden and ADJUST_RESIZE restored 300 ms after the keyboard
                    // is asked to show.
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            mViewFaceContent.setVisibility(View.VISIBLE);

                        }
                    }, 300);
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            mViewFaceContent.setVisibility(View.GONE);
                            mCheckChattingFace.setChecked(false);
                        }
                    }, 300);
                    showSoftInput();
                    isFaceShown = false;
                }
                resizeMsgContainer(false);
                break;
            case R.id.btn_send_content:
                // Face spans are cut out of the text and sent as (position, face name) pairs.
                // Spans are sorted by start, and each position is shifted by the length already
                // removed. Example: "hi", then a 4-character face, then "yo", then another
                // 4-character face, gives the text "hiyo" and the cuts (2, first face) and (4,
                // second face).
                Editable text = mEditSendText.getText();
                StringBuilder buff = new StringBuilder(text);
                ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
                List<Pair<Integer, String>> cuts = new ArrayList<Pair<Integer, String>>();
                if (spans != null) {
                    Arrays.sort(spans, new Comparator() {
                        @Override
                        public int compare(Object object, Object object1) {
                            return compareSpans((ImageSpan) object, (ImageSpan) object1);
                        }

                        public int compareSpans(ImageSpan span1, ImageSpan span2) {
                            int s1 = text.getSpanStart(span1);
                            int s2 = text.getSpanStart(span2);
                            return s1 - s2;
                        }
                    });
                    int offset = 0;
                    for (ImageSpan span : spans) {
                        int spanStart = text.getSpanStart(span);
                        int spanEnd = text.getSpanEnd(span);
                        int start = spanStart - offset;
                        int end = spanEnd - offset;
                        buff.delete(start, end);
                        String face = span.getSource();
                        cuts.add(new Pair<Integer, String>(start, face));
                        offset += end - start;
                    }
                }
                presenter.sendText(buff.toString(), cuts);
                break;
            // Back to text mode. ADJUST_PAN is kept while a panel is visible, otherwise
            // ADJUST_RESIZE. The attachment toggle is hidden when text is present, matching
            // afterTextChanged.
            case R.id.bt_keyboard_chatting:
                if(mLayAddPic.getVisibility() == View.VISIBLE || mViewFaceContent.getVisibility() == View.VISIBLE){
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                else{
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                if (!mEditSendText.getText().toString().isEmpty()){
                    mBtnPhotoAdd.setVisibility(View.GONE);
                }
                mLaySendVoice.setVisibility(View.GONE);
                mLaySendText.setVisibility(View.VISIBLE);
                showSoftInput();
                resizeMsgContainer(false);
                break;
            // Leaves voice mode if needed, then toggles the attachment panel the same way the face
            // button toggles its panel.
            case R.id.check_photo_add:
                if(!mLaySendText.isShown()){
                    mLaySendText.setVisibility(View.VISIBLE);
                    mLaySendVoice.setVisibility(View.GONE);
                }
                if (!isAddPicShown) {
                    if (mViewFaceContent.isShown()) {
                        mCheckChattingFace.setChecked(false);
                        mViewFaceContent.setVisibility(View.GONE);
                        isFaceShown = false;
                    }
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    mLayAddPic.setVisibility(View.VISIBLE);
                    mBtnPhotoAdd.setChecked(true);
                    hideSoftInput();
                    isAddPicShown = true;
                } else {
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            mLayAddPic.setVisibility(View.VISIBLE);
                            mBtnPhotoAdd.setChecked(true);
                        }
                    }, 300);
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            mLayAddPic.setVisibility(View.GONE);
                            mBtnPhotoAdd.setChecked(false);
                        }
                    }, 300);
                    showSoftInput();
                    isAddPicShown = false;
                }
                resizeMsgContainer(false);
                break;
            // Opens an image picker for openable content. The result arrives as request 1.
            case R.id.lay_photo_album:
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                intent1.setType("image/*");
                startActivityForResult(intent1, 1);
                break;
            case R.id.lay_take_photo:
                // mkdirs on the file path creates its parent folders. delete then removes whatever
                // sits at the path itself, so the camera can write a fresh file there.
                String cameraTempPath = FileUtils.cameraTempPath;
                File cameraTempFile = new File(cameraTempPath);
                cameraTempFile.mkdirs();
                if (cameraTempFile.exists()) {
                    cameraTempFile.delete();
                }

                // From API 24 a file uri cannot be passed to another app, so a FileProvider
                // content uri with read permission is used. Older versions get a plain file uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.zennotec.cocall.fileprovider", new File(cameraTempPath));
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent2, 2);
                } else {
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraTempPath)));
                    startActivityForResult(intent2, 2);
                }
                break;
            case R.id.lay_send_file:
                startActivity(ChooseFileAty.newIntent(activity, chatId, chatType));
                break;
            default:
                break;
        }
    }

    /**
     * The input takes focus before the keyboard is requested for it.
     */
    private void showSoftInput() {
        mEditSendText.setFocusable(true);
        mEditSendText.requestFocus();
        mEditSendText.requestFocusFromTouch();
        inputMethodManager.showSoftInput(mEditSendText, 0);
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(mEditSendText.getWindowToken(), 0);
    }

    /**
     * Sets the list height: false shrinks it for an open keyboard or panel, true restores the full
     * height. A repeat call with the current state does nothing. The change is posted so it runs
     * after pending layout, and the list is then scrolled to its last record.
     */
    private void resizeMsgContainer(final boolean panelFull) {
        if (isPanelStateFull == panelFull) {
            return;
        }
        isPanelStateFull = panelFull;
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                if (!panelFull) {
                    // Open height = root height, minus the keyboard height (or panelHeight until
                    // the keyboard has been measured), minus the input bar. Example: 1800 - 822 -
                    // 120 = 858.
                    int height = rootHeight - (0 == softInputHeight ? panelHeight : softInputHeight) - sendTextHeight;
                    mViewMsgContainer.getLayoutParams().height = height;
                } else {
                    mViewMsgContainer.getLayoutParams().height = msgContainerFullHeight;
                }
                mViewMsgContainer.requestLayout();
                // The scroll waits one more frame so that it runs after the new height has been
                // laid out.
                mViewMsgContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(msgAdapter.getItemCount() - 1, true);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        // The title is reloaded on every resume.
        presenter.loadTitle();

        // Maps levels 1 to 7 to amplitude icons for the recording hint.
        final HashMap<Integer, Integer> volumeIcons = new HashMap<Integer, Integer>();
        volumeIcons.put(1, R.mipmap.amp1);
        volumeIcons.put(2, R.mipmap.amp2);
        volumeIcons.put(3, R.mipmap.amp3);
        volumeIcons.put(4, R.mipmap.amp4);
        volumeIcons.put(5, R.mipmap.amp5);
        volumeIcons.put(6, R.mipmap.amp6);
        volumeIcons.put(7, R.mipmap.amp7);
        SpeexVoiceHelper.getInstance().setVolumeListener(new SpeexVoiceHelper.VolumeListener() {
            @Override
            public void onVolumeChanged(float db) {
                // The level is db / 10 after truncating db, capped at 7. Levels below 5 all use
                // icon 1. Example: 63 dB gives 6 and amp6, 45 dB gives 4 and amp1, 95 dB gives 7.
                int tmpDb = (int) db / 10;
                final int iconIndex;
                if (tmpDb <= 7) {
                    iconIndex = tmpDb;
                } else {
                    iconIndex = 7;
                }
                final int drawableIndex = iconIndex > 4 ? iconIndex : 1;
                // The icon change is posted to the hint view rather than set inside the callback.
                mIvVoiceHint.post(new Runnable() {
                    @Override
                    public void run() {
                        mIvVoiceHint.setImageResource(volumeIcons.get(drawableIndex));
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isResumed = false;
        // Removing the listener stops hint updates while paused. onResume installs a new one.
        SpeexVoiceHelper.getInstance().setVolumeListener(null);
    }

    /**
     * Adapter over presenter.getRecords(). Each record's getDirection() picks the row layout, and
     * its segments become child views of the row's content layout.
     */
    class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Last touch point inside a message, recorded by the touch listeners below.
         * showForwardPopup uses it to place its popup.
         */
        private float lastTouchX;
        private float lastTouchY;

        /**
         * View type 2 gives a received (left) row, 1 a sent (right) row, and any other value a
         * system row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 2) {
                View view = LayoutInflater.from(ChattingFrag.this.activity).inflate(R.layout.list_chatting_item_left, parent, false);
                viewHolder = new ReceiveHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(ChattingFrag.this.activity).inflate(R.layout.list_chatting_item_right, parent, false);
                viewHolder = new SendHolder(view);
            } else {
                View view = LayoutInflater.from(ChattingFrag.this.activity).inflate(R.layout.list_chatting_item_system, parent, false);
                viewHolder = new SystemHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The time row shows only when the record's isRead() is true. The time is formatted
            // from its serial.
            ChatRecord capsule = presenter.getRecords().get(position);
            String showTime = null;
            if (capsule.isRead()) {
                showTime = MessageFormatter.formatRelativeDateTime(capsule.getSerial());
            }
            UserProfile profile = capsule.getMessage();
            if (holder instanceof ReceiveHolder) {
                if (showTime != null) {
                    ((ReceiveHolder) holder).mLayItemTime.setVisibility(View.VISIBLE);
                    ((ReceiveHolder) holder).mTvItemTime.setText(showTime);
                } else {
                    ((ReceiveHolder) holder).mLayItemTime.setVisibility(View.GONE);
                }
                // The sender id is stored as the avatar frame's tag. The holders' onClick reads it
                // back as an Integer.
                AvatarLoader.loadAvatar(ChattingFrag.this, ((ReceiveHolder) holder).mIvHeadImg, capsule.getSenderId(), profile.getType(), Long.valueOf(profile.getUserId()));
                ((ReceiveHolder) holder).mLayHeadImg.setTag(capsule.getSenderId());
                ((ReceiveHolder) holder).mLayChatContent.removeAllViews();
                // The content layout was emptied just above because the row may have shown another
                // record.
                fillContent(capsule, ((ReceiveHolder) holder).mLayChatContent, true);
                // Sender names appear only in type-3 chats.
                if (chatType.intValue() == 1) {
                    ((ReceiveHolder) holder).mTvGroupName.setVisibility(View.GONE);
                } else if (chatType.intValue() == 3) {
                    ((ReceiveHolder) holder).mTvGroupName.setVisibility(View.VISIBLE);
                    ((ReceiveHolder) holder).mTvGroupName.setText(profile.getName());
                }
                ((ReceiveHolder) holder).mIvMsgState.setVisibility(View.GONE);
            } else if (holder instanceof SendHolder) {
                final SendHolder sendHolder = ((SendHolder) holder);
                if (showTime != null) {
                    sendHolder.mLayItemTime.setVisibility(View.VISIBLE);
                    sendHolder.mTvItemTime.setText(showTime);
                } else {
                    sendHolder.mLayItemTime.setVisibility(View.GONE);
                }
                AvatarLoader.loadAvatar(ChattingFrag.this, ((SendHolder) holder).mIvHeadImg, capsule.getSenderId(), profile.getType(), Long.valueOf(profile.getUserId()));
                sendHolder.mLayHeadImg.setTag(capsule.getSenderId());
                sendHolder.mLayChatContent.removeAllViews();
                fillContent(capsule, ((SendHolder) holder).mLayChatContent, false);
                sendHolder.mTvGroupName.setVisibility(View.GONE);
                // The state icon and its listener are reset on every bind because rows are reused.
                // Status 1 shows a spinner, status 2 a resend icon, and other values show nothing.
                final ImageView msgStateView = sendHolder.mIvMsgState;
                msgStateView.setVisibility(View.GONE);
                msgStateView.setTag(null);
                final int status = capsule.getStatus();
                msgStateView.setOnClickListener(null);
                if (status == 1) {
                    //正在发送，显示一个加载状态。
                    msgStateView.setVisibility(View.VISIBLE);
                    msgStateView.setImageResource(R.drawable.anim_sendmsg_waitting);
                    AnimationDrawable draw = (AnimationDrawable) msgStateView.getDrawable();
                    draw.start();
                } else if (status == 2) {
                    //发送失败
                    msgStateView.setVisibility(View.VISIBLE);
                    final String sender = capsule.getSender();
                    msgStateView.setImageResource(R.mipmap.msg_resend);
                    msgStateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming the dialog resends using the record's sender value.
                            // Nothing happens if that value is null.
                            new SystemTipDialog.Builder(activity, "yes_or_no").setTitle("重发消息").setContent("确定重新发送该消息？")
                                    .setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //重发消息
                                            if (sender != null) {
                                                presenter.resendMessage(sender);
                                            }
                                        }
                                    }).build().show();
                        }
                    });
                }
            } else {
                SystemHolder systemHolder = (SystemHolder) holder;
                if (showTime != null) {
                    systemHolder.mLayItemTime.setVisibility(View.VISIBLE);
                    systemHolder.mTvItemTime.setText(showTime);
                } else {
                    systemHolder.mLayItemTime.setVisibility(View.GONE);
                }
                systemHolder.mTvItemContent.setText(capsule.getContent());

            }
        }

        @Override
        public int getItemCount() {
            return presenter.getRecords().size();
        }

        @Override
        public int getItemViewType(int position) {
            // The value must match the cases in onCreateViewHolder: 1, 2, or anything else for a
            // system row.
            return presenter.getRecords().get(position).getDirection();
        }

        class SystemHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_item_time)
            TextView mTvItemTime;
            @BindView(R.id.lay_item_time)
            LinearLayout mLayItemTime;
            @BindView(R.id.lay_item_content)
            LinearLayout mLayItemContent;
            @BindView(R.id.tv_item_content)
            TextView mTvItemContent;

            /**
             * ButterKnife.bind fills the fields from the row view through the matching ViewBinding
             * class.
             */
            public SystemHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        class ReceiveHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_item_time)
            TextView mTvItemTime;
            @BindView(R.id.lay_item_time)
            LinearLayout mLayItemTime;
            @BindView(R.id.lay_head_img)
            FrameLayout mLayHeadImg;
            @BindView(R.id.iv_head_img)
            ImageView mIvHeadImg;
            @BindView(R.id.tv_group_name)
            TextView mTvGroupName;
            @BindView(R.id.lay_chat_content)
            LinearLayout mLayChatContent;
            @BindView(R.id.lay_all_view_left)
            LinearLayout mLayAllViewLeft;
            @BindView(R.id.iv_msg_state)
            ImageView mIvMsgState;

            public ReceiveHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * Avatar taps open the sender's contact details. Taps on the surrounding area close
             * the keyboard and panels. lay_chat_content is bound here too but falls through the
             * switch with no action.
             */
            @OnClick({R.id.lay_head_img, R.id.lay_chat_content, R.id.lay_all_view_left})
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.lay_head_img:
                        Integer sid = (Integer) view.getTag();
                        Bundle bundle;
                        Intent intent = new Intent(activity, ContactDetailsAty.class);
                        bundle = new Bundle();
                        bundle.putInt("id", sid);
                        bundle.putBoolean("isShow", true);
                        intent.putExtras(bundle);
                        ChattingFrag.this.startActivity(intent);
                        break;
                    case R.id.lay_all_view_left:
                        hideAllPanels();
                        break;
                }
            }

        }

        class SendHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_item_time)
            TextView mTvItemTime;
            @BindView(R.id.lay_item_time)
            LinearLayout mLayItemTime;
            @BindView(R.id.lay_head_img)
            FrameLayout mLayHeadImg;
            @BindView(R.id.iv_head_img)
            ImageView mIvHeadImg;
            @BindView(R.id.tv_group_name)
            TextView mTvGroupName;
            @BindView(R.id.iv_msg_state)
            ImageView mIvMsgState;
            @BindView(R.id.lay_chat_content)
            LinearLayout mLayChatContent;
            @BindView(R.id.lay_all_view_right)
            LinearLayout mLayAllViewLeft;

            public SendHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.lay_head_img, R.id.lay_all_view_right})
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.lay_head_img:
                        Integer sid = (Integer) view.getTag();
                        // Tapping your own avatar does nothing unless AppConstants.enabled is set.
                        if (sid.equals(AppPrefs.getCcUid()) && !AppConstants.enabled) {
                            break;
                        }
                        //点击其他用户的头像，发出查询用户详情信息
                        Bundle bundle;
                        Intent intent = new Intent(activity, ContactDetailsAty.class);
                        bundle = new Bundle();
                        bundle.putInt("id", sid);
                        bundle.putBoolean("isShow", true);
                        intent.putExtras(bundle);
                        ChattingFrag.this.startActivity(intent);
                        break;
                    case R.id.lay_all_view_right:
                        hideAllPanels();
                        break;
                }
            }
        }

        /**
         * Builds a text cell whose long press is handed to the row's content group, which shows
         * the copy and forward popup.
         */
        private View createTextView(CharSequence text, final ViewGroup group, boolean isReceive) {
            View root = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_text, null);
            TextView view = (TextView) root.findViewById(R.id.tv_chat_content);
            if (!isReceive) {
                view.setTextColor(getResources().getColor(R.color.white));
            } else {
                view.setTextColor(getResources().getColor(R.color.chat_color_text));
            }
            view.setText(text);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Converted to group coordinates: the cell's offset in the group plus the
                        // touch point inside the cell.
                        lastTouchX = root.getX() + event.getX();
                        lastTouchY = root.getY() + event.getY();
                    }
                    return false;
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    group.performLongClick();
                    return false;
                }
            });
            return root;
        }

        private View createCiteView(String origUser, CharSequence text, boolean isReceive) {
            View root = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_cite, null);
            LinearLayout llReply = (LinearLayout) root.findViewById(R.id.ll_chat_reply);
            TextView ivChatCiteX = (TextView) root.findViewById(R.id.iv_chat_cite_x);
            TextView ivCiteContent = (TextView) root.findViewById(R.id.iv_chat_cite_content);
            if (isReceive) {
                ivChatCiteX.setTextColor(getResources().getColor(R.color.chat_color_text));
                ivCiteContent.setTextColor(getResources().getColor(R.color.chat_color_forward));
                llReply.setBackgroundResource(R.drawable.chat_text_border);
            } else {
                ivChatCiteX.setTextColor(getResources().getColor(R.color.white));
                ivCiteContent.setTextColor(getResources().getColor(R.color.white));
                llReply.setBackgroundResource(R.drawable.chat_text_blue_border);
            }
            ivChatCiteX.setText("【引用】" + " " + origUser + ":");
            ivCiteContent.setText(text);
            return root;
        }

        /**
         * All images of one message share a URL list stored as the group's tag, and each image
         * keeps its index so the viewer opens at it. Example: three images get indexes 0, 1 and 2,
         * and each click passes the same three-URL list.
         */
        private View createImageView(final String url, final ViewGroup group) {
            ArrayList<String> imgList = (ArrayList<String>) group.getTag();
            if (imgList == null) {
                imgList = new ArrayList<String>();
                group.setTag(imgList);
            }
            imgList.add(url);
            View root = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_img, null);
            ImageView iv = (ImageView) root.findViewById(R.id.iv_chat_picture);
            iv.setTag(R.id.tag_msg_image_pos, imgList.size() - 1);
            final ArrayList<String> imgListV = imgList;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2 = new Intent(activity, ShowImageAty.class);
                    Bundle bundle1 = new Bundle();
                    int pos = (Integer) v.getTag(R.id.tag_msg_image_pos);
                    bundle1.putInt("pos", pos);
                    bundle1.putStringArrayList("picIdList", imgListV);
                    intent2.putExtras(bundle1);
                    activity.startActivity(intent2);
                }
            });
            iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchX = root.getX() + event.getX();
                        lastTouchY = root.getY() + event.getY();
                    }
                    return false;
                }
            });
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    group.performLongClick();
                    // Returns true, unlike the text cell, so the click listener does not also fire
                    // after the long press.
                    return true;
                }
            });
            AvatarLoader.loadChatFile(ChattingFrag.this, iv, url);
            return root;
        }

        /**
         * A file: url plays from its own path. Any other value is taken as a name under
         * AppConstants.recordDir. URI.create throws on a value that is not a valid uri.
         */
        private View createSoundView(final String url, String revision, final boolean isReceive) {
            String playPath;
            URI uri = URI.create(url);
            String scheme = uri.getScheme();
            if ("file".equals(scheme)) {
                playPath = uri.getPath();
            } else {
                playPath = AppConstants.recordDir + url;
            }
            final String playPathV = playPath;
            View root;
            if (isReceive) {
                root = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_sound_left, null);
            } else {
                root = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_sound_right, null);
            }
            final View rootV = root;
            final ImageView playView = (ImageView) root.findViewById(R.id.iv_sound_play);
            TextView tvChatSoundSec = (TextView) root.findViewById(R.id.tv_chat_sound_sec);
            String voiceSize = presenter.getVoiceSize(url);
            tvChatSoundSec.setText(voiceSize); //秒

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isReceive) {
                        playView.setImageResource(R.drawable.anim_sound_play_left);
                    } else {
                        playView.setImageResource(R.drawable.anim_sound_play_right);
                    }
                    final AnimationDrawable anim = (AnimationDrawable) playView.getDrawable();

                    // A tap while anything is playing stops it, even if another message is the one
                    // playing, and shows the idle icon. Otherwise playback starts on a worker
                    // thread.
                    if (SpeexVoiceHelper.getInstance().isPlaying()) {
                        SpeexVoiceHelper.getInstance().stopPlaying();
                        anim.stop();
                        isPlayingSound = false;
                        if (isReceive) {
                            playView.setImageResource(R.mipmap.sundpy_left3);
                        } else {
                            playView.setImageResource(R.mipmap.sundpy_right3);
                        }
                    } else {
                        // The finish callback is posted to the row view, so the animation stops on
                        // the UI thread.
                        SpeexVoiceHelper.getInstance().setFinishListener(new SpeexVoiceHelper.PlaybackFinishListener() {
                            @Override
                            public void onPlaybackFinished() {
                                rootV.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        anim.stop();
                                        if (isReceive) {
                                            playView.setImageResource(R.mipmap.sundpy_left3);
                                        } else {
                                            playView.setImageResource(R.mipmap.sundpy_right3);
                                        }
                                    }
                                });
                            }
                        });
                        anim.start();
                        final Thread thr = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SpeexVoiceHelper.getInstance().playVoice(playPathV, activity);
                                isPlayingSound = true;
                            }
                        });
                        thr.start();
                    }
                }
            });
            return root;
        }

        /**
         * File segments reuse the segment fields: text is the file id (or a local file: uri),
         * imageUrl the file name, altText the size in bytes as a decimal string, and width the
         * download percent. parseLong throws on a non-number.
         */
        private View createFileView(ChatRecord.TextSegment span, final ChatRecord capsule, final ViewGroup group, boolean isReceive) {
            final String fileId = span.getText().toString();
            final String fileName = span.getImageUrl();
            final long size = Long.parseLong(span.getAltText());
            final String realSize = FileSizeFormatter.formatSize(size);
            View root = LayoutInflater.from(activity).inflate(R.layout.cell_chatting_file, null);
            RelativeLayout rlContent = (RelativeLayout) root.findViewById(R.id.rl_file_content);
            ImageView ivIcon = (ImageView) root.findViewById(R.id.iv_file_icon);
            TextView tvExt = (TextView) root.findViewById(R.id.tv_file_ext);
            TextView tvName = (TextView) root.findViewById(R.id.tv_file_name);
            TextView tvSize = (TextView) root.findViewById(R.id.tv_file_size);
            final LinearLayout llProgress = (LinearLayout) root.findViewById(R.id.ll_progress);
            final ProgressBar sbGradual = (ProgressBar) root.findViewById(R.id.system_tip_seekbar);
            final ImageView ivCancel = (ImageView) root.findViewById(R.id.iv_cancel);
            if (!isReceive) {
                tvName.setTextColor(getResources().getColor(R.color.white));
                tvSize.setTextColor(getResources().getColor(R.color.home_content_bg_color));
            } else {
                tvName.setTextColor(getResources().getColor(R.color.chat_color_text));
                tvSize.setTextColor(getResources().getColor(R.color.chat_color_forward));
            }
            //读取状态

            int progress = span.getWidth();
            int status = capsule.getStatus();
            // The progress bar shows only while the record's status is 1 and the percent is
            // strictly between 0 and 100. Otherwise, tapping the file opens CheckFileAty.
            if (status == 1 && progress > 0 && progress < 100) {
                //正在下载的状态
                llProgress.setVisibility(View.VISIBLE);
                sbGradual.setProgress(progress);
                rlContent.setOnClickListener(null);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭进度条
                        llProgress.setVisibility(View.GONE);
                        sbGradual.setProgress(0);
                        // The width is zeroed in the segment so a later bind does not show the bar
                        // again. The sender value is then posted on EventBus as a StringWrapper.
                        span.setWidth(0);

                        //取消下载
                        ivCancel.setOnClickListener(null);
                        StringWrapper wrapper = StringWrapper.create(capsule.getSender());
                        EventBus.getDefault().post(wrapper);
                    }
                });
                // The touch delegate extends the cancel icon's hit area by 30 dp on each side. It
                // is set through post, after layout, when getHitRect has real bounds. A group
                // holds one delegate, so the other branch clears it for recycled rows.
                final int padding = AndroidUtils.dpToPx(30.0F);
                ivCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        ivCancel.getHitRect(rect);
                        rect.top -= padding;
                        rect.left -= padding;
                        rect.bottom += padding;
                        rect.right += padding;
                        TouchDelegate delegate = new TouchDelegate(rect, ivCancel);
                        group.setTouchDelegate(delegate);
                    }
                });
            } else {
                //隐藏
                llProgress.setVisibility(View.GONE);
                sbGradual.setProgress(0);
                ivCancel.setOnClickListener(null);
                group.setTouchDelegate(null);
                rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(CheckFileAty.newIntent(activity, fileId, fileName, size, capsule));
                    }
                });
            }

            // The mapper picks an icon from the file name. For the generic file icon, the
            // upper-cased extension is drawn over it.
            Integer iconRes = FileIconMapper.getIcon(fileName);
            ivIcon.setImageResource(iconRes);
            if (iconRes.equals(R.drawable.common_file)) {
                String ext = FileIconMapper.getExtension(fileName);
                ext = ext.toUpperCase();
                tvExt.setText(ext);
            } else {
                tvExt.setText("");
            }
            tvName.setText(fileName);
            tvSize.setText(realSize);
            return root;
        }

        /**
         * Clears the image list tag, then adds one child view per segment kind: 1 text, 2 image, 3
         * cite, 4 voice, 5 file. Unknown kinds are logged and skipped. A long press on the group
         * opens the copy and forward popup.
         */
        private void fillContent(ChatRecord capsule, final ViewGroup group, boolean isReceive) {
            group.setTag(null);
            for (ChatRecord.TextSegment span : capsule.getSegments()) {
                switch (span.getKind()) {
                    case 1:
                        View tvView = createTextView(span.getText(), group, isReceive);
                        group.addView(tvView);
                        break;
                    case 2:
                        String contentUrl = (String) span.getText();
                        View ivView = createImageView(contentUrl, group);
                        group.addView(ivView);
                        break;
                    case 3:
                        View citeView = createCiteView(span.getImageUrl(), span.getText(), isReceive);
                        group.addView(citeView);
                        break;
                    case 4:
                        String recordPath = (String) span.getText();
                        String voiceSecs = span.getImageUrl();
                        View soundView = createSoundView(recordPath, voiceSecs, isReceive);
                        group.addView(soundView);
                        break;
                    case 5:
                        View fileView = createFileView(span, capsule, group, isReceive);
                        group.addView(fileView);
                        break;
                    default:
                        Logger.e("unknown content type: %d", span.getKind());
                        break;
                }
            }
            group.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Here the group itself is touched, so the event coordinates are already
                        // relative to the group.
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                    }
                    return false;
                }
            });
            group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showForwardPopup(v, capsule);
                    return false;
                }
            });
        }

        /**
         * The popup is measured unconstrained to get its size, then placed centred on the last
         * touch and just above it. Example: width 200 and touch x 150 give an x offset of 49.
         * Height 80, a row height of 300 and touch y 120 give a y offset of -279, so the popup
         * ends 19 px above the touch point.
         */
        private void showForwardPopup(View view, final ChatRecord record) {
            int width, height;
            View popupView = LayoutInflater.from(ChattingFrag.this.activity).inflate(R.layout.popup_msg_forward, null);
            final PopupWindow popup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            // Setting a background drawable lets touches outside the popup dismiss it.
            popup.setBackgroundDrawable(new BitmapDrawable());
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            popupView.measure(measureSpec, measureSpec);
            width = popupView.getMeasuredWidth();
            height = popupView.getMeasuredHeight();
            int centerWhenShow = (int) (-width / 2F + lastTouchX - 0.5F);
            popup.showAsDropDown(view, centerWhenShow, (int) (-height - view.getMeasuredHeight() + lastTouchY + 0.5F - 20));

            //分別為[復制][轉發]
            popupView.findViewById(R.id.lay_msg_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the record's display text to the clipboard as plain text.
                    String dest = MessageFormatter.buildDisplayText(record, true);
                    ClipboardManager clip =
                            (ClipboardManager) ChattingFrag.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText("textContent", dest));
                    ToastUtils.showLongToast("已复制到剪切板");
                    popup.dismiss();
                }
            });
            popupView.findViewById(R.id.lay_msg_forward).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChattingFrag.this.activity, ForwardAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("resend_msg", record);
                    intent.putExtras(bundle);
                    intent.setExtrasClassLoader(ChatRecord.class.getClassLoader());
                    ChattingFrag.this.activity.startActivity(intent);
                    popup.dismiss();
                    // Forwarding starts ForwardAty with the record, then finishes this screen.
                    ChattingFrag.this.activity.finish();
                    ChattingFrag.this.activity.overridePendingTransition(R.anim.dialog_slide_top_in, 0);
                }
            });
        }
    }


    /**
     * Face grid for one page: up to 20 faces followed by a delete key.
     */
    private class FaceGridAdapter extends BaseAdapter {
        private int page;
        private int faceCount;

        public FaceGridAdapter(int page, int faceCount) {
            this.page = page;
            this.faceCount = faceCount;
        }

        @Override
        public int getCount() {
            // On the last page the count is faceCount % 20 faces plus the delete key, so 45 faces
            // give 6 cells on page 2. Full pages give 21 cells. With an exact multiple of 20, the
            // extra page holds only the delete key.
            if (faceCount - (page + 1) * 20 < 0) {
                return faceCount % 20 + 1;
            }
            return 21;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.cell_face, null);
            if (getCount() == position + 1) { // 最后项设置为删除按钮
                ImageView iv = (ImageView) convertView.findViewById(R.id.face_img);
                iv.setImageResource(R.mipmap.emotion_del_normal);
            } else {
                ImageView facesImg = (ImageView) convertView.findViewById(R.id.face_img);
                String face = faces[page * 20 + position];
                facesImg.setImageResource(AndroidUtils.getDrawableResId(face));
                // The tag holds the face name.
                convertView.setTag(face);
            }
            return convertView;
        }
    }

}
