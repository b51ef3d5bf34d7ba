/*
 * Shows IndexedRange items as payment rows, each with an image and a title. updateItems either
 * treats the first assignment as a plain insertion, or runs a DiffUtil pass between the old and
 * new lists. In the diff, items are matched by equals and every matched pair is reported as
 * changed, so all matched rows are bound again. The constructor is the only caller of updateItems.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.poi.model.IndexedRange;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentHolder> {
    /**
     * May be null. getItemCount reports zero in that case.
     */
    List<? extends IndexedRange> items;

    public PaymentMethodAdapter(List<IndexedRange> list) {
        this.items = list;
        // items was just assigned, so a non-null list goes through the diff path comparing the
        // list with itself. A null list takes the insert path with a size of zero.
        updateItems(items);
    }

    /**
     * Uses the insert path when no list is held yet, and otherwise computes a diff on the calling
     * thread.
     */
    private void updateItems(final List<? extends IndexedRange> newItems) {
        if (items == null) {
            items = newItems;
            // A null new list is reported as inserting zero items.
            notifyItemRangeInserted(0, newItems != null ? newItems.size() : 0);
        } else {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return items.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areContentsTheSame(int oldPosition, int newPosition) {
                    // Always false, so DiffUtil emits a change for every matched position and
                    // those rows re-bind.
                    return false;
                }

                @Override
                public boolean areItemsTheSame(int oldPosition, int newPosition) {
                    // Two positions refer to the same item when their elements are equal by
                    // equals.
                    return items.get(oldPosition).equals(newItems.get(newPosition));
                }
            });

            // The new list has to be in place before dispatch, because the notifications it sends
            // make RecyclerView read counts and bind rows from the adapter.
            items = newItems;
            result.dispatchUpdatesTo(this);
        }
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hookipa_wecharge_payment_item, parent, false);

        return new PaymentHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final PaymentHolder holder, final int position) {
        IndexedRange item = items.get(position);

        // A null entry is skipped, so its row keeps whatever its views already showed.
        if (item != null) {
            holder.bind(item);
        }
    }

    public class PaymentHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;

        /**
         * @param item The view to pass for the constructor
         */
        public PaymentHolder(View item) {
            super(item);
            title = item.findViewById(R.id.wecharge_payment_textview);
            icon = item.findViewById(R.id.wecharge_payment_imageview);
        }

        /**
         * Binds information to the views
         *
         * @param item Expects a IndexedRange object
         */
        public void bind(IndexedRange item) {
            // The range's end becomes the title text, and its start is used as the image's
            // background resource.
            title.setText(item.getEnd());
            icon.setBackgroundResource(item.getStart());
        }
    }
}
