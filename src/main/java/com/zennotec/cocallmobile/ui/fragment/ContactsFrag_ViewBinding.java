/*
 * Looks up views by id in a source view, stores them in the fragment's fields, and sends clicks on
 * four of them to the fragment's one onClick. It also keeps its own references to the clicked
 * views. The constructor does all binding, and unbind undoes it by clearing the fragment's fields,
 * detaching each listener it set and dropping the target, so a second unbind throws.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.view.SearchLayout;

/**
 * Binds the contacts fragment's views and sends clicks on the company list, friends list, favourite
 * groups and update views to target.onClick. Each binding can be unbound once.
 */
public class ContactsFrag_ViewBinding<T extends ContactsFrag> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Clickable views are kept here so unbind can remove their listeners; the update and
   * favourite-group views are kept only here, not on the fragment.
   */
  private View viewCompanyList;

  private View viewFriendsList;

  private View viewContactsUpdate;

  private View viewFavDisGroup;

  @UiThread
  public ContactsFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is absent from source, and the quoted text names the field or
    // method in that error; castView also checks the view's type.
    target.mViewContent = Utils.findRequiredView(source, R.id.view_content, "field 'mViewContent'");
    view = Utils.findRequiredView(source, R.id.view_company_list, "field 'mViewCompanyList' and method 'onClick'");
    target.mViewCompanyList = Utils.castView(view, R.id.view_company_list, "field 'mViewCompanyList'", LinearLayout.class);
    viewCompanyList = view;
    // The listener passes the clicked view on, so the fragment's single onClick can tell the four
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_friends_list, "field 'mViewFriendsList' and method 'onClick'");
    target.mViewFriendsList = Utils.castView(view, R.id.view_friends_list, "field 'mViewFriendsList'", LinearLayout.class);
    viewFriendsList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.lay_search_key, "field 'mSearchLayout'", SearchLayout.class);
    view = Utils.findRequiredView(source, R.id.view_contacts_update, "method 'onClick'");
    viewContactsUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_fav_dis_group, "method 'onClick'");
    viewFavDisGroup = view;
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
    T target = this.target;
    // After a first unbind this.target is null, so any repeat call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewContent = null;
    target.mViewCompanyList = null;
    target.mViewFriendsList = null;
    target.mSearchLayout = null;

    // Removing the listeners stops later clicks from reaching the fragment through the anonymous
    // listeners, which hold a reference to it.
    viewCompanyList.setOnClickListener(null);
    viewCompanyList = null;
    viewFriendsList.setOnClickListener(null);
    viewFriendsList = null;
    viewContactsUpdate.setOnClickListener(null);
    viewContactsUpdate = null;
    viewFavDisGroup.setOnClickListener(null);
    viewFavDisGroup = null;

    this.target = null;
  }
}
