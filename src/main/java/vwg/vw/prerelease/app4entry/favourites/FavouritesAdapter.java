/*
 * Lists the user's favourite contacts, each row showing a photo, a name and a short text, and lets
 * one contact at a time expand to show its several numbers through a nested
 * FavouriteNumbersAdapter. Expansion state is the single selectedEntry field shared by all rows:
 * toggleSelection flips it and redraws the whole list, and bind compares each row's entry with it
 * to decide whether the nested list is visible. Each row builds a rotary input group from its
 * title background and its number list; bind clears that group and hands it to
 * listener.onItemLongPressed on every pass, and only an expanded row with more than one number is
 * also passed to listener.onItemClicked with its index. Number choices and removals go to the
 * contact action listener.
 */
package vwg.vw.prerelease.app4entry.favourites;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.ViewInputHandler;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.ContactPhotoLoader;
import vwg.vw.prerelease.app4entry.charginglocation.PhoneFavouritesContactsFragment;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

/**
 * Adapter for the list of favourites available for the user
 */
public class FavouritesAdapter extends SelectableAdapter<FavouritesAdapter.FavouriteViewHolder> {

    /**
     * Colours and decoration used when each view holder is built.
     */
    private Skin skin;

    private ArrayList<ContactEntry> favourites = new ArrayList<>();
    private PhoneFavouritesContactsFragment.OnContactActionListener actionListener;
    /**
     * The one expanded contact, compared by identity; null means every row is collapsed.
     */
    private ContactEntry selectedEntry;
    /**
     * Given to every input handler the rows register.
     */
    private final LifecycleOwner lifecycleOwner;

    public FavouritesAdapter(LifecycleOwner lifecycleOwner, Skin skin, PhoneFavouritesContactsFragment.OnContactActionListener actionListener) {
        this.actionListener = actionListener;
        this.skin = skin;
        this.lifecycleOwner = lifecycleOwner;
    }
    
    /**
     * Only contacts with more than one number can expand. Toggling the expanded one collapses it,
     * and toggling another moves the expansion there. Example: with A expanded, toggling B sets B,
     * and toggling B again sets null. The full redraw runs even when nothing changed, so every row
     * rebinds.
     */
    private void toggleSelection(ContactEntry entry){
        boolean isExpandable = entry.getContact().phoneNumbers != null && entry.getContact().phoneNumbers.size() > 1;
        if(isExpandable){
            selectedEntry = (selectedEntry == entry) ? null : entry;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position) {
        ContactEntry entry = favourites.get(position);
        
        List<PhoneNumber> phoneNumbers = entry.getContact().phoneNumbers;
        // A single number is reported at once because there is nothing to expand; for several
        // numbers the toggle below opens or closes the list, and a contact with zero numbers
        // triggers neither.
        if(phoneNumbers.size() == 1){
            this.actionListener.onNumberSelected(phoneNumbers.get(0));
        }

        toggleSelection(entry);
    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.hookipa_phone_favourites_contacts_item, parent, false);
        return new FavouriteViewHolder(v);
    }

    /**
     * Replacing the list drops any expansion, since the old selected entry may no longer be
     * present.
     */
    public void setFavourites(List<ContactEntry> entries){
        this.favourites.clear();
        this.favourites.addAll(entries);
        selectedEntry = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }

    /**
     * Row for one favourite, created once and reused across binds; it owns its nested number
     * adapter and rotary group.
     */
    class FavouriteViewHolder extends RecyclerView.ViewHolder {

        private final ImageView photoView;
        private final TextView nameView;
        private final View selectedView;
        private final RecyclerView phoneRecycler;
        private final TextView shortNameView;
        private final FavouriteNumbersAdapter numbersAdapter;
        /**
         * Highlight drawn behind the row only while it is expanded with several numbers.
         */
        private PaintDrawable defaultDrawable;
        /**
         * Contact from the last bind; the click, activation and boundary callbacks all act on it.
         */
        private ContactEntry entry;
        private final CardView photoCard;
        private final MibInputRotatoryHandlerGroup group;

