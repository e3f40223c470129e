/*
 * Hosts five file-category tabs, each a child fragment, under a radio-button nav bar with a
 * sliding highlight, and collects the paths to send. initData either creates the children from one
 * shared Bundle and loads them all into fl_content, or reuses existing children, and then attaches
 * the tab listener. currentTab is the single index tying together the checked nav button, the
 * fragments array slot and the highlight position, and it survives recreation through the saved
 * state. The send action hands the path list to the presenter, while showComment and showLoading
 * implement the CommentView contract.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Comment;
import com.zennotec.cocall.model.dto.LabeledCount;
import com.zennotec.cocall.presenter.ForwardFilePresenter2;
import com.zennotec.cocall.util.ResourceConfig;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.CheckedFileAty;
import com.zennotec.cocallmobile.util.SelectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件页面Fragment-本地文件
 */
public class ChooseFileFrag extends ComponentHostBase<ForwardFilePresenter2>
    implements RadioGroup.OnCheckedChangeListener, Comment.CommentView {

  @BindView(R.id.rl_selector)
  RelativeLayout mRlSelector;

  @BindView(R.id.rg_nav)
  RadioGroup mRgNav;

  @BindView(R.id.rbt_text)
  RadioButton mRbtText;
  @BindView(R.id.rbt_pic)
  RadioButton mRbtPic;
  @BindView(R.id.rbt_music)
  RadioButton mRbtMusic;
  @BindView(R.id.rbt_video)
  RadioButton mRbtVideo;
  @BindView(R.id.rbt_other)
  RadioButton mRbtOther;

  @BindView(R.id.tv_frag_title)
  TextView mTvFragTitle;

  @BindView(R.id.tv_file_add)
  TextView mTvFileAdd;

  /** 当前页签位置 */
  private int currentTab = ResourceConfig.getChooseFileTab();

  /**
   * Slots are indexed by tab: 0 text, 1 photo, 2 music, 3 video, 4 other. This matches the order
   * of the nav buttons handled in onCheckedChanged.
   */
  private me.yokeyword.fragmentation.SupportFragment[] fragments = new me.yokeyword.fragmentation.SupportFragment[5];

  private String sid;

  private Integer type;

  /**
   * initData replaces this list with a new one. It is the list sent by the presenter and passed to
   * CheckedFileAty and SelectionHelper.updateSendButton.
   */
  private ArrayList<String> checkedFilePaths = new ArrayList<>();

  private int checkedFileSize = 0;

  /** 分类选择器相关信息 */
  private int selectorWidth;

  /**
   * The tab index where the highlight currently sits, used as the starting point of the next
   * slide.
   */
  private int selectorPosition = 0;

  public static ChooseFileFrag newInstance(Bundle args) {
    ChooseFileFrag chooseFileFrag = new ChooseFileFrag();
    chooseFileFrag.setArguments(args);
    return chooseFileFrag;
  }

  @Override
  protected void initViews() {
    createComponent().inject(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frag_choose_file;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // 保存最后的页签位置
    outState.putInt("CHOOSE_FILE_TAB_INDEX", currentTab);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      // 设置当前页
      currentTab = savedInstanceState.getInt("CHOOSE_FILE_TAB_INDEX");
    }
  }

  @Override
  protected void initData(Bundle bundle) {
    sid = getArguments().getString("sid");
    type = getArguments().getInt("type");
    // type is boxed from getInt and so is never null; the check in effect depends on sid being
    // present in the arguments.
    if (sid != null && type != null) {
      checkedFilePaths = new ArrayList<>();
      initSelector();
      // Child fragments that already exist are reused instead of being added again. An empty list
      // (null in older support libraries) means none were ever added.
      List<Fragment> fragmentList = getChildFragmentManager().getFragments();
      if (fragmentList != null && !fragmentList.isEmpty()) {
        for (Fragment fragment : fragmentList) {
          if (fragment instanceof TextFileFrag) {
            fragments[0] = (TextFileFrag) fragment;
          } else if (fragment instanceof PhotoFileFrag) {
            fragments[1] = (PhotoFileFrag) fragment;
          } else if (fragment instanceof MusicFileFrag) {
            fragments[2] = (MusicFileFrag) fragment;
          } else if (fragment instanceof VideoFileFrag) {
            fragments[3] = (VideoFileFrag) fragment;
          } else if (fragment instanceof OtherFileFrag) {
            fragments[4] = (OtherFileFrag) fragment;
          }
        }
      } else {
        // All five children are built from the same Bundle, so each starts with the same sid,
        // type, path list and current size.
        Bundle newBundle = new Bundle();
        newBundle.putString("sid", sid);
        newBundle.putInt("type", type);
        newBundle.putStringArrayList("checked_file_path", checkedFilePaths);
        newBundle.putInt("checked_file_size", checkedFileSize);

        fragments[0] = TextFileFrag.newInstance(newBundle);
        fragments[1] = PhotoFileFrag.newInstance(newBundle);
        fragments[2] = MusicFileFrag.newInstance(newBundle);
        fragments[3] = VideoFileFrag.newInstance(newBundle);
        fragments[4] = OtherFileFrag.newInstance(newBundle);

        // Adds all five children to fl_content at once and shows the child at index currentTab, so
        // currentTab must be 0 to 4.
        loadMultipleRootFragment(
            R.id.fl_content,
            currentTab,
            fragments[0],
            fragments[1],
            fragments[2],
            fragments[3],
            fragments[4]);

        // This click checks the matching nav button before the listener is attached at the end of
        // this method. As a result, onCheckedChanged does not run, and the already visible child
        // is not switched a second time. The nav buttons must sit in the RadioGroup in tab order
        // for getChildAt to find the right one.
        mRgNav.getChildAt(currentTab).performClick();
        animateSelector(currentTab);
        RadioButton[] radioButtons = { mRbtText, mRbtPic, mRbtMusic, mRbtVideo, mRbtOther };
        for (RadioButton rb : radioButtons) {
          if (rb.isChecked()) {
            rb.setTextColor(getResources().getColor(R.color.nav_bar_checked));
          } else {
            rb.setTextColor(getResources().getColor(R.color.nav_bar_unchecked));
          }
        }
      }
      // The listener is attached in both branches. When children were reused, no nav button is
      // clicked, recoloured or animated here.
      mRgNav.setOnCheckedChangeListener(this);
    } else {
      // With sid missing, no children are created and the tab listener is never attached.
      ToastUtils.showLongToast("信息有误，请从新进入页面");
    }
  }

  private void initSelector() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // 获取屏幕信息
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) mRlSelector.getLayoutParams();
    // On a 1080-pixel-wide screen this gives 216 + 1 = 217, and five segments span 1085 pixels, so
    // the extra pixel keeps the segments from falling short of the width after truncation.
    selectorWidth = (int) (displayMetrics.widthPixels / 5f) + 1; // 每种选择器占1/5屏幕

    layoutParams.width = selectorWidth; // 设置选择器长度

    mRlSelector.setLayoutParams(layoutParams);
  }

  /**
   * Slides the highlight from its current tab to tab value in 100 ms. For example, moving from tab
   * 1 to tab 3 with 217-pixel segments animates translationX from 217 to 651. selectorPosition is
   * updated immediately, so a new call made before the animation ends starts from the target tab,
   * not from the on-screen position.
   */
  private void animateSelector(int value) {
    ObjectAnimator objectAnimatorX =
        ObjectAnimator.ofFloat(mRlSelector, "translationX", selectorPosition * selectorWidth, value * selectorWidth);
    selectorPosition = value;
    objectAnimatorX.setDuration(100);
    objectAnimatorX.start();
  }

  @OnClick({ R.id.ll_title_back, R.id.ll_check_select, R.id.ll_file_add })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_title_back:
        activity.finish();
        break;
      case R.id.ll_check_select:
        Intent intent = CheckedFileAty.newIntent(activity, sid, type, checkedFilePaths, checkedFileSize);
        startActivity(intent);
        break;
      case R.id.ll_file_add:
        // An empty selection only shows a toast; otherwise the presenter sends every collected
        // path.
        if (checkedFilePaths.size() == 0) {
          ToastUtils.showLongToast("请选择文件！");
          return;
        }
        presenter.sendFiles(sid, type, checkedFilePaths);
        break;
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    try {
      switch (checkedId) {
        case R.id.rbt_text:
          // The outgoing child is read from fragments[currentTab] before currentTab is
          // overwritten, so this order must stay.
          showHideFragment(fragments[0], fragments[currentTab]);
          currentTab = 0;
          break;

        case R.id.rbt_pic:
          showHideFragment(fragments[1], fragments[currentTab]);
          currentTab = 1;
          break;

        case R.id.rbt_music:
          showHideFragment(fragments[2], fragments[currentTab]);
          currentTab = 2;
          break;

        case R.id.rbt_video:
          showHideFragment(fragments[3], fragments[currentTab]);
          currentTab = 3;
          break;

        case R.id.rbt_other:
          showHideFragment(fragments[4], fragments[currentTab]);
          currentTab = 4;
          break;
        default:
          // An unrecognised id leaves currentTab unchanged, so the animation call below starts and
          // ends at the same place.
          com.orhanobut.logger.Logger.e("unknown checkedId: {}", checkedId);
          break;
      }
      // 分类选择器动画移动
      animateSelector(currentTab);

      // 设置分类选择器选中字体颜色
      RadioButton[] radioButtons = { mRbtText, mRbtPic, mRbtMusic, mRbtVideo, mRbtOther };
      for (RadioButton rb : radioButtons) {
        if (rb.isChecked()) {
          rb.setTextColor(getResources().getColor(R.color.nav_bar_checked));
        } else {
          rb.setTextColor(getResources().getColor(R.color.nav_bar_unchecked));
        }
      }
    } catch (Exception e) {
      // Any exception while switching is logged and swallowed, leaving currentTab and the
      // highlight wherever the failure left them.
      com.orhanobut.logger.Logger.e(e, "切换页签出错");
    }
  }

  @Override
  public void showLoading() {
    activity.finish();
  }

  @Override
  public void showComment(LabeledCount labeledCount) {
    // Only the send button and the stored size change here; the nav bar and the child fragments
    // are not touched.
    checkedFileSize = SelectionHelper.updateSendButton(mTvFileAdd, labeledCount, checkedFilePaths, checkedFileSize);
  }
}
