/*
 * Hosts the developer options screen: it inflates frag_develop and, when the lay_frag_content
 * container is empty, places a DevelopOptionsFrag there through the child fragment manager.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennotec.cocallmobile.R;

public class DevelopFrag extends me.yokeyword.fragmentation.SupportFragment {


    private Context context;

    public DevelopFrag() {
    }

    public DevelopFrag(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_develop, container, false);

        // The child manager restores its fragments after recreation, so adding only when the
        // container is empty keeps a single DevelopOptionsFrag instead of stacking copies.
        if (getChildFragmentManager().findFragmentById(R.id.lay_frag_content) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.lay_frag_content, new DevelopOptionsFrag()).commit();
        }

        return view;
    }

}
