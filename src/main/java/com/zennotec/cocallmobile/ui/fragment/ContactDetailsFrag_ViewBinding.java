/*
 * Connects ContactDetailsFrag to its inflated layout. The constructor looks up every annotated
 * view by id and assigns it to the fragment's field. For the nine clickable ids it also installs a
 * listener that forwards to the fragment's onClick. Views that have a click handler but no field
 * (back, add friend, call) are kept only in this object's own fields. unbind reverses all of this,
 * clearing the fragment's fields and detaching every listener, and may run only once per binding.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ContactDetailsFrag_ViewBinding<T extends ContactDetailsFrag> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each view* field keeps a clickable view so unbind can remove its listener, even when the
   * fragment has no field for that view.
   */
  private View viewHeadPic;

  private View viewAddChattingRoom;

  private View viewChatting;

  private View viewSendMsg;

  private View viewAddContacts;

  private View viewContactFile;

  private View viewBack;

  private View viewAddFriend;

  private View viewCall;

  @UiThread
  public ContactDetailsFrag_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the fragment's field if it has one,
    // remembered here, and given a listener.
    View view;
    target.mTvContactsName = Utils.findRequiredViewAsType(source, R.id.tv_contacts_name, "field 'mTvContactsName'", TextView.class);
    target.mIvContactsSex = Utils.findRequiredViewAsType(source, R.id.iv_contacts_sex, "field 'mIvContactsSex'", ImageView.class);
    target.mTvContactsOrganize = Utils.findRequiredViewAsType(source, R.id.tv_contacts_organize, "field 'mTvContactsOrganize'", TextView.class);
    target.mTvContactsPhone = Utils.findRequiredViewAsType(source, R.id.tv_contacts_phone, "field 'mTvContactsPhone'", TextView.class);
    target.mTvContactsEmail = Utils.findRequiredViewAsType(source, R.id.tv_contacts_email, "field 'mTvContactsEmail'", TextView.class);
    target.mTvContactsTel = Utils.findRequiredViewAsType(source, R.id.tv_contacts_tel, "field 'mTvContactsTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head_pic, "field 'mIvHeadPic' and method 'onClick'");
    target.mIvHeadPic = Utils.castView(view, R.id.iv_head_pic, "field 'mIvHeadPic'", ImageView.class);
    viewHeadPic = view;
    // DebouncingOnClickListener drops a repeat click that lands before it re-enables itself on the
    // next main-thread pass, so a fast double tap on the avatar opens one image screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvHeadPicName = Utils.findRequiredViewAsType(source, R.id.tv_head_pic_name, "field 'mTvHeadPicName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_chatting_room, "field 'mIvAddChattingRoom' and method 'onClick'");
    target.mIvAddChattingRoom = Utils.castView(view, R.id.iv_add_chatting_room, "field 'mIvAddChattingRoom'", ImageView.class);
    viewAddChattingRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_chatting, "field 'mViewChatting' and method 'onClick'");
    target.mViewChatting = Utils.castView(view, R.id.view_chatting, "field 'mViewChatting'", LinearLayout.class);
    viewChatting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_send_msg, "field 'mViewSendMsg' and method 'onClick'");
    target.mViewSendMsg = Utils.castView(view, R.id.view_send_msg, "field 'mViewSendMsg'", LinearLayout.class);
    viewSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_contacts, "field 'mIvAddContacts' and method 'onClick'");
    target.mIvAddContacts = Utils.castView(view, R.id.iv_add_contacts, "field 'mIvAddContacts'", ImageView.class);
    viewAddContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The info rows get no click listeners here; the fragment sets their long-press listeners
    // itself in initData.
    target.mLayContactName = Utils.findRequiredViewAsType(source, R.id.lay_contact_name, "field 'mLayContactName'", LinearLayout.class);
    target.mLayContactOrgan = Utils.findRequiredViewAsType(source, R.id.lay_contact_organ, "field 'mLayContactOrgan'", LinearLayout.class);
    target.mLayContactPhone = Utils.findRequiredViewAsType(source, R.id.lay_contact_phone, "field 'mLayContactPhone'", LinearLayout.class);
    target.mLayContactEmail = Utils.findRequiredViewAsType(source, R.id.lay_contact_email, "field 'mLayContactEmail'", LinearLayout.class);
    target.mLayContactTel = Utils.findRequiredViewAsType(source, R.id.lay_contact_tel, "field 'mLayContactTel'", LinearLayout.class);
    target.mLayContactInfo = Utils.findRequiredViewAsType(source, R.id.lay_contact_info, "field 'mLayContactInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_contact_file, "field 'mLayContactFile' and method 'onClick'");
    target.mLayContactFile = Utils.castView(view, R.id.lay_contact_file, "field 'mLayContactFile'", LinearLayout.class);
    viewContactFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three ids have no field on the fragment, so the description names only the method.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_add_friend, "method 'onClick'");
    viewAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_call, "method 'onClick'");
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before the field is cleared, so the lines below still reach the
    // fragment. A second call throws because the field is already null.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's view fields stops it from holding the destroyed view tree; any later
    // use sees null.
    target.mTvContactsName = null;
    target.mIvContactsSex = null;
    target.mTvContactsOrganize = null;
    target.mTvContactsPhone = null;
    target.mTvContactsEmail = null;
    target.mTvContactsTel = null;
    target.mIvHeadPic = null;
    target.mTvHeadPicName = null;
    target.mIvAddChattingRoom = null;
    target.mViewChatting = null;
    target.mViewSendMsg = null;
    target.mIvAddContacts = null;
    target.mLayContactName = null;
    target.mLayContactOrgan = null;
    target.mLayContactPhone = null;
    target.mLayContactEmail = null;
    target.mLayContactTel = null;
    target.mLayContactInfo = null;
    target.mLayContactFile = null;

    // Listeners are detached before the references are dropped, so these views no longer call back
    // into the fragment if anything else keeps them alive.
    viewHeadPic.setOnClickListener(null);
    viewHeadPic = null;
    viewAddChattingRoom.setOnClickListener(null);
    viewAddChattingRoom = null;
    viewChatting.setOnClickListener(null);
    viewChatting = null;
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
    viewAddContacts.setOnClickListener(null);
    viewAddContacts = null;
    viewContactFile.setOnClickListener(null);
    viewContactFile = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddFriend.setOnClickListener(null);
    viewAddFriend = null;
    viewCall.setOnClickListener(null);
    viewCall = null;

    this.target = null;
  }
}
