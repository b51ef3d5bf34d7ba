/*
 * Shows the phone numbers of one favourite contact as rows and reports a chosen number to the
 * contact action listener. The owning adapter pushes numbers in through setPhoneNumbers, which
 * copies them into this adapter's own list and redraws every row. Each bind picks an icon from the
 * number's type and tints the icon shape with the colour given at construction. A number is
 * reported either through onItemSelected, called with a row position by the selectable base class,
 * or by tapping a row; a row only gets a tap handler when a listener was supplied.
 */
package vwg.vw.prerelease.app4entry.favourites;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.charginglocation.PhoneFavouritesContactsFragment;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

/**
 * Adapter for the phone numbers that are associated to a favourite contact entry.
 */
public class FavouriteNumbersAdapter extends SelectableAdapter<FavouriteNumbersAdapter.NumberViewHolder> {

    /**
     * Owned copy of the numbers shown; the positions given to onItemSelected and onBindViewHolder
     * index into it, so it must match what the RecyclerView was last told.
     */
    private ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();
    /**
     * Colour multiplied onto each row's icon shape, fixed for the adapter's lifetime.
     */
    private int tintColor;

    private PhoneFavouritesContactsFragment.OnContactActionListener actionListener;

    FavouriteNumbersAdapter(int tintColor, PhoneFavouritesContactsFragment.OnContactActionListener actionListener) {
        this.tintColor = tintColor;
        this.actionListener = actionListener;
    }

    @Override
    public void onItemSelected(int position) {
        // Maps the position to the number in the owned list and hands that number straight to the
        // listener.
        this.actionListener.onNumberSelected(phoneNumbers.get(position));
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        PhoneNumber number = phoneNumbers.get(position);
        holder.bind(number);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.hookipa_phone_favourites_contact_item, parent, false);
        return new NumberViewHolder(v);
    }

    /**
     * Clears and refills instead of keeping the caller's list, so later changes to that list are
     * not shown until this is called again; an empty list leaves zero rows.
     */
    public void setPhoneNumbers(List<PhoneNumber> phoneNumbers){
        this.phoneNumbers.clear();
        this.phoneNumbers.addAll(phoneNumbers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }

    class NumberViewHolder extends RecyclerView.ViewHolder {

        private View rowView;

        NumberViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
        }

        public void bind(PhoneNumber number) {


            ImageView icon = rowView.findViewById(com.example.ltl.R.id.icon);
            TextView numberView = rowView.findViewById(R.id.number);
            ImageView iconShape = rowView.findViewById(R.id.iconShape);

            numberView.setText(number.getPhoneNumber());

            int drawableId;
            // PRIVATE shows the home icon, BUSINESS the work icon, and every other type falls back
            // to the generic phone icon.
            switch(number.phoneType){
                case PRIVATE:
                    drawableId = R.drawable.hkp_context_phone_detail_homeicon;
                    break;
                case BUSINESS:
                    drawableId = R.drawable.hkp_context_phone_detail_workicon;
                    break;
                default:
                    drawableId = R.drawable.hkp_context_phone_detail_phone;
            }

            icon.setImageResource(drawableId);

            // MULTIPLY combines tintColor with the shape's own pixels, so the result depends on
            // the drawable's colours as well.
            iconShape.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY );
            // Rows only become tappable when a listener was passed to the constructor.
            if (null != FavouriteNumbersAdapter.this.actionListener) {
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler captures the number from this bind, so a tap reports the
                        // number the row shows until the next bind replaces the handler.
                        FavouriteNumbersAdapter.this.actionListener.onNumberSelected(number);
                    }
                });
            }
        }

    }



}
