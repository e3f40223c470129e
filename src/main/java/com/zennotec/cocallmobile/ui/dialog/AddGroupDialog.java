/*
 * Shows a dialog where the user either types a new group name or picks one of the given existing
 * names, then reports the choice through a single click listener and closes. Both paths put the
 * chosen name into the clicked view's tag before calling the listener, so the listener reads the
 * name from v.getTag() rather than from the view itself. The list of existing names is hidden when
 * the given list is empty. The inner adapter reads the same list object held in groupNames for
 * both its row count and its row texts.
 */
package com.zennotec.cocallmobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.cocallmobile.R;

import java.util.ArrayList;
import java.util.List;

public class AddGroupDialog extends Dialog {
    private Context          context;
    private EditText         editText;
    private View             createButton;
    private RecyclerView     groupList;
    private LinearLayout     existGroupLayout;
    private View.OnClickListener listener;
    /**
     * The initial empty list is replaced by the constructor argument, and the adapter then works
     * on that same list.
     */
    private List<String>     groupNames = new ArrayList<>();

    public AddGroupDialog(Context context, List<String> groupNames, View.OnClickListener listener) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        this.groupNames = groupNames;
        this.listener = listener;
        setContentView(R.layout.dialog_add_friend);
        editText = (EditText) findViewById(R.id.edit_create_group);
        createButton = findViewById(R.id.btn_create_group);
        groupList = (RecyclerView) findViewById(R.id.rc_group_item);
        existGroupLayout = (LinearLayout) findViewById(R.id.ll_exist_group);

        // The entered or chosen group name is handed to the listener as the clicked view's tag
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set before the listener runs and before the dialog closes; an empty
                // text field still produces a call, with an empty string as the tag.
                v.setTag(editText.getText().toString());
                listener.onClick(v);
                dismiss();
            }
        });

        // With no existing groups the whole section is hidden and no adapter is attached.
        // Otherwise the names are laid out as a vertical, top-to-bottom list.
        if(groupNames.size() == 0){
            existGroupLayout.setVisibility(View.GONE);
        } else {
            existGroupLayout.setVisibility(View.VISIBLE);
            groupList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
            groupList.setAdapter(new GroupAdapter());
        }
    }

    class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(context).inflate(R.layout.list_add_group_item, parent, false);
            GroupViewHolder viewHolder = new GroupViewHolder(viewItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            viewHolder.nameView.setText(groupNames.get(position));
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(groupNames.get(position));
                    listener.onClick(v);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return groupNames.size();
        }

        /**
         * Looks up the name text and the clickable row layout once per inflated item, so binding
         * does not search the view tree again.
         */
        class GroupViewHolder extends RecyclerView.ViewHolder {
            TextView         nameView;
            LinearLayout     itemLayout;

            public GroupViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_item);
            }
        }
    }
}
