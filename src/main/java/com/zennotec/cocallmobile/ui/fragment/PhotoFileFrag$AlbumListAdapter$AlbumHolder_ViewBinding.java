/*
 * Connects an album list row to its AlbumHolder. The icon, title and count views and the row
 * layout are looked up in the inflated row and stored on the holder, and taps on the row reach the
 * holder's onClick. The row view is kept so unbind can remove its listener; unbind may be called
 * once, and it leaves the holder's fields null.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class PhotoFileFrag$AlbumListAdapter$AlbumHolder_ViewBinding<T extends PhotoFileFrag.AlbumListAdapter.AlbumHolder> implements Unbinder {
  protected T target;

  private View rlAlbumItemView;

  @UiThread
  public PhotoFileFrag$AlbumListAdapter$AlbumHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvAlbumIcon = Utils.findRequiredViewAsType(source, R.id.iv_album_icon, "field 'mIvAlbumIcon'", ImageView.class);
    target.mTvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_title, "field 'mTvAlbumTitle'", TextView.class);
    target.mTvAlbumCount = Utils.findRequiredViewAsType(source, R.id.tv_album_count, "field 'mTvAlbumCount'", TextView.class);
    // Looked up as a plain View first, so the same reference serves both the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_album_item, "field 'mRlAlbumItem' and method 'onClick'");
    target.mRlAlbumItem = Utils.castView(view, R.id.rl_album_item, "field 'mRlAlbumItem'", RelativeLayout.class);
    rlAlbumItemView = view;
    // Debounced, so a quick double tap triggers onClick once.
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
    // Thrown on a second call, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAlbumIcon = null;
    target.mTvAlbumTitle = null;
    target.mTvAlbumCount = null;
    target.mRlAlbumItem = null;

    rlAlbumItemView.setOnClickListener(null);
    rlAlbumItemView = null;

    this.target = null;
  }
}
