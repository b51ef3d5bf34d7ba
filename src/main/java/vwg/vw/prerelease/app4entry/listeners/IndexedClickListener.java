package vwg.vw.prerelease.app4entry.listeners;

import android.view.View;

/**
 * Click listener that forwards the clicked view together with a fixed position.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public interface ItemClickCallback {
        void onItemClick(int position, View itemView);
    }

    /**
     * Fixed when the listener is built, so the callback gets the position as it was then, not as
     * it is at click time.
     */
    final int position;
    final ItemClickCallback listener;

    public IndexedClickListener(ItemClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // listener is not checked for null before the call.
        listener.onItemClick(position, view);
    }
}
