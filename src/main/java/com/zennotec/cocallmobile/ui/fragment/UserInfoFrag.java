/*
 * Shows one user's profile for the uid passed in the fragment arguments and lets the user edit a
 * few fields and change the avatar. The presenter is given the uid in initData and sends the
 * loaded profile and organization names back through showShareTargets, which fills the read-only
 * text views. A single edit/save button switches each field row between a TextView and an
 * EditText. On save it copies the edited text back into the TextViews before handing those texts
 * to the presenter. Changing the avatar goes from camera or gallery, to crop, to a confirm dialog,
 * chained through onActivityResult with request codes 1, 2 and 3, and ends in
 * presenter.uploadAvatar.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Share;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.presenter.UserInfoPresenter;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.io.File;
import java.util.List;

public class UserInfoFrag extends ComponentHostBase<UserInfoPresenter> implements Share.ShareView {
    @BindView(R.id.view_back)
    LinearLayout mViewBack;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.view_head_portrait)
    LinearLayout mViewHeadPortrait;
    @BindView(R.id.lay_organize)
    LinearLayout mLayOrganize;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;
    @BindView(R.id.ll_tv_sex)
    LinearLayout mLlTvSex;
    @BindView(R.id.rg_sex)
    RadioGroup mRgSex;
    @BindView(R.id.rbt_female)
    RadioButton mRbtFemale;
    @BindView(R.id.rbt_male)
    RadioButton mRbtMale;
    @BindView(R.id.ll_tv_mobile)
    LinearLayout mLlTvMobile;
    @BindView(R.id.edit_mobile)
    EditText mEditMobile;
    @BindView(R.id.iv_mobile_del)
    ImageView mIvMobileDel;
    @BindView(R.id.ll_edit_mobile)
    LinearLayout mLlEditMobile;
    @BindView(R.id.ll_tv_email)
    LinearLayout mLlTvEmail;
    @BindView(R.id.edit_email)
    EditText mEditEmail;
    @BindView(R.id.iv_email_del)
    ImageView mIvEmailDel;
    @BindView(R.id.ll_edit_email)
    LinearLayout mLlEditEmail;
    @BindView(R.id.ll_tv_tel)
    LinearLayout mLlTvTel;
    @BindView(R.id.edit_tel)
    EditText mEditTel;
    @BindView(R.id.iv_tel_del)
    ImageView mIvTelDel;
    @BindView(R.id.ll_edit_tel)
    LinearLayout mLlEditTel;

    /**
     * Inflater built from the host activity in initData; showPicSourcePopup inflates the popup
     * with it, so the popup cannot be opened before initData has run.
     */
    private LayoutInflater inflater;
    /**
     * The popup and its content view are created on the first avatar tap and reused afterwards;
     * popupView is kept so it can be measured and its buttons rewired each time it is shown.
     */
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * User id from the "uid" argument; it is given to the presenter and passed to AvatarLoader
     * when the avatar is loaded.
     */
    private int userId;

    /**
     * Attaches the caller's bundle as arguments; initData reads the "uid" int from it, so the
     * bundle should carry that key.
     */
    public static UserInfoFrag newInstance(Bundle args) {
        UserInfoFrag frag = new UserInfoFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initViews() {
        // Injects this fragment's dependencies through the component returned by createComponent.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Bundle.getInt yields 0 when "uid" is missing, and that 0 is passed to the presenter
        // unchanged.
        userId = getArguments().getInt("uid");
        inflater = LayoutInflater.from(activity);
        presenter.setUserId(userId);
    }

    /**
     * Presenter callback with the loaded profile and the list of organization names; a null
     * profile leaves every view as it was.
     */
    @Override
    public void showShareTargets(UserProfile profile, List<String> orgUndergroup) {
        if (profile != null) {
            AvatarLoader.loadAvatar(this, mIvHead, userId, profile.getType(), profile.getUserId());
            mTvName.setText(profile.getName());
            String sex = "未知";
            int rType = profile.getType();
            if (rType == UserProfile.TYPE_GROUP) {
                sex = "男";
            } else if (rType == UserProfile.TYPE_ROBOT) {
                sex = "女";
            }
            mTvSex.setText(sex);
            /**
             * 组织机构列表人员详情
             */
            addOrganizeItems(mLayOrganize, orgUndergroup);
            mTvMobile.setText(profile.getDepartment());
            mTvEmail.setText(profile.getRemark());
            mTvUserName.setText(profile.getAlias());
            mTvTel.setText(profile.getPhone());
        }
    }

    /**
     * Rebuilds the organization rows. The container is cleared first so a repeated call does not
     * stack duplicate rows, then one item is inflated per name. A single name gets the plain
     * title, while two or more get numbered titles, e.g. three names give titles ending 1, 2 and
     * 3. An empty list leaves the container empty.
     */
    public void addOrganizeItems(ViewGroup parent, List<String> organizes) {
        parent.removeAllViews();
        int orgSize = organizes.size();
        if (orgSize == 1) {
            // Inflating with attachToRoot false gives the row layout params from parent but leaves
            // adding it to the explicit addView call.
            View layout = LayoutInflater.from(activity).inflate(R.layout.item_organize_name, parent, false);
            ((TextView) layout.findViewById(R.id.tv_organize_title)).setText("组织机构");
            ((TextView) layout.findViewById(R.id.tv_organize_value)).setText(organizes.get(0));
            parent.addView(layout);
        } else {
            for (int i = 0; i < orgSize; i++) {
                View layout = LayoutInflater.from(activity).inflate(R.layout.item_organize_name, parent, false);
                ((TextView) layout.findViewById(R.id.tv_organize_title)).setText("组织机构" + (i + 1));
                ((TextView) layout.findViewById(R.id.tv_organize_value)).setText(organizes.get(i));
                parent.addView(layout);
            }
        }

    }

    /**
     * One handler for all six clickable views wired by the view binding; it dispatches on the view
     * id.
     */
    @OnClick({R.id.view_head_portrait, R.id.view_back, R.id.ll_edit, R.id.iv_mobile_del, R.id.iv_email_del, R.id.iv_tel_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back://返回
                activity.finish();
                break;
            case R.id.ll_edit://点击编辑，保存用户基本信息
                // The button's label is the only record of the mode: the edit label means the
                // fields are read-only, and the save label means they are being edited. Any other
                // label makes the click do nothing.
                String state = mTvEdit.getText().toString();
                if ("编辑".equals(state)) {// 编辑状态，显示保存按钮

                    mTvEdit.setText("保存");
                    // Each editor is seeded with the currently displayed text, so the user edits
                    // what was shown.
                    showSexEditor();
                    switchToEditMode(mLlTvEmail, mTvEmail, mLlEditEmail, mEditEmail);
                    switchToEditMode(mLlTvMobile, mTvMobile, mLlEditMobile, mEditMobile);
                    switchToEditMode(mLlTvTel, mTvTel, mLlEditTel, mEditTel);
                } else if ("保存".equals(state)) {//未编辑状态，显示编辑按钮
                    mTvEdit.setText("编辑");
                    // Order matters: hideSexEditor and switchToViewMode copy the chosen values
                    // into the TextViews first, because updateProfile below reads the TextViews,
                    // not the EditTexts or radio buttons.
                    hideSexEditor();
                    switchToViewMode(mLlTvEmail, mTvEmail, mLlEditEmail, mEditEmail);
                    switchToViewMode(mLlTvMobile, mTvMobile, mLlEditMobile, mEditMobile);
                    switchToViewMode(mLlTvTel, mTvTel, mLlEditTel, mEditTel);
                    //保存
                    presenter.updateProfile(mTvSex.getText().toString(), mTvEmail.getText().toString(),
                            mTvMobile.getText().toString(), mTvTel.getText().toString());
                    //释放键盘
                    hideKeyboard(activity);
                }
                break;
            case R.id.view_head_portrait://更换头像
                showPicSourcePopup(mIvHead);
                break;
            case R.id.iv_mobile_del://删除手机输入框内内容
                // Clear buttons only empty the EditText; the TextView keeps its value until the
                // next save copies it over.
                mEditMobile.setText("");
                break;
            case R.id.iv_email_del://删除邮箱输入框内内容
                mEditEmail.setText("");
                break;
            case R.id.iv_tel_del://删除电话输入框内内容
                mEditTel.setText("");
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(Activity activity) {
        // Any step may be unavailable: no activity, no decor view yet (peekDecorView does not
        // create one), or a view not attached to a window. In each case the keyboard is left
        // alone.
        if (activity != null) {
            View view = activity.getWindow().peekDecorView();
            if (view != null) {
                if (view.getWindowToken() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Shows the camera/gallery chooser as a drop-down anchored to v.
     */
    private void showPicSourcePopup(View v) {
        if (popupWindow == null) {
            popupView = inflater.inflate(R.layout.popup_choose_pic_src, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Focusable plus outside-touchable, with a background drawable set, lets a tap outside or
        // the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with UNSPECIFIED specs gives the content's natural size, which is needed
        // because the WRAP_CONTENT popup has not been laid out yet.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(width, height);
        // Shifts the popup left by about half its width from the anchor's left edge. For example,
        // a 201px view gives -100.5 - 0.5 = -101, and a 200px view gives -100.5, which truncates
        // to -100.
        int offx = (int) (-popupView.getMeasuredWidth() * 1 / 2.0f - 0.5f);
        popupWindow.showAsDropDown(v, offx, 0);
        // Listeners are set again on every show on the same popupView, so each call replaces the
        // previous listener.
        popupView.findViewById(R.id.view_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // 删除原先的照片
                FileUtils.createParentDirs(FileUtils.cameraTempPath);
                // The old capture is removed so the exists check in onActivityResult can only see
                // a file written by this capture.
                File file = new File(FileUtils.cameraTempPath);
                if (file.exists()) {
                    file.delete();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the image to the temp path instead of
                // returning it in the result intent; request code 1 marks a capture.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.cameraTempPath)));
                startActivityForResult(intent, 1);
            }
        });

        popupView.findViewById(R.id.view_get_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 2 marks a gallery pick; the chosen image's Uri comes back as
                // data.getData().
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {// 拍照
                File temp = new File(FileUtils.cameraTempPath);
                if (temp.exists()) {
                    // Capture and gallery results both go to cropPhoto with size 100; the crop
                    // result returns with request code 3.
                    cropPhoto(Uri.fromFile(temp), 100);
                }
            } else if (requestCode == 2) {// 相册
                if (data != null) {
                    cropPhoto(data.getData(), 100);
                }
            } else if (requestCode == 3) {// 截取图片
                // Nothing is uploaded until the dialog's listener runs; data is final so the
                // listener can read the crop result later.
                SystemTipDialog yesOrNoDialog = new SystemTipDialog.Builder(activity, "yes_or_no").setTitle("修改头像").setContent("确认修改?").setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The capture file is deleted before the cropped bitmap is written to the
                        // same path, so the saved file holds only the crop.
                        File temp = new File(FileUtils.cameraTempPath);
                        if (temp.exists()) {
                            temp.delete();
                        }
                        // 读取完成，上传头像
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                // With return-data set, the crop result carries the bitmap under
                                // the "data" extra rather than as a file.
                                Bitmap bitmap = extras.getParcelable("data");
                                if (bitmap != null) {
                                    FileUtils.saveBitmap(bitmap, FileUtils.cameraTempPath);
                                    FileUtils.createParentDirs(AppConstants.cameraTempPath);
                                    // The bitmap is staged at FileUtils.cameraTempPath and then
                                    // moved to AppConstants.cameraTempPath, whose parent folder
                                    // was created just before; the upload reads the moved file.
                                    FileUtils.moveFile(FileUtils.cameraTempPath, AppConstants.cameraTempPath);
                                    presenter.uploadAvatar(AppConstants.cameraTempPath);
                                }
                            }
                        }
                    }
                }).build();
                yesOrNoDialog.show();

            }
        }
    }

    /**
     * Starts the crop action for sourceUri with a 1:1 aspect and a size by size output. For
     * example, size 100 asks for a 100x100 bitmap returned inline in the result intent under
     * request code 3.
     */
    public void cropPhoto(Uri sourceUri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }

    /**
     * Hides the read-only row and shows the editor row, copying the displayed text into the
     * EditText.
     */
    private void switchToEditMode(LinearLayout rootLay, TextView display, LinearLayout editRootLay, EditText editText) {
        editRootLay.setVisibility(View.VISIBLE);
        editText.setText(display.getText().toString());
        rootLay.setVisibility(View.GONE);
    }

    /**
     * Reverse of switchToEditMode: copies the edited text back into the TextView, which is what
     * the save path reads.
     */
    private void switchToViewMode(LinearLayout rootLay, TextView display, LinearLayout editRootLay, EditText editText) {
        rootLay.setVisibility(View.VISIBLE);
        display.setText(editText.getText().toString());
        editRootLay.setVisibility(View.GONE);
    }

    /**
     * Preselects the radio button that matches the displayed label. Any other label, including the
     * default set in showShareTargets, clears both buttons so none is checked.
     */
    private void showSexEditor() {
        mRgSex.setVisibility(View.VISIBLE);
        String sex = mTvSex.getText().toString();
        if (sex.equals("男")) {
            mRbtMale.setChecked(true);
        } else if (sex.equals("女")) {
            mRbtFemale.setChecked(true);
        } else {
            mRbtFemale.setChecked(false);
            mRbtMale.setChecked(false);
        }
        mLlTvSex.setVisibility(View.GONE);
    }

    /**
     * Writes the checked choice back as a label, testing female first. With nothing checked the
     * label becomes empty, so an empty string is what updateProfile receives.
     */
    private void hideSexEditor() {
        mLlTvSex.setVisibility(View.VISIBLE);
        if (mRbtFemale.isChecked()) {
            mTvSex.setText("女");
        } else if (mRbtMale.isChecked()) {
            mTvSex.setText("男");
        } else {
            mTvSex.setText("");
        }
        mRgSex.setVisibility(View.GONE);
    }
}
