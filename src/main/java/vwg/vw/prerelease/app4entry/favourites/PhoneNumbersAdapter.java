/*
 * Lists one contact's phone numbers inside an expanded contact row and asks the contact listener
 * to call a chosen number. The parent PhoneContactsAdapter fills it through setPhoneNumbers, which
 * copies the list and redraws every row. Each bind tints the row background with the colour given
 * at construction and picks an icon from the number's type. A call is requested either through
 * onItemSelected with a position from the selectable base class or by tapping a row.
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
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

/**
 * Adapter for the phone numbers that are associated to a contact entry.
 */
public class PhoneNumbersAdapter extends SelectableAdapter<PhoneNumbersAdapter.PhoneNumberViewHolder> {

    /**
     * Owned copy of the numbers; positions from the base class and the RecyclerView index into it.
     */
    private ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();
    /**
     * Colour multiplied onto each row's background image.
     */
    private int tintColor;

    private PhoneContactsAdapter.Listener contactListener;

    PhoneNumbersAdapter(int tintColor, PhoneContactsAdapter.Listener contactListener) {
        this.contactListener = contactListener;
        this.tintColor = tintColor;
    }

    @Override
    public void onItemSelected(int position) {
        // Maps the position to the number in the owned list and asks the listener to call it.
        this.contactListener.onCall(phoneNumbers.get(position));
    }

    @Override
    public void onBindViewHolder(PhoneNumberViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        PhoneNumber number = phoneNumbers.get(position);
        holder.bind(number);
    }

    @Override
    public PhoneNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.hookipa_phone_number_item_layout, parent, false);
        return new PhoneNumberViewHolder(v);
    }

    /**
     * Clears and refills, so later changes to the caller's list are not shown; an empty list
     * leaves zero rows.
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

    class PhoneNumberViewHolder extends RecyclerView.ViewHolder {

        private View rowView;

        PhoneNumberViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
        }

        public void bind(PhoneNumber number) {

            ImageView icon = rowView.findViewById(R.id.phone_icon);
            ImageView backgroundView = rowView.findViewById(R.id.phone_image_background);

            // MULTIPLY combines tintColor with the image's own pixels, so the result depends on
            // both.
            backgroundView.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);

            TextView infoView = rowView.findViewById(R.id.phone_number_contact);
            infoView.setText(number.getPhoneNumber());

            // Generic phone icon unless the type is PRIVATE (home) or BUSINESS (work); the ==
            // checks also leave a null type on the generic icon.
            int drawableId = R.drawable.hkp_context_phone_detail_phone;
            PhoneNumber.PhoneType type = number.phoneType;
            if(type==PhoneNumber.PhoneType.PRIVATE)
                drawableId = R.drawable.hkp_context_phone_detail_homeicon;
            else if (type==PhoneNumber.PhoneType.BUSINESS)
                drawableId = R.drawable.hkp_context_phone_detail_workicon;

            icon.setImageResource(drawableId);

            // Replaced on every bind with a handler for this bind's number, so a recycled row
            // calls the number it currently shows.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneNumbersAdapter.this.contactListener.onCall(number);
                }
            });
        }

    }



}
