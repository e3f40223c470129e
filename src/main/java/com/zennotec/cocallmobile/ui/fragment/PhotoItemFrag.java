/*
 * Shows the photos of one album as swipeable full-screen pages and lets the user pick photos to
 * forward. initData reads the album, the already chosen paths and their total size from the
 * fragment arguments, builds PhotoPagerAdapter over the album's photo list and opens it at the
 * passed position. The shared checkedFilePaths list drives the title checkbox through
 * refreshCheckbox, the send-button count and the forward request. The click handlers toggle,
 * review or send that selection, and showProfile stores the total size that SelectionHelper
 * returns.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Settings2;
import com.zennotec.cocall.model.dto.LabeledCount;
import com.zennotec.cocall.model.file.PhotoAlbum;
import com.zennotec.cocall.model.file.PhotoItem;
import com.zennotec.cocall.presenter.ForwardFilePresenter;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.CheckedFileAty;
import com.zennotec.cocallmobile.util.AvatarLoader;
import com.zennotec.cocallmobile.util.SelectionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览Fragment
 */

public class PhotoItemFrag extends ComponentHostBase<ForwardFilePresenter> implements Settings2.SettingsView {

    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    private String sid;
    private Integer type;
    private PhotoAlbum photoAlbum;//相册实体类
    private List<PhotoItem> photoItems;//图片item实体类
    private PhotoPagerAdapter pagerAdapter;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.checkbox_title)
    CheckBox mCheckboxTitle;

    //已经选中的文件集合
    private ArrayList<String> checkedFilePaths;
    //选中文件的总大小
    private int checkedFileSize;
    @BindView(R.id.tv_original_size)//原图
            TextView mTvOriginalSize;
    @BindView(R.id.tv_file_add)//添加
            TextView mTvFileAdd;

    public static PhotoItemFrag newInstance(Bundle bundle) {
        PhotoItemFrag fragment = new PhotoItemFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_photo_item;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Bundle getters return null for a missing object key and 0 for a missing int, so a bundle
        // without photo_album or checked_file_path fails at the getPhotos or size call below, and
        // a missing selected_pos opens the first photo.
        Bundle args = getArguments();
        sid = args.getString("sid");
        type = args.getInt("type");
        photoAlbum = (PhotoAlbum) args.getParcelable("photo_album");
        //已经选中的文件集合
        checkedFilePaths = args.getStringArrayList("checked_file_path");
        checkedFileSize = args.getInt("checked_file_size");
        photoItems = photoAlbum.getPhotos();
        int seletedItemPos = args.getInt("selected_pos");
        //设置适配器
        pagerAdapter = new PhotoPagerAdapter();
        mVpContent.setAdapter(pagerAdapter);
        // The listener is added after setCurrentItem, so the jump to the start position fires no
        // callback; the direct refreshCheckbox call below sets the initial title and checkbox
        // instead.
        mVpContent.setCurrentItem(seletedItemPos);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // Runs on every state change (dragging, settling, idle), so the title and checkbox are
            // recomputed several times per swipe and match the settled page once the pager is
            // idle.
            @Override
            public void onPageScrollStateChanged(int state) {
                refreshCheckbox();
            }
        });
        refreshCheckbox();
        // The label shows the count in parentheses once something is selected: 3 paths give 发送(3),
        // none gives plain 发送.
        int size = this.checkedFilePaths.size();
        if (size == 0) {
            mTvFileAdd.setText("发送");
        } else {
            mTvFileAdd.setText("发送(" + size + ")");
        }
        //设置原图文字
        mTvOriginalSize.setText("原图");
    }

    /**
     * 滑动状态改变时判断当前图片是否已经被选中
     */
    private void refreshCheckbox() {
        // Assumes the album holds at least one photo, since get on an empty list throws; selection
        // is matched by exact path string.
        String path = photoItems.get(mVpContent.getCurrentItem()).getPath();
        mTvTitle.setText(new File(path).getName());
        if (checkedFilePaths.contains(path)) {
            //展示已经选中
            mCheckboxTitle.setChecked(true);
        } else {
            mCheckboxTitle.setChecked(false);
        }
    }

    /**
     * 更新发送按钮
     */
    @Override
    public void showProfile(LabeledCount labeledCount) {
        // SelectionHelper updates the button text and returns the new total, which replaces the
        // stored size.
        checkedFileSize = SelectionHelper.updateSendButton(mTvFileAdd,labeledCount,checkedFilePaths,checkedFileSize);
    }

    /**
     * 结束当前Activity
     */
    @Override
    public void showLoading() {
        activity.finish();
    }

    @OnClick({R.id.ll_back, R.id.ll_selected, R.id.ll_check_select, R.id.ll_file_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                activity.finish();
                break;
            case R.id.ll_selected://已经选中
                // Toggles the current photo's path in the shared list through SelectionHelper; the
                // photo size is cast to int to match the running total.
                int currentItem = mVpContent.getCurrentItem();
                String path = photoItems.get(currentItem).getPath();
                int size = (int) photoItems.get(currentItem).getSize();
                SelectionHelper.toggleSelection(mCheckboxTitle,checkedFilePaths,checkedFileSize,path,size);
                break;
            case R.id.ll_check_select://已选择
                // Hands the current selection and total size to the next screen.
                startActivity(CheckedFileAty.newIntent(activity, sid, type, checkedFilePaths, checkedFileSize));
                break;
            case R.id.ll_file_add:
                // An empty selection only shows a toast and never reaches the presenter.
                if (checkedFilePaths.size() == 0) {
                    ToastUtils.showLongToast("请选择文件！");
                    return;
                }
                presenter.forwardFiles(sid, type, checkedFilePaths);
                break;
        }
    }

    /**
     * ViewPager适配器
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows the album list directly; nothing here changes that list.
            return photoItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.cell_photo_view, container, false);
            PhotoView photoView = (PhotoView) contentView.findViewById(R.id.iv_photo_item);
            String name = new File(photoItems.get(position).getPath()).getName();
            // ViewPager also builds neighbouring pages, so only the page at the current index may
            // set the title; otherwise a neighbour would overwrite it.
            if (position == mVpContent.getCurrentItem()) {
                mTvTitle.setText(name);
            }
            //显示图片
            String path = photoItems.get(position).getPath();
            AvatarLoader.loadLocalFile(PhotoItemFrag.this, photoView, path);
            container.addView(contentView);//添加到ViewPager容器中
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem; a page is inflated again when it comes
            // back into range.
            container.removeView((View) object);
        }
    }
}
