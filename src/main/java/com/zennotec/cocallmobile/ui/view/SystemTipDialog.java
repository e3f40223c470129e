/*
 * Shows one of four prompts picked by a type code: an offer to update, a notice that the app is
 * already current, a prompt to open APN settings when the server is unreachable, and an offer to
 * add an APN-settings shortcut to the launcher. The constructor fills in the title and message and
 * shows either the yes/no row or the single-button row. bindButtons then attaches click handlers
 * that branch on the same code. Confirming an update streams the package to the cache directory,
 * drives a progress bar from sampled byte counts and opens the system installer when the stream
 * completes.
 */
package com.zennotec.cocallmobile.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennotec.android.commons.io.IoUtils;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class SystemTipDialog extends Dialog {
    /**
     * These codes are compared with == in the constructor and in every click handler. A code that
     * matches none sets no text, and of its buttons only cancel and the single button act, and
     * they only dismiss.
     */
    public static int TYPE_UPDATE = 1;
    public static int TYPE_LATEST = 2;
    public static int TYPE_NETWORK_ERROR = 8;
    public static int TYPE_SHORTCUT = 9;
    View yesNoLayout;
    TextView messageView;
    Button btnConfirm;
    Button btnCancel;
    View knowLayout;
    private ApiClient httpClient;
    /**
     * Holds the running download so the cancel button can unsubscribe it. It stays null until the
     * update confirm button is pressed.
     */
    private Subscription subscription;
    Context context;

    public SystemTipDialog(final Context context, int type, final String[] info) {
        this(context, type, info, true);
    }

    public SystemTipDialog(final Context context, int type, final String[] info, boolean cancelable) {
        this(context,type,info,cancelable,null);
    }

    /**
     * Only this constructor supplies the ApiClient that a confirmed update downloads through; the
     * shorter forms pass null.
     */
    public SystemTipDialog(final Context context, final int type, final String[] info, boolean cancelable, ApiClient httpClient) {
        super(context, R.style.CustomDialogStyle);
        // The layout must be set before the findViewById calls below can find any view.
        setContentView(R.layout.dialog_system_tip);
        this.context = context;
        this.httpClient = httpClient;
        setCancelable(cancelable);
        messageView = (TextView) findViewById(R.id.system_tip_content);
        TextView titleView = (TextView) this.findViewById(R.id.system_tip_title);

        yesNoLayout = findViewById(R.id.sys_tip_yesno);
        knowLayout = findViewById(R.id.sys_tip_iknow);
        if (type == TYPE_UPDATE) {
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance()); //必须设置此属性，才能达到滚动效果
            titleView.setText("版本更新");
            StringBuilder msgBuilder = new StringBuilder("检测到新版本， 是否更新？");
            if(info != null){
                // For an update, info is {release notes, version name, size in bytes as a decimal
                // string}. A non-numeric size makes parseLong throw NumberFormatException, so the
                // dialog is never built.
                String updateInfo = info[0];
                String versionName = info[1];
                long fileSize = Long.parseLong(info[2]);
                // The bytes are divided by 1024 twice and printed with two decimals, so 1572864
                // bytes is 1.5 and shows as 1.50M.
                String fileSizeStr = new DecimalFormat("#.00").format(fileSize / 1024.0 / 1024.0) + "M";
                msgBuilder.append("\n\n").append("最新版本：").append(versionName);
                msgBuilder.append("\n").append("新版本大小：").append(fileSizeStr);
                // Release notes are left out when they are null, empty, or the literal text null.
                if (updateInfo != null && !updateInfo.equals("") && !updateInfo.equals("null")) {
                    msgBuilder.append("\n\n").append("更新内容：\n");
                    msgBuilder.append(updateInfo);
                }
                // The byte size reaches the confirm handler as a Long tag on this row. The handler
                // reads it through the confirm button's parent, so btn_confirm must sit directly
                // in this row.
                yesNoLayout.setTag(fileSize);
            }
            messageView.setText(msgBuilder.toString());
            yesNoLayout.setVisibility(View.VISIBLE);

        } else if (type == TYPE_LATEST) {
            titleView.setText("版本更新");
            messageView.setText("已经是最新版本了(V" + ServerUtils.getVersionName(context) + ")");

            knowLayout.setVisibility(View.VISIBLE);
        } else if(type == TYPE_NETWORK_ERROR){
            titleView.setText("连不上服务器");
            messageView.setText("无法连上服务器， 是否切换网络？");
            yesNoLayout.setVisibility(View.VISIBLE);
        } else if(type == TYPE_SHORTCUT){
            titleView.setText("生成" + context.getString(R.string.apn_name) + "快捷方式");
            messageView.setText("是否在桌面上生成" + context.getString(R.string.apn_name) + "的快捷方式？");
            yesNoLayout.setVisibility(View.VISIBLE);
        }
        bindButtons(type,info);
    }

    private void bindButtons(final int type,final String[] info) {
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        // A shortcut prompt built with null info relabels cancel as don't-remind-again, and its
        // handler then saves the refusal. Non-null info keeps a plain cancel.
        if(type == TYPE_SHORTCUT){
            if(info == null){
                btnCancel.setText("不再提醒");
            }
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then records the shortcut refusal or stops a running update
                // download. Before confirm is pressed, subscription is null and nothing is
                // stopped.
                dismiss();
                if(type == TYPE_SHORTCUT){
                    if(info == null) {
                        AppPrefs.setRefuseApnShortcut(true);
                    }
                } else if(type == TYPE_UPDATE){
                    if(subscription!=null){
                        subscription.unsubscribe();
                    }
                }
            }
        });

        findViewById(R.id.btn_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == TYPE_UPDATE) {
                    // Without info there is no size to measure progress against.
                    Object sizeTag = ((View) v.getParent()).getTag();
                    // A fileSize of 0 marks an unknown size, which the progress callback checks
                    // before dividing.
                    final long fileSize = sizeTag != null ? (Long) sizeTag : 0L;
                    final SeekBar progressBar = (SeekBar)findViewById(R.id.system_tip_seekbar);
                    progressBar.setVisibility(View.VISIBLE);
                    // Greying out and disabling the button stops a second tap from starting
                    // another download into the same file.
                    v.setBackgroundColor(Color.parseColor("#dedede"));
                    v.setClickable(false);

                    // Any earlier package is deleted so the new stream starts from an empty file.
                    // When none exists, the directory tree is created so FileOutputStream can open
                    // the file.
                    final File file = new File(AppConstants.cacheDir,"CoCall.apk");
                    if(file.exists()){
                        file.delete();
                    } else{
                        file.getParentFile().mkdirs();
                    }
                    // downloadUpdate emits a ResponseBody, and flatMap turns it into a stream of
                    // running byte counts as the body is written to the file.
                    Observable<Long> download = httpClient.downloadUpdate()
                        .flatMap(new Func1<ResponseBody, Observable<? extends Long>>() {
                            @Override
                            public Observable<? extends Long> call(ResponseBody responseBody) {
                                return downloadBody(responseBody);
                            }

                            public Observable<Long> downloadBody(final ResponseBody body){
                                return Observable.create(new Observable.OnSubscribe<Long>() {
                                    @Override
                                    public void call(Subscriber<? super Long> subscriber) {
                                        writeFile(subscriber);
                                    }

                                    // Copies the body in 1 KB chunks and emits the running total
                                    // after each write, e.g. 1024, 2048, and so on. A read or
                                    // write failure goes to onError, and the finally block closes
                                    // both streams on every outcome.
                                    public void writeFile(Subscriber<? super Long> subscriber){
                                        FileOutputStream out = null;
                                        try {
                                            out = new FileOutputStream(file);
                                            InputStream input = body.byteStream();
                                            byte[] buf = new byte[1024];
                                            long total = 0L;
                                            int len = 0;
                                            while ((len = input.read(buf)) != -1) {
                                                out.write(buf, 0, len);
                                                total += len;
                                                subscriber.onNext(total);
                                            }
                                            subscriber.onCompleted();
                                        } catch (Exception e) {
                                            subscriber.onError(e);
                                        } finally {
                                            IoUtils.closeQuietly(out);
                                            body.close();
                                        }
                                    }
                                });
                            }
                        });
                    // sample passes on at most the latest count every 100 ms, so the bar is not
                    // redrawn once per kilobyte. The result is kept so the cancel button can
                    // unsubscribe it.
                    subscription = download
                            .sample(100L, TimeUnit.MILLISECONDS)
                            .compose(RxUtil.<Long>ioToMain())
                            .subscribe(RxUtil.observe(new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            onProgress((Long) o);
                                        }

                                        public void onProgress(Long total) {
                                            // Long arithmetic keeps 100 * total from overflowing
                                            // an int: 2500000 of 10000000 bytes gives 25. A size
                                            // of 0 leaves the bar untouched.
                                            if (fileSize > 0) {
                                                progressBar.setProgress((int) (100 * total / fileSize));
                                            }
                                        }
                                    },
                                    RxUtil.safeAction(new Action0() {
                                        @Override
                                        public void call() {
                                            // Any download failure closes the dialog and reports
                                            // it with a toast; the partly written file is left in
                                            // place.
                                            dismiss();
                                            ToastUtils.showToast(R.string.download_fail);
                                        }
                                    }),
                                    new Action0() {
                                        @Override
                                        public void call() {
                                            progressBar.setVisibility(View.GONE);
                                            dismiss();
                                            // From API 24, passing a file URI to another app
                                            // throws FileUriExposedException. So the package goes
                                            // out as a FileProvider content URI with a read grant.
                                            // Older versions set mode 644 on the file and pass a
                                            // plain file URI.
                                            if (android.os.Build.VERSION.SDK_INT >= 24) {
                                                Uri uriForFile = FileProvider.getUriForFile(context,"com.zennotec.cocall.fileprovider",file);
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                // NEW_TASK lets startActivity work when the context
                                                // is not an Activity.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                                                context.startActivity(intent);
                                            } else {
                                                ServerUtils.changeFileMode("644", file.getAbsolutePath());
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                                context.startActivity(intent);
                                            }
                                        }
                                    }));
                } else if(type == TYPE_NETWORK_ERROR){
                    // Confirming the network prompt opens the system APN settings screen, then
                    // closes the dialog.
                    Intent it = new Intent(Settings.ACTION_APN_SETTINGS);
                    context.startActivity(it);
                    dismiss();
                } else if(type == TYPE_SHORTCUT){
                    // The shortcut request is sent as a broadcast and no reply is awaited, so the
                    // confirmation is saved in preferences right after sending.
                    Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    it.putExtra("duplicate", false);   //是否重复生成快捷键
                    it.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.apn_name));  //快捷键名称
                    Intent.ShortcutIconResource shortRes = Intent.ShortcutIconResource.fromContext(context,R.mipmap.ic_tools_apn);    //快捷键图标
                    it.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortRes);
                    //点击快捷方式后，跳转的界面
                    Intent it2 = new Intent(Settings.ACTION_APN_SETTINGS);
                    it.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it2);  //点击桌面快捷键，跳转的界面
                    context.sendBroadcast(it);
                    AppPrefs.setConfirmApnShortcut(true);
                    dismiss();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach this method, and each one dismisses the dialog
        // before the default handling runs.
        this.dismiss();
        return super.onTouchEvent(event);
    }
}
