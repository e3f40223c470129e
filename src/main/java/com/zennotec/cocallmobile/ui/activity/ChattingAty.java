/*
 * Opens the chat screen for either a single user or a group. The four public factories all feed
 * buildChatIntent, which packs the id, a numeric chat type and an optional chat record into
 * extras. initData unpacks those same three keys into ChattingFrag, and finish slides the screen
 * out to the right.
 */
package com.zennotec.cocallmobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennotec.cocall.base.SimpleActivity;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.fragment.ChattingFrag;

public class ChattingAty extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_chatting;
    }

    /**
     * A user id is turned into a string so single and group chats share the "id" key; chat type 1
     * marks a single user.
     */
    public static Intent createChatIntentById(Context context, int uid) {
        return buildChatIntent(context, String.valueOf(uid), 1, null);
    }

    /**
     * Chat type 3 marks a group, whose id is already a string.
     */
    public static Intent createChatIntentByGroupId(Context context, String groupId) {
        return buildChatIntent(context, groupId, 3, null);
    }

    public static Intent createChatIntentByIdWithRecord(Context context, int uid, ChatRecord chatRecord) {
        return buildChatIntent(context, String.valueOf(uid), 1, chatRecord);
    }

    public static Intent createChatIntentByGroupIdWithRecord(Context context, String groupId, ChatRecord chatRecord) {
        return buildChatIntent(context, groupId, 3, chatRecord);
    }

    private static Intent buildChatIntent(Context context, String id, int chatType, ChatRecord chatRecord) {
        Intent intent = new Intent(context, ChattingAty.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", chatType);
        // chatRecord is null for the plain factories, so the fragment gets a null record unless
        // one of the WithRecord variants was used.
        bundle.putParcelable("resend_msg", chatRecord);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only on first creation; after recreation the fragment comes back from saved state, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                addFragment(R.id.lay_chat_content, ChattingFrag.newInstance(bundle.getString("id"), bundle.getInt("type"), (ChatRecord) bundle.getParcelable("resend_msg")));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
