/*
 * Shows the messages of one service, chosen by the id given to newInstance, in a pull-to-refresh
 * list. The presenter owns the messages. The adapter keeps no copy and reads
 * presenter.getMessages() on each count and bind, so showLoading only redraws the list and
 * setNotified only toggles the spinner. Pulling down asks the presenter for the latest messages,
 * and reaching the last row asks it for more. Tapping a message that has a URL sets the token
 * cookie for the server domain and opens the URL on the web platform.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Notification2;
import com.zennotec.cocall.model.chat.CaseInfo;
import com.zennotec.cocall.presenter.MisListPresenter;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.mobileplatform.PlatformManager;

public class ServiceMsgFrag extends ComponentHostBase<MisListPresenter> implements Notification2.NotificationView {

  private String domain;
  private String cookie;

  /**
   * readArguments reads both keys back, so the fragment must be made here. Without arguments,
   * getArguments() is null and readArguments fails.
   */
  public static ServiceMsgFrag newInstance(String misId, String name) {
    Bundle args = new Bundle();
    ServiceMsgFrag fragment = new ServiceMsgFrag();
    args.putString("misId", misId);
    args.putString("misName", name);
    fragment.setArguments(args);
    return fragment;
  }

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.view_msg_container)
  RecyclerView mViewMsgContainer;
  @BindView(R.id.lay_pull_down_refresh)
  SwipeRefreshLayout mLayPullDownRefresh;

  private RecycleAdapter adapter;
  @BindView(R.id.lay_back)
  LinearLayout mLayBack;

  @Override
  protected void initViews() {
    createComponent().inject(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frag_service_msg;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    readArguments();
    setupRecycler();
    setupListeners();
  }

  private void readArguments() {
    Bundle args = getArguments();
    String misId = args.getString("misId");
    String misName = args.getString("misName");

    // The server address is used twice: as the domain attribute inside the cookie string and as
    // the domain passed to PlatformManager.setCookie.
    domain = AppPrefs.getServerAddr();
    // cookie handed to the web platform when a message link is opened
    cookie = "cc_token=" + AppPrefs.getCcToken() + ";" + "domain=" + domain + ";" + "path=/";
    mTvTitle.setText(misName);

    presenter.openMis(misId);
  }

  private void setupRecycler() {
    adapter = new RecycleAdapter();
    mViewMsgContainer.setAdapter(adapter);
  }

  private void setupListeners() {
    mLayPullDownRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
      android.R.color.holo_red_light,
      android.R.color.holo_orange_light,
      android.R.color.holo_green_light);
    mLayPullDownRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // SwipeRefreshLayout keeps its spinner running until setRefreshing(false), which here
        // happens only through setNotified.
        presenter.loadLatestMessages();
      }
    });

    final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    mViewMsgContainer.setLayoutManager(layoutManager);
    mViewMsgContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // load more once the last item is visible and no refresh is running
        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && !mLayPullDownRefresh.isRefreshing()) {
          // With 20 messages the last position is 19, so once row 19 is on screen each further
          // scroll event calls this again. With an empty list both sides are -1, so any scroll
          // event calls it too.
          presenter.loadMoreMessages();
        }
      }
    });
  }

  @OnClick(R.id.lay_back)
  public void onClick() {
    activity.finish();
  }


  @Override
  public void showLoading() {
    // The adapter reads the presenter's list directly, so a full change notice shows whatever the
    // presenter now holds.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void setNotified(boolean refreshed) {
    // This flag also gates load-more: while it is true, reaching the last row loads nothing.
    mLayPullDownRefresh.setRefreshing(refreshed);
  }


  class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int itemType = 0x10;
    private final int footerType = 0x20;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // viewType is ignored, so every row gets the message card layout whatever getItemViewType
      // returned.
      View view = LayoutInflater.from(activity).inflate(R.layout.list_service_msg_item, parent, false);
      return new ServiceMsgHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ServiceMsgHolder h = (ServiceMsgHolder) holder;
      CaseInfo msg = (CaseInfo) presenter.getMessages().get(position);
      String time = MessageFormatter.formatRelativeDateTime(msg.getTime());
      h.mTvTitle.setText(msg.getTitle());
      h.mTvTime.setText(time);
      h.mTvMsgContent.setText(msg.getContent());

      final String url = msg.getUrl();
      // Holders are recycled, so the listener is set or cleared on every bind. Without the else
      // branch, a card reused for a message without a URL would still open the previous message's
      // link.
      if (StringUtils.isNotEmpty(url)) {
        h.mViewCard.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Set first so the opened page carries the token for the server domain.
            PlatformManager.setCookie(domain, cookie);
            PlatformManager.openWebMain(activity, url);
          }
        });
      } else {
        h.mViewCard.setOnClickListener(null);
      }
    }

    @Override
    public int getItemCount() {
      // Both branches yield the list size, and no extra footer row is counted.
      if (presenter.getMessages().isEmpty()) {
        return 0;
      } else {
        return presenter.getMessages().size();
      }
    }

    @Override
    public int getItemViewType(int position) {
      if (position == presenter.getMessages().size()) {
        return footerType;
      } else {
        return itemType;
      }
    }

    class ServiceMsgHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.tv_title)
      TextView mTvTitle;
      @BindView(R.id.tv_time)
      TextView mTvTime;
      @BindView(R.id.tv_msg_content)
      TextView mTvMsgContent;
      @BindView(R.id.view_card)
      CardView mViewCard;

      public ServiceMsgHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }

  }
}
