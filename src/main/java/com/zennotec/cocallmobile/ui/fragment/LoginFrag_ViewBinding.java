/*
 * Binds LoginFrag's six view fields to their layout ids. It also wires two click targets: the
 * login row to login() and the server link to setServer. Every lookup is required, so a layout
 * lacking any of these ids fails while the binding is being built. unbind detaches both listeners,
 * clears the fields and may be called only once.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class LoginFrag_ViewBinding<T extends LoginFrag> implements Unbinder {
  protected T target;

  /**
   * Neither clickable view has a field in LoginFrag, so these references are the only way unbind
   * can reach them to remove their listeners.
   */
  private View viewLogin;

  private View viewSetServer;

  @UiThread
  public LoginFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'mEditUsername'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    target.mEditServerAddress = Utils.findRequiredViewAsType(source, R.id.edit_server_address, "field 'mEditServerAddress'", EditText.class);
    target.mEditNetPort = Utils.findRequiredViewAsType(source, R.id.edit_net_port, "field 'mEditNetPort'", EditText.class);
    target.mLayServerAddress = Utils.findRequiredViewAsType(source, R.id.lay_server_address, "field 'mLayServerAddress'", LinearLayout.class);
    target.mLayLoginAllView = Utils.findRequiredViewAsType(source, R.id.lay_login_all_view, "field 'mLayLoginAllView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_login, "method 'login'");
    viewLogin = view;
    // The listener is debounced, so repeated taps in quick succession on the login row are ignored
    // rather than each starting a login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same login() method also runs from the password field's keyboard action set in
        // initData.
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_server, "method 'setServer'");
    viewSetServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // setServer receives the tapped view but does not use it.
        target.setServer(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the fields and listener references below were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditUsername = null;
    target.mEditPassword = null;
    target.mEditServerAddress = null;
    target.mEditNetPort = null;
    target.mLayServerAddress = null;
    target.mLayLoginAllView = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSetServer.setOnClickListener(null);
    viewSetServer = null;

    this.target = null;
  }
}
