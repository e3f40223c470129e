/*
 * Lists group conversations and opens a chat when a row is tapped. On each resume the fragment
 * asks the injected presenter to load the conversations and then refresh them from the server. The
 * list comes back through showContacts, which builds the RecyclerView adapter on the first call
 * and only swaps its data after that. Binding a row may ask the presenter to fill in a missing
 * creator or display name. Each row stores its position as a tag on its layout, so the row click
 * can find its group again.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Contacts;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.presenter.ConversationListPresenter;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;

import java.util.List;

public class FavDisGroupFrag extends ComponentHostBase<ConversationListPresenter> implements Contacts.ContactsView {

    @BindView(R.id.lay_back)
    LinearLayout mLayBack;
    @BindView(R.id.list_content)
    RecyclerView mListContent;

    /**
     * Null until the first showContacts call, and showLoading does nothing while it is null.
     */
    private FavDisGroupFrag.DisGroupAdapter disGroupAdapter;


    @Override
    protected void initData(Bundle bundle) {
    }

    public static FavDisGroupFrag newInstance() {

        return new FavDisGroupFrag();
    }

    @Override
    protected void initViews() {
        // Injection here supplies the presenter that onResume and the adapter depend on.
        createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_fav_dis_group;
    }

    @Override
    public void showContacts(List<UserSettings> contacts) {
        // Later deliveries reuse the adapter and only replace its list reference, so the layout
        // manager is set only once.
        if (disGroupAdapter != null) {
            disGroupAdapter.setData(contacts);
            disGroupAdapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            mListContent.setLayoutManager(layoutManager);
            disGroupAdapter = new DisGroupAdapter(contacts);
            mListContent.setAdapter(disGroupAdapter);
        }
    }

    @Override
    public void showLoading() {
        if (disGroupAdapter != null) {
            disGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from a chat asks for the list
        // again.
        presenter.loadConversations();
        presenter.refreshFromServer();
    }

    @OnClick({R.id.lay_back})
    public void onClick() {
        // Bound to the back layout, this closes the hosting activity rather than removing only
        // this fragment.
        activity.finish();
    }

    class DisGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the caller's list itself, so getItemCount and row clicks read whichever list was
         * passed in last.
         */
        private List<UserSettings> disGroups;

        public DisGroupAdapter(List<UserSettings> contacts) {
            this.disGroups = contacts;
        }

        public void setData(List<UserSettings> contacts) {
            this.disGroups = contacts;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.list_dis_group_item, parent, false);
            DisGroupViewHolder holder = new DisGroupViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DisGroupAdapter.DisGroupViewHolder disGroupViewHolder = (DisGroupAdapter.DisGroupViewHolder) holder;
            UserSettings disGroup = disGroups.get(position);
            // Missing details are requested from the presenter, but this pass still shows the
            // values the item holds now.
            if (disGroup.getCreatorName() == null) {
                presenter.fillUserInfo(disGroup);
            }
            String lastTime = MessageFormatter.formatRelativeTime(disGroup.getUpdatedAt());
            String displayName = disGroup.getName();
            if (StringUtils.isEmpty(displayName)) {
                presenter.loadDisplayName(disGroup);
            }
            disGroupViewHolder.mTvDisGroupName.setText(displayName);
            // A null creator is shown as an empty value after the label.
            String creatorName = disGroup.getCreatorName();
            disGroupViewHolder.mTvMsgCreator.setText("创建人：" + (creatorName == null ? "" : creatorName));
            disGroupViewHolder.mTvCreateTime.setText(lastTime);
            // The tag is rewritten on every bind, so a recycled row always carries the index of
            // the item it currently shows.
            disGroupViewHolder.mLayFavGroup.setTag(position);
        }

        @Override
        public int getItemCount() {
            return disGroups.size();
        }

        class DisGroupViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_dis_group_name)
            TextView mTvDisGroupName;
            @BindView(R.id.tv_msg_creator)
            TextView mTvMsgCreator;
            @BindView(R.id.tv_create_time)
            TextView mTvCreateTime;
            @BindView(R.id.lay_fav_group)
            RelativeLayout mLayFavGroup;

            public DisGroupViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.lay_fav_group)
            public void onClick(View v) {
                // Reads the index saved in onBindViewHolder; the tag is stored boxed, so this cast
                // unboxes it.
                int position = (int) v.getTag();
                UserSettings userSettings = disGroups.get(position);
                String groupId = userSettings.getId();
                startActivity(ChattingAty.createChatIntentByGroupId(activity, groupId));
                // Set right after startActivity, so the slide animation applies to the transition
                // into the chat.
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        }
    }
}
