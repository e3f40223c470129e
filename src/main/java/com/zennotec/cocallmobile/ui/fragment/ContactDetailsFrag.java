/*
 * Shows one contact's profile, chosen by the int "id" argument, and turns taps on its rows and
 * buttons into intents for chat, calling, SMS, the system contacts app, file transfer, group
 * creation and a full-size avatar. initData reads the arguments, decides which optional rows show,
 * and asks the presenter for the contact. showInviteResult fills the views and stores the profile
 * in mContact. Long presses on the info rows open a small popup that copies that row's text to the
 * clipboard. View fields and click listeners are wired by ContactDetailsFrag_ViewBinding.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.presenter.RecentUnitPresenter;
import com.zennotec.cocall.mvp.contract.Invite;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.util.ResourceConfig;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.AddDisGroupAty;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.activity.FileManagerAty;
import com.zennotec.cocallmobile.ui.activity.ShowImageAty;
import com.zennotec.cocallmobile.ui.dialog.AddGroupDialog;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.util.List;

public class ContactDetailsFrag extends ComponentHostBase<RecentUnitPresenter> implements
        View.OnLongClickListener, Invite.InviteView {

    /**
     * Profile last passed to showInviteResult, and null before that, which is why the call and SMS
     * branches check it before using the number.
     */
    private UserProfile mContact;

    private LayoutInflater mLayoutInflater;

    /**
     * Contact id from the "id" argument, or 0 when the argument is absent, since Bundle.getInt
     * defaults to 0. It is used for the presenter lookup and for the chat, file, group and avatar
     * screens.
     */
    private int mContactId;

    @BindView(R.id.tv_contacts_name)
    TextView mTvContactsName;

    @BindView(R.id.iv_contacts_sex)
    ImageView mIvContactsSex;

    @BindView(R.id.tv_contacts_organize)
    TextView mTvContactsOrganize;

    @BindView(R.id.tv_contacts_phone)
    TextView mTvContactsPhone;

    @BindView(R.id.tv_contacts_email)
    TextView mTvContactsEmail;

    @BindView(R.id.tv_contacts_tel)
    TextView mTvContactsTel;

    @BindView(R.id.iv_head_pic)
    ImageView mIvHeadPic;

    @BindView(R.id.tv_head_pic_name)
    TextView mTvHeadPicName;

    @BindView(R.id.iv_add_chatting_room)
    ImageView mIvAddChattingRoom;

    @BindView(R.id.view_chatting)
    LinearLayout mViewChatting;

    @BindView(R.id.view_send_msg)
    LinearLayout mViewSendMsg;

    @BindView(R.id.iv_add_contacts)
    ImageView mIvAddContacts;

    @BindView(R.id.lay_contact_name)
    LinearLayout mLayContactName;

    @BindView(R.id.lay_contact_organ)
    LinearLayout mLayContactOrgan;

    @BindView(R.id.lay_contact_phone)
    LinearLayout mLayContactPhone;

    @BindView(R.id.lay_contact_email)
    LinearLayout mLayContactEmail;

    @BindView(R.id.lay_contact_tel)
    LinearLayout mLayContactTel;

    @BindView(R.id.lay_contact_info)
    LinearLayout mLayContactInfo;

    @BindView(R.id.lay_contact_file)
    LinearLayout mLayContactFile;

    /**
     * initData reads this bundle: int "id" picks the contact, and boolean "isShow" (default false)
     * decides whether the chat entry is visible.
     */
    public static ContactDetailsFrag newInstance(Bundle bundle) {
        ContactDetailsFrag fragment = new ContactDetailsFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Fills the injected fields, including presenter, which initData and the click handlers
        // call.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_contact_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        mContactId = args.getInt("id");

        // The chat entry appears only when the caller passes isShow true.
        if (args.getBoolean("isShow")) {
            mViewChatting.setVisibility(View.VISIBLE);
        } else {
            mViewChatting.setVisibility(View.GONE);
        }

        // The SMS and file rows follow global ResourceConfig flags, not anything about this
        // contact.
        if (ResourceConfig.isShowSms()) {
            mViewSendMsg.setVisibility(View.VISIBLE);
        } else {
            mViewSendMsg.setVisibility(View.GONE);
        }

        // Asks the presenter to look up the contact by id; the views hold no contact data until
        // showInviteResult runs.
        presenter.selectUnit(mContactId);

        mLayoutInflater = LayoutInflater.from(activity);

        // All five info rows share onLongClick, which switches on the row id to pick the text to
        // copy.
        mLayContactName.setOnLongClickListener(this);
        mLayContactOrgan.setOnLongClickListener(this);
        mLayContactPhone.setOnLongClickListener(this);
        mLayContactEmail.setOnLongClickListener(this);
        mLayContactTel.setOnLongClickListener(this);

        if (ResourceConfig.isTransmitFile()) {
            mLayContactFile.setVisibility(View.VISIBLE);
        } else {
            mLayContactFile.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInviteResult(UserProfile profile, String text) {
        // Saved so the call and SMS branches of onClick can tell whether a profile has arrived.
        mContact = profile;
        int type = profile.getType();
        AvatarLoader.loadAvatar(this, mIvHeadPic, profile.getId(), type, profile.getUserId());

        if (type == UserProfile.TYPE_ROBOT) {
            mIvContactsSex.setImageResource(R.mipmap.sex_female);
        } else {
            mIvContactsSex.setImageResource(R.mipmap.sex_male);
        }
        mTvContactsName.setText(profile.getName());
        mTvHeadPicName.setText(profile.getName());
        // The phone row and the add-to-contacts icon both follow the department value. An empty
        // value gives blank text and a GONE icon, and the call and SMS guards test the same value.
        String phone = profile.getDepartment();
        if (StringUtils.isEmpty(phone)) {
            mTvContactsPhone.setText("");
            mIvAddContacts.setVisibility(View.GONE);
        } else {
            mTvContactsPhone.setText(phone);
            mIvAddContacts.setVisibility(View.VISIBLE);
        }
        // The email row shows the remark, the tel row shows the phone field, and the organization
        // row shows the caller's second argument.
        mTvContactsEmail.setText(profile.getRemark());
        mTvContactsTel.setText(profile.getPhone());
        mTvContactsOrganize.setText(text);
    }

    @Override
    public void showInvitees(List<String> units) {
        // Each dialog entry carries its unit id as the view tag. An empty tag becomes null before
        // it reaches presenter.addUnit, so the presenter gets null rather than "" for that entry.
        new AddGroupDialog(activity, units, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String unitId = (String) view.getTag();
                if (StringUtils.isEmpty(unitId)) {
                    unitId = null;
                }
                presenter.addUnit(mContactId, unitId);
            }
        }).show();
    }

    /**
     * One handler serves all nine clickable views. Each click arrives through the
     * ContactDetailsFrag_ViewBinding listeners, which drop rapid repeat taps.
     */
    @OnClick({R.id.iv_head_pic, R.id.fl_back, R.id.fl_add_friend, R.id.iv_add_chatting_room, R.id
            .iv_add_contacts, R.id.lay_contact_file, R.id.view_call, R.id.view_chatting, R.id
            .view_send_msg})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_head_pic:
                Intent showImageIntent = new Intent(activity, ShowImageAty.class);
                Bundle showImageBundle = new Bundle();
                showImageBundle.putInt("id", mContactId);
                showImageIntent.putExtras(showImageBundle);
                startActivity(showImageIntent);
                break;
            case R.id.fl_back:
                activity.finish();
                break;
            case R.id.fl_add_friend:
                // Only asks the presenter for recent data; no dialog is opened here.
                presenter.loadRecent();
                break;
            case R.id.iv_add_chatting_room:
                // 创建群聊
                Intent intent = new Intent(activity, AddDisGroupAty.class);
                Bundle chatBundle = new Bundle();
                // Passes the mode string and this contact's id as "uid", then plays the
                // slide-from-top animation for the new screen.
                chatBundle.putString("type", "type_create_group");
                chatBundle.putInt("uid", mContactId);
                intent.putExtras(chatBundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.dialog_slide_top_in, 0);
                break;
            case R.id.iv_add_contacts:
                try {
                    // Opens an insert-contact screen prefilled from the texts the rows currently
                    // display, not from mContact. Extra vendor-specific keys carry the same name
                    // and email for contact apps that read those instead of the standard ones. If
                    // no app handles the intent, the ActivityNotFoundException is swallowed and
                    // nothing happens.
                    Intent intent1 = new Intent(Intent.ACTION_INSERT);
                    intent1.setType("vnd.android.cursor.dir/person");
                    intent1.setType("vnd.android.cursor.dir/contact");
                    intent1.setType("vnd.android.cursor.dir/raw_contact");
                    // 联系人的电话号码
                    intent1.putExtra(ContactsContract.Intents.Insert.PHONE, mTvContactsPhone
                            .getText());
                    // 联系人的名字
                    intent1.putExtra(ContactsContract.Intents.Insert.NAME, mTvContactsName
                            .getText());
                    intent1.putExtra("iecn", mTvContactsName.getText());
                    intent1.putExtra("com.qihoo360.contacts.extra.contactname", mTvContactsName
                            .getText());
                    // Email
                    intent1.putExtra("email", mTvContactsEmail.getText());
                    intent1.putExtra("com.qihoo360.contacts.extra.email", mTvContactsEmail.getText
                            ());

                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理的应用时忽略
                }
                break;
            case R.id.lay_contact_file:
                // The file screen gets the contact id as the string "sid" together with type 1.
                startActivity(new Intent(activity, FileManagerAty.class)
                        .putExtra("sid", String.valueOf(mContactId)).putExtra("type", 1));
                break;
            case R.id.view_call:
                // The guard checks the profile's department field, the same value shown in the
                // phone row. A missing profile or an empty number shows a toast and returns
                // instead of dialing a bare "tel:".
                if (mContact == null || StringUtils.isEmpty(mContact.getDepartment())) {
                    Toast.makeText(activity, "联系人未登记手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    //用intent启动拨打电话
                    Intent intent1 = new Intent();
                    // ACTION_CALL places the call directly rather than opening the dialer with the
                    // number filled in.
                    intent1.setAction(Intent.ACTION_CALL);
                    intent1.setData(Uri.parse("tel:" + mTvContactsPhone.getText()));
                    activity.startActivity(intent1);
                } catch (android.content.ActivityNotFoundException ex) {
                    // 没有可处理的应用时忽略
                }
                break;
            case R.id.view_chatting:
                // Chat opens by contact id through ChattingAty's intent factory.
                activity.startActivity(ChattingAty.createChatIntentById(activity, mContactId));
                break;
            case R.id.view_send_msg:
                // Same guard as the call branch. The sms: URI then opens a messaging app addressed
                // to the shown number.
                if (mContact == null || StringUtils.isEmpty(mContact.getDepartment())) {
                    Toast.makeText(activity, "联系人未登记手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Uri uri = Uri.parse("sms:" + mTvContactsPhone.getText());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent1);
                } catch (android.content.ActivityNotFoundException ex) {
                    // 没有可处理的应用时忽略
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Each row copies only its own text view's content, and only when that text is non-empty;
        // an empty row opens no popup.
        switch (view.getId()) {
            case R.id.lay_contact_name:
                String name = mTvContactsName.getText().toString();
                if (StringUtils.isNotEmpty(name)) {
                    showCopyPopup(view, name);
                }
                break;
            case R.id.lay_contact_organ:
                String organize = mTvContactsOrganize.getText().toString();
                if (StringUtils.isNotEmpty(organize)) {
                    showCopyPopup(view, organize);
                }
                break;
            case R.id.lay_contact_phone:
                String phone = mTvContactsPhone.getText().toString();
                if (StringUtils.isNotEmpty(phone)) {
                    showCopyPopup(view, phone);
                }
                break;
            case R.id.lay_contact_email:
                String email = mTvContactsEmail.getText().toString();
                if (StringUtils.isNotEmpty(email)) {
                    showCopyPopup(view, email);
                }
                break;
            case R.id.lay_contact_tel:
                String tel = mTvContactsTel.getText().toString();
                if (StringUtils.isNotEmpty(tel)) {
                    showCopyPopup(view, tel);
                }
                break;
        }
        // Returning false leaves the long press unconsumed for the framework.
        return false;
    }

    /**
     * Shows a small popup just above the pressed row and centered on it horizontally; its one
     * button copies text to the clipboard and then closes the popup.
     */
    private void showCopyPopup(View view, final String text) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_info_copy, null);
        final PopupWindow copyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a non-null background, lets a touch outside
        // the popup or the back key dismiss it.
        copyPopup.setFocusable(true);
        copyPopup.setOutsideTouchable(true);
        copyPopup.setBackgroundDrawable(new BitmapDrawable());

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // The popup has not been laid out yet, so it is measured with unbounded specs to get its
        // natural size for the offsets below.
        popupView.measure(widthMeasureSpec, heightMeasureSpec);
        // Centers the popup over the anchor. An anchor width of 300 and a popup width of 100 give
        // (300 - 100) / 2 + 0.5 = 100.5, truncated to 100.
        int xoff = (int) (((float) view.getMeasuredWidth() - popupView.getMeasuredWidth()) / 2 +
                0.5f);
        int popX = popupView.getMeasuredWidth();
        int popY = popupView.getMeasuredHeight();
        int viewHeight = view.getMeasuredHeight();
        int xOffset = xoff;
        // showAsDropDown places the popup below the anchor's bottom edge, so shifting it up by
        // popup height plus anchor height puts it above the row. A popup of 40 and a row of 60
        // give -100 + 0.5 = -99.5, which the int cast truncates toward zero to -99.
        int yOffset = (int) ((float) (-(popY + viewHeight)) + 0.5f);
        copyPopup.showAsDropDown(view, xOffset, yOffset);
        // The click copies the captured text as plain-text ClipData, shows a toast and dismisses
        // this popup.
        popupView.findViewById(R.id.lay_info_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("textContent", text);
                // 将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showLongToast("已复制到剪切板");

                copyPopup.dismiss();
            }
        });
    }

}
