/*
 * Switches between this list and a separate empty view based on the item count. An observer
 * registered on the current adapter shows the empty view and hides the list when the count is 0,
 * and does the reverse otherwise.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    private Adapter<?> observedAdapter;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only onChanged is overridden; AdapterDataObserver's range callbacks are empty by default, so
     * only onChanged updates visibility.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            final Adapter<?> adapter = getAdapter();
            // Does nothing until both an adapter and an empty view are set.
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    EmptyRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    EmptyRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so its changes stop toggling this view.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Applies visibility at once for the new adapter. setEmptyView does not do this, so the
        // empty view has to be set before setAdapter for the first state to show.
        dataObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
