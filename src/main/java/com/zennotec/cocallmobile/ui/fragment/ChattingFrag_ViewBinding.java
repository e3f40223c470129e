/*
 * Binds ChattingFrag's chat layout. The constructor looks up twenty-six views into the fragment's
 * fields and attaches debounced click listeners to twelve views. Every listener forwards to the
 * fragment's single onClick(View), passing the clicked view. Views that are both a field and a
 * click target are first found as a plain View, kept in a private field and then cast;
 * display-only views are found and cast in one step. unbind nulls the fragment's fields, then uses
 * the private references to detach each listener.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.ChatRecyclerView;
import com.zennotec.cocallmobile.ui.view.ScrollLayout;
import com.zennotec.cocallmobile.ui.view.SoftInputListenerLayout;

public class ChattingFrag_ViewBinding<T extends ChattingFrag> implements Unbinder
{

  /**
   * The fragment being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;
  /**
   * Private references to each clickable view, held apart from the fragment's fields so unbind can
   * still reach them. btn_back exists only here, because the fragment keeps no field for it.
   */
  private View viewBtVoiceChatting;
  private View viewEditSendText;
  private View viewCheckChattingFace;
  private View viewBtnSendContent;
  private View viewBtKeyboardChatting;
  private View viewCheckPhotoAdd;
  private View viewLayPhotoAlbum;
  private View viewLayTakePhoto;
  private View viewLaySendFile;
  private View viewBtnRefresh;
  private View viewBtnChatInfo;
  private View viewBtnBack;

  @UiThread
  public ChattingFrag_ViewBinding(final T target, View source)
  {
    this.target = target;

    // Throws when view_root is absent or is not a SoftInputListenerLayout. The quoted string only
    // labels the field in that error message.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'mRootView'",
        SoftInputListenerLayout.class);
    target.mTvChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_chat_title, "field 'mTvChatTitle'",
        TextView.class);
    target.mViewMsgContainer = Utils.findRequiredViewAsType(source, R.id.view_msg_container, "field 'mViewMsgContainer'",
        ChatRecyclerView.class);
    // Found once as a plain View so the same object can be cast into the Button field and also
    // receive the click listener. The message names both uses.
    viewBtVoiceChatting = Utils.findRequiredView(source, R.id.bt_voice_chatting, "field 'mBtVoiceChatting' and method 'onClick'");
    target.mBtVoiceChatting = Utils.castView(viewBtVoiceChatting, R.id.bt_voice_chatting, "field 'mBtVoiceChatting'", Button.class);
    // The debounced listener drops a tap that arrives before its posted re-enable has run, so one
    // quick double tap does not run onClick twice.
    viewBtVoiceChatting.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.mLaySendText = Utils.findRequiredViewAsType(source, R.id.lay_send_text, "field 'mLaySendText'",
        LinearLayout.class);
    // The EditText gets a click listener too, so tapping the input box reaches onClick as well as
    // focusing it.
    viewEditSendText = Utils.findRequiredView(source, R.id.edit_send_text, "field 'mEditSendText' and method 'onClick'");
    target.mEditSendText = Utils.castView(viewEditSendText, R.id.edit_send_text, "field 'mEditSendText'",
        EditText.class);
    viewEditSendText.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // On a CheckBox the framework toggles the checked state before the click listener fires, so
    // onClick already sees the new state.
    viewCheckChattingFace = Utils.findRequiredView(source, R.id.check_chatting_face, "field 'mCheckChattingFace' and method 'onClick'");
    target.mCheckChattingFace = Utils.castView(viewCheckChattingFace, R.id.check_chatting_face, "field 'mCheckChattingFace'",
        CheckBox.class);
    viewCheckChattingFace.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    viewBtnSendContent = Utils.findRequiredView(source, R.id.btn_send_content, "field 'mBtnSendContent' and method 'onClick'");
    target.mBtnSendContent = Utils.castView(viewBtnSendContent, R.id.btn_send_content, "field 'mBtnSendContent'",
        Button.class);
    viewBtnSendContent.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    viewBtKeyboardChatting = Utils.findRequiredView(source, R.id.bt_keyboard_chatting, "field 'mBtKeyboardChatting' and method 'onClick'");
    target.mBtKeyboardChatting = Utils.castView(viewBtKeyboardChatting, R.id.bt_keyboard_chatting, "field 'mBtKeyboardChatting'",
        Button.class);
    viewBtKeyboardChatting.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // The voice layouts and the label are display-only: they are bound as fields but get no
    // listener.
    target.mLaySendVoice = Utils.findRequiredViewAsType(source, R.id.lay_send_voice, "field 'mLaySendVoice'",
        LinearLayout.class);
    target.mLayTvSendVoice = Utils.findRequiredViewAsType(source, R.id.lay_tv_send_voice, "field 'mLayTvSendVoice'",
        LinearLayout.class);
    target.mTvSendVoice = Utils.findRequiredViewAsType(source, R.id.tv_send_voice, "field 'mTvSendVoice'",
        TextView.class);
    // The field name differs from the id: the check_photo_add CheckBox lands in mBtnPhotoAdd, and
    // the message strings follow the field name.
    viewCheckPhotoAdd = Utils.findRequiredView(source, R.id.check_photo_add, "field 'mBtnPhotoAdd' and method 'onClick'");
    target.mBtnPhotoAdd = Utils.castView(viewCheckPhotoAdd, R.id.check_photo_add, "field 'mBtnPhotoAdd'",
        CheckBox.class);
    viewCheckPhotoAdd.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.mLayAddPic = Utils.findRequiredViewAsType(source, R.id.lay_add_pic, "field 'mLayAddPic'",
        LinearLayout.class);
    // The album, camera and file rows are LinearLayouts. Setting a click listener makes each one
    // clickable, and each forwards to the same onClick.
    viewLayPhotoAlbum = Utils.findRequiredView(source, R.id.lay_photo_album, "field 'mLayPhotoAlbum' and method 'onClick'");
    target.mLayPhotoAlbum = Utils.castView(viewLayPhotoAlbum, R.id.lay_photo_album, "field 'mLayPhotoAlbum'",
        LinearLayout.class);
    viewLayPhotoAlbum.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    viewLayTakePhoto = Utils.findRequiredView(source, R.id.lay_take_photo, "field 'mLayTakePhoto' and method 'onClick'");
    target.mLayTakePhoto = Utils.castView(viewLayTakePhoto, R.id.lay_take_photo, "field 'mLayTakePhoto'",
        LinearLayout.class);
    viewLayTakePhoto.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    viewLaySendFile = Utils.findRequiredView(source, R.id.lay_send_file, "field 'mLaySendFile' and method 'onClick'");
    target.mLaySendFile = Utils.castView(viewLaySendFile, R.id.lay_send_file, "field 'mLaySendFile'",
        LinearLayout.class);
    viewLaySendFile.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.mViewFaceContent = Utils.findRequiredViewAsType(source, R.id.view_face_content, "field 'mViewFaceContent'",
        LinearLayout.class);
    // ScrollLayout and ChatRecyclerView are the app's own view classes. A layout that puts a
    // different class under these ids fails here at bind time.
    target.mLayScrollFace = Utils.findRequiredViewAsType(source, R.id.lay_scroll_face, "field 'mLayScrollFace'",
        ScrollLayout.class);
    target.mLayPointFace = Utils.findRequiredViewAsType(source, R.id.lay_point_face, "field 'mLayPointFace'",
        LinearLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.mDialogRecordHint = Utils.findRequiredView(source, R.id.dialog_record_hint, "field 'mDialogRecordHint'");
    target.mIvVoiceHint = Utils.findRequiredViewAsType(source, R.id.iv_voice_hint, "field 'mIvVoiceHint'",
        ImageView.class);
    viewBtnRefresh = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onClick'");
    target.mBtnRefresh = Utils.castView(viewBtnRefresh, R.id.btn_refresh, "field 'mBtnRefresh'", Button.class);
    viewBtnRefresh.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    viewBtnChatInfo = Utils.findRequiredView(source, R.id.btn_chat_info, "field 'mBtnChatInfo' and method 'onClick'");
    target.mBtnChatInfo = Utils.castView(viewBtnChatInfo, R.id.btn_chat_info, "field 'mBtnChatInfo'",
        Button.class);
    viewBtnChatInfo.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.mLayInputMethod = Utils.findRequiredViewAsType(source, R.id.lay_input_method, "field 'mLayInputMethod'",
        LinearLayout.class);
    target.mLayQuitGroup = Utils.findRequiredViewAsType(source, R.id.lay_quit_group, "field 'mLayQuitGroup'",
        LinearLayout.class);
    // The back button is only a click target; no fragment field receives it.
    viewBtnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind()
  {
    T target = this.target;
    // Failing fast here keeps a repeated call from dereferencing the nulled listener references
    // below.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    // All twenty-six fragment fields are cleared, so the fragment stops referencing the view
    // hierarchy after unbinding.
    target.mRootView = null;
    target.mTvChatTitle = null;
    target.mViewMsgContainer = null;
    target.mBtVoiceChatting = null;
    target.mLaySendText = null;
    target.mEditSendText = null;
    target.mCheckChattingFace = null;
    target.mBtnSendContent = null;
    target.mBtKeyboardChatting = null;
    target.mLaySendVoice = null;
    target.mLayTvSendVoice = null;
    target.mTvSendVoice = null;
    target.mBtnPhotoAdd = null;
    target.mLayAddPic = null;
    target.mLayPhotoAlbum = null;
    target.mLayTakePhoto = null;
    target.mLaySendFile = null;
    target.mViewFaceContent = null;
    target.mLayScrollFace = null;
    target.mLayPointFace = null;
    target.mDialogRecordHint = null;
    target.mIvVoiceHint = null;
    target.mBtnRefresh = null;
    target.mBtnChatInfo = null;
    target.mLayInputMethod = null;
    target.mLayQuitGroup = null;

    // Each listener is removed before its reference is dropped, because the listener holds target
    // and would otherwise keep the fragment reachable from the view.
    viewBtVoiceChatting.setOnClickListener(null);
    viewBtVoiceChatting = null;
    viewEditSendText.setOnClickListener(null);
    viewEditSendText = null;
    viewCheckChattingFace.setOnClickListener(null);
    viewCheckChattingFace = null;
    viewBtnSendContent.setOnClickListener(null);
    viewBtnSendContent = null;
    viewBtKeyboardChatting.setOnClickListener(null);
    viewBtKeyboardChatting = null;
    viewCheckPhotoAdd.setOnClickListener(null);
    viewCheckPhotoAdd = null;
    viewLayPhotoAlbum.setOnClickListener(null);
    viewLayPhotoAlbum = null;
    viewLayTakePhoto.setOnClickListener(null);
    viewLayTakePhoto = null;
    viewLaySendFile.setOnClickListener(null);
    viewLaySendFile = null;
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewBtnChatInfo.setOnClickListener(null);
    viewBtnChatInfo = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    // Nulled last, which arms the already-cleared check at the top.
    this.target = null;
  }
}