        FavouriteViewHolder(View itemView) {
            super(itemView);

            defaultDrawable = ((BaseActivity)itemView.getContext()).getUiUtils().createContactPhotoDrawable(itemView, skin);
            photoCard = itemView.findViewById(R.id.cardview_contact_photo);
            defaultDrawable = ((BaseActivity)itemView.getContext()).getUiUtils().createContactPhotoDrawable(itemView, skin);

            View title_background = itemView.findViewById(R.id.favourites_title_background);
            photoView = itemView.findViewById(R.id.photo);
            nameView = itemView.findViewById(R.id.name);
            shortNameView = itemView.findViewById(R.id.shortName);
            View heartContainer = itemView.findViewById(com.example.ltl.R.id.icon);
            View expandableGroup = itemView.findViewById(R.id.expandableViewGroup);
            selectedView = itemView.findViewById(R.id.selectedView);
            View separator = itemView.findViewById(R.id.contactSeparatorView);
            phoneRecycler = itemView.findViewById(R.id.recyclerView);

            separator.setBackgroundColor(GradientFactory.getSubtleColor(skin.getBaseColor()));
            shortNameView.setBackgroundColor(skin.getDefaultButtonColor());
            separator.setBackgroundColor(GradientFactory.getSubtleColor(skin.getBaseColor()));
            // The casts here require the row's context to be a BaseActivity, whose UI utilities
            // supply colours and the photo card's corner radius.
            float radius = ((BaseActivity)itemView.getContext()).getUiUtils().getZeroCornerRadius(itemView);

            photoCard.setRadius(radius);
            int color = ((BaseActivity)itemView.getContext()).getUiUtils().getBackgroundAccentColor(skin);
            shortNameView.setBackgroundColor(color);
            float itemradius = ((BaseActivity)itemView.getContext()).getUiUtils().getZeroCornerRadius(itemView);
            photoCard.setRadius(itemradius);
            expandableGroup.setOnClickListener(this::onExpandClick);
            // Every row's number adapter shares the outer listener, so a number picked in any row
            // reaches the same listener.
            numbersAdapter = new FavouriteNumbersAdapter(skin.getDefaultButtonColor(), actionListener);
            phoneRecycler.setAdapter(numbersAdapter);

            // Tapping this view marks the contact as no longer favourite and asks the listener to
            // remove it.
            heartContainer.setOnClickListener(this::onRemoveClick);

            Resources r = itemView.getResources();
            // Outline with a stroke width from ArcDrawing.toPixels(2) in the skin's base colour;
            // the same drawable object is given to both handlers below.
            GradientDrawable backgroundDrawable = GradientFactory.createStrokedDrawable(r.getDimension(R.dimen.hookipa_phone_favourites_contacts_radius),
                    ArcDrawing.toPixels(2), skin.getBaseColor());

            // Handlers are added in order: the title background first, then the number list.
            this.group = new MibInputRotatoryHandlerGroup();
            group.setKeepSelection(false);
            /*
             * Activating the title background toggles the list of phone numbers.
             */
            group.addHandler(new ViewInputHandler(title_background, backgroundDrawable, this::onActivated), lifecycleOwner);

            MibInputRotatoryHandlerGroupAdapter adapterInputHandler =  new MibInputRotatoryHandlerGroupAdapter(numbersAdapter, phoneRecycler, backgroundDrawable, lifecycleOwner, true);
            adapterInputHandler.setKeepSelection(false);
            group.addHandler(adapterInputHandler, lifecycleOwner);

            // The same check guards both ends of the group: reaching either boundary toggles the
            // row's expansion, then returns false.
            MibInputRotatoryHandlerGroup.BoundaryCheck boundaryCheck = this::checkBoundary;
            group.setPreviousBoundary(boundaryCheck);
            group.setNextBoundary(boundaryCheck);
        }
        
        /**
         * Toggles before reporting; for a single-number contact the toggle leaves the selection
         * unchanged, so only the report has an effect.
         */
        private void onExpandClick(View v){
            toggleSelection(entry);

            PhoneContact contact = entry.getContact();
            if(contact.phoneNumbers.size() == 1){
                actionListener.onNumberSelected(contact.phoneNumbers.get(0));
            }
        }

        private void onRemoveClick(View v){
            PhoneContact contact = entry.getContact();
            // The flag is changed on the shared contact object before the listener is asked; the
            // favourites list itself is untouched, so the row stays until setFavourites is called
            // again.
            contact.isFavourite = false;
            actionListener.onRemoveRequested(contact, entry.getName());
        }
        
        private void onActivated(){
            toggleSelection(entry);
        }

        private boolean checkBoundary(){
            toggleSelection(this.entry);
            return false;
        }


        /**
         * Refills the row from the current favourites list and expansion state.
         */
        public void bind(Integer index) {
            entry = favourites.get(index);
            // Clearing first keeps a recycled row from showing the previous contact's picture
            // while the new one loads asynchronously.
            photoView.setImageDrawable(null);

            final PhoneContact contact = entry.getContact();

            // The photo is requested by the contact's lookup key through the shared Picasso
            // instance.
            PicassoFactory.getInstance(4).load(ContactPhotoLoader.buildContactUri(contact.lookupKey))
                .into(photoView);

            nameView.setText(entry.getName());
            shortNameView.setText(entry.getUri());
            final boolean isExpanded = entry == selectedEntry;
            phoneRecycler.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            this.group.clear();
            listener.onItemLongPressed(this.group);
            // True only for more than one number. Example: one number gives an empty nested list,
            // so that number is reachable only by selecting the row; three numbers are all listed
            // when expanded.
            boolean hasPhoneNumbers = contact.phoneNumbers.size() > 1;
            List<PhoneNumber> phoneNumbers = hasPhoneNumbers ? contact.phoneNumbers : new ArrayList<>();
            numbersAdapter.setPhoneNumbers(phoneNumbers);
            // Highlight only for an expanded row with several numbers.
            selectedView.setBackground(isExpanded && hasPhoneNumbers ? defaultDrawable : null);
            final boolean isRotaryGroupActive = hasPhoneNumbers && isExpanded;
            if(isRotaryGroupActive){
                listener.onItemClicked(group, index);
            }

            /*
             * An activated itemView stays activated only while its rotary group is inactive.
             */
            if(itemView.isActivated()) {
                // Example: an activated row that is now expanded with three numbers is
                // deactivated, while a collapsed row stays activated.
                itemView.setActivated(!isRotaryGroupActive);
            }
        }

    }

}
