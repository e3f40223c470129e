/*
 * Asks the user to re-enter the login password and checks it with the server for the stored
 * username. On success it performs the action picked by mode: turning off the gesture password,
 * opening the screen to set a new one, or unlocking the app and finishing the host activity. The
 * input shows a clear icon while it holds text and hides any error as soon as the text changes. A
 * waiting dialog covers the request, and cancelling it unsubscribes so a late result is dropped.
 * The optional callback runs after closing and after a successful check.
 */
package com.zennotec.cocallmobile.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.cocall.exception.ApiException;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.lock.AppLockManager;
import com.zennotec.cocallmobile.ui.activity.SetGesturePwdAty;
import com.zennotec.cocallmobile.ui.dialog.WaitingDialog;
import com.zennotec.cocallmobile.view.method.MaskTransformationMethod;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 验证登录密码
 */
public class VerifyPwdDialog extends Dialog{
	/**
	 * Used only in modes 2 and 3, to start the gesture screen and to reach the host activity, so
	 * it must be non-null there.
	 */
	private Fragment fragment;

	private Context context;
	/**
	 * Optional. Its execute runs after the close button and after a successful check, but not
	 * after a failed one.
	 */
	private ActionCallback listener;
	
	private LinearLayout closeLayout;
	private EditText pwdEdit;
	private ImageView clearImage;
	private TextView errorText;
	private LinearLayout errorLayout;
	private Button confirmButton;

	private ApiClient apiClient;

	/**
	 * Any other value still checks the password, then only dismisses and calls the listener.
	 */
	private int mode = 0;//1-关闭手势密码，2-重置手势密码，3-应用锁

	public VerifyPwdDialog(Context context, Fragment fragment, int theme, int mode, ApiClient apiClient) {
		this(context,fragment,theme,mode,apiClient,null);
	}

	public VerifyPwdDialog(Context context, Fragment fragment, int theme, int mode, ApiClient apiClient, ActionCallback listener) {
		super(context, theme);
		this.context = context;
		this.fragment = fragment;
		this.mode = mode;
		this.apiClient = apiClient;
		this.listener = listener;
		this.setContentView(R.layout.dialog_verify_pwd);
		//默认弹出输入框
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		closeLayout = (LinearLayout) this.findViewById(R.id.view_close);
		pwdEdit = (EditText) this.findViewById(R.id.edit_pwd);
		clearImage = (ImageView) this.findViewById(R.id.imgv_clear);
		errorLayout = (LinearLayout) this.findViewById(R.id.view_error_msg);
		errorText = (TextView) this.findViewById(R.id.tv_error_msg);
		confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		bindListeners();
	}

	private void bindListeners() {
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing counts as leaving the dialog, so the listener runs even though nothing
				// was verified.
				dismiss();
				if(listener != null){
					listener.execute();
				}
			}
		});
		//输入框文本变更事件监听
		pwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Empty text hides the clear icon. The visibility check skips setting it to
				// visible again on each keystroke.
				if(text == null || "".equals(text)){
					clearImage.setVisibility(View.GONE);
				} else if(clearImage.getVisibility() != View.VISIBLE){
					clearImage.setVisibility(View.VISIBLE);
				}
				
				// Any edit clears a shown error, so an old message never stays beside new input.
				if(errorLayout.getVisibility() == View.VISIBLE){
					errorLayout.setVisibility(View.GONE);
				}
			}
		});
		//默认为隐藏状态
		pwdEdit.setTransformationMethod(new MaskTransformationMethod());
		clearImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText fires afterTextChanged, which also hides the icon when the text becomes
				// empty.
				pwdEdit.setText("");
				clearImage.setVisibility(View.GONE);
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = pwdEdit.getText().toString();
				// Empty input is rejected here, with no request sent.
				if(pwd != null && !"".equals(pwd)){
					final WaitingDialog waitDialog = new WaitingDialog(context, R.style.WaitDialogStyle, "验证密码，请稍候...");
					waitDialog.show();
					// The password is checked for the username stored in preferences, not for
					// anything typed in this dialog.
					String user = AppPrefs.getCcUsername();	
					final Subscription subscription = apiClient.checkPassword(user, pwd)
							.compose(RxUtil.<String>ioToMain())
							.subscribe(RxUtil.observe(new Action1() {
										@Override
										public void call(Object o) {
											onVerified((String) o);
										}

										public void onVerified(String result) {
											if(mode == 1){
												AppPrefs.setGesturePwdEnabled(false);
											} else if(mode == 2){
												// Mode 2 casts context to Activity for the slide
												// transition, so the dialog must be built with an
												// Activity context.
												Intent intent = new Intent(context,SetGesturePwdAty.class);
												fragment.startActivity(intent);
												((Activity)context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
											} else if(mode == 3){
												// Mode 3 marks the app as unlocked before finishing
												// the fragment's activity.
												AppLockManager.getInstance().markUnlocked();
												fragment.getActivity().finish();
											}
											
											// Every mode then closes the dialog and runs the
											// listener, in that order.
											dismiss();
											if(listener != null){
												listener.execute();
											}
										}
									},
									new Action0() {
										@Override
										public void call() {
											waitDialog.dismiss();
										}
									},
									new Func1<Throwable, Boolean>() {
										@Override
										public Boolean call(Throwable throwable) {
											return onError(throwable);
										}

										public Boolean onError(Throwable throwable){
											boolean isServerReject = false;
											// An ApiException is shown as a wrong password and any
											// other error as a failed check. The returned flag
											// goes back to RxUtil.observe.
											if(throwable instanceof ApiException){
												isServerReject = true;
												errorText.setText("登录密码错误");
											} else {
												errorText.setText("登录密码验证失败");
											}
											errorLayout.setVisibility(View.VISIBLE);
											return isServerReject;
										}
									}
							));
					// The callback is attached after subscribing, so subscription is already
					// assigned when onCancel reads it. Cancelling stops the pending check, and its
					// success and error handlers do not run.
					waitDialog.setCallback(new WaitingDialog.WaitingCallback(){
						@Override
						public void onCancel() {
							if(!subscription.isUnsubscribed()){
								subscription.unsubscribe();
							}
						}
					});
				} else{
					errorText.setText("登录密码不能为空");
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}
