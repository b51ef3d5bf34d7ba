/*
 * Shows a mixed list of header and contact rows, lets the user mark contacts as favourites up to a
 * limit of four, and expands one contact at a time to reveal its numbers through a nested
 * PhoneNumbersAdapter. The items list holds Strings for headers and ContactEntry objects for
 * contacts; getItemViewType tells them apart by type, and onCreateViewHolder and onBindViewHolder
 * pick the matching holder. Expansion state is the single selectedEntry shared by all rows and
 * redrawn in full on each toggle. favouriteCount is seeded through setFavouriteCount and then
 * adjusted by heart taps. Calls, header taps, favourite changes and limit hits are reported
 * through the Listener.
 */
package vwg.vw.prerelease.app4entry.favourites;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.ActivatedBackgroundHelper;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.ContactPhotoLoader;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

/**
 * RecyclerView adapter for showing phone contacts with favourite selection button.
 */
public class PhoneContactsAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private static class ListItem {
        final static int HEADER = 0;
        final static int CONTACT = 1;
    }

    /**
     * Callbacks used by this adapter and by every nested PhoneNumbersAdapter.
     */
    public interface Listener {
        void onFavouritesChanged(List<PhoneContact> selectedContacts);
        void onHeaderClicked();
        void onCall(PhoneNumber phoneNumber);
        void onContactClicked();
        void onFavouriteLimitReached(String name, PhoneContact phone);
    }

    private final Skin skin;
    private Listener contactListener;
    /**
     * Headers as Strings and contacts as ContactEntry in display order; anything that is not a
     * String is treated as a contact and cast to ContactEntry when bound or selected.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Current number of favourites, checked against the limit of 4 in onFavouriteClick.
     */
    private int favouriteCount = 0;
    private final int headerViewType = ListItem.HEADER;
    private final int contactViewType = ListItem.CONTACT;
    
    private int defaultButtonColor;
    private int baseColor;
    /**
     * Expanded contact by identity; null means none is expanded.
     */
    private ContactEntry selectedEntry;
    private final LifecycleOwner lifecycleOwner;

    public PhoneContactsAdapter(LifecycleOwner lifecycleOwner, Skin skin, Listener listener) {
        this.baseColor = skin.getBaseColor();
        this.skin = skin;
        this.contactListener = listener;
        this.defaultButtonColor = skin.getDefaultButtonColor();
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Same rule as the favourites list: only contacts with more than one number expand, toggling
     * the expanded one collapses it, and the whole list redraws every time.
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
        // The view type decides whether the position is a contact or a header, so the cast below
        // only runs for contacts.
        int viewType = getItemViewType(position);

        if(viewType == ListItem.CONTACT){
            ContactEntry entry = (ContactEntry)items.get(position);
            List<PhoneNumber> phoneNumbers = entry.getContact().phoneNumbers;
            // A contact with exactly one number is called at once; several numbers toggle the
            // expansion instead.
            if(phoneNumbers.size() == 1){
                this.contactListener.onCall(phoneNumbers.get(0));
            }

            toggleSelection(entry);
        } else if(viewType == ListItem.HEADER) {
            this.contactListener.onHeaderClicked();
        }
    }

    /**
     * Has to reflect the real favourites before heart taps, because onFavouriteClick only moves
     * this number up or down from there.
     */
    public void setFavouriteCount(int count){
        this.favouriteCount = count;
        this.notifyDataSetChanged();
    }

    /**
     * New items reset the expansion, since the old selected entry may be gone.
     */
    public void setItems(List<Object> items){
        this.items.clear();
        this.items.addAll(items);
        selectedEntry = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: items of a String followed by a ContactEntry give HEADER for position 0 and
        // CONTACT for position 1.
        Object item = items.get(position);

        if(item instanceof String){
            return headerViewType;
        } else {
            return contactViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Switches on the holder's own view type, which is the type onCreateViewHolder built it
        // for.
        switch (holder.getItemViewType()) {
            case ListItem.CONTACT: {
                ((ContactViewHolder)holder).bind(position);
                break;
            }
            case ListItem.HEADER: {
                HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
                // The header row drops its background and mirrors its activated state onto the
                // button, so the button shows the activation instead of the row.
                headerHolder.itemView.setBackground(null);
                headerHolder.button.setActivated(headerHolder.itemView.isActivated());
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vholder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than HEADER gets a contact row, matching getItemViewType's fallback.
        switch (viewType) {
            case ListItem.HEADER:
                vholder = new HeaderViewHolder(inflater.inflate(R.layout.hookipa_phone_contact_item_header, parent, false));
                break;
            default:
                vholder = new ContactViewHolder(inflater.inflate(R.layout.hookipa_phone_contact_item_list, parent, false));
                break;
        }

        return vholder;
    }

    /**
     * Header row whose button reports header clicks; its styling is applied once, when it is
     * created.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{

        private Button button;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.phone_btn_info);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneContactsAdapter.this.contactListener.onHeaderClicked();
                }
            });


            // The outline's corner radius comes from the button half-height dimension.
            float radius = itemView.getContext().getResources().getDimension(R.dimen.hookipa_button_half_height);
            final BaseActivity baseActivity = (BaseActivity) itemView.getContext();
            baseActivity.getUiUtils().applyButtonStyle(button, skin, true);
            // White outline with a stroke width from ArcDrawing.toPixels(2), given to the helper
            // for the button.
            GradientDrawable background = GradientFactory.createStrokedDrawable(radius, ArcDrawing.toPixels(2), 0xffffffff);
            ActivatedBackgroundHelper helper = new ActivatedBackgroundHelper();
            helper.applyActivatedBackground(button, background);

            // Divider drawn in the skin's base colour.
            itemView.findViewById(R.id.timer_details_fourth_divider).setBackgroundColor(baseColor);
        }
    }

    /**
     * Contact row with name, initial, photo, heart toggle and a nested list of numbers with its
     * own rotary input group, created once and reused across binds.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder{

        private final TextView nameView  ;
        private final TextView initialView;
        private final CardView photoCard;
        private final ImageView heartView;
        private final View nameParent;
        private final PhoneNumbersAdapter numbersAdapter;
        private final RecyclerView phoneRecycler;
        private final ImageView photoView;
        private final MibInputRotatoryHandlerGroup rotatoryGroup;
        /**
         * Contact from the last bind; null until the first bind, which onFavouriteClick checks
         * for.
         */
        private ContactEntry entry;

        ContactViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.context_phone_list_text_contact);
            photoView = itemView.findViewById(R.id.phone_context_image_contact);
            
            phoneRecycler = itemView.findViewById(R.id.recycler_view);
            View nameContainer = itemView.findViewById(R.id.contact_name_clickable_area);
            initialView = itemView.findViewById(R.id.context_phone_list_text_contact_first_letter);
            // The casts here require the row's context to be a BaseActivity.
            int color = ((BaseActivity)itemView.getContext()).getUiUtils().getBackgroundAccentColor(skin);
            initialView.setBackgroundColor(color);

            View heartContainer = itemView.findViewById(R.id.heart_clickable_area);
            heartView = itemView.findViewById(R.id.phone_image_heart);
            nameParent = itemView.findViewById(R.id.contact_name_fake_parent);
            Resources r = itemView.getResources();
            photoCard = itemView.findViewById(R.id.cardview_contact_photo);
            float radius = ((BaseActivity)itemView.getContext()).getUiUtils().getZeroCornerRadius(itemView);

            photoCard.setRadius(radius);
            heartContainer.setOnClickListener(this::onFavouriteClick);
            nameContainer.setOnClickListener(this::onNameClick);

            // Every row's number adapter shares contactListener, so numbers in any row are called
            // through it.
            numbersAdapter = new PhoneNumbersAdapter(defaultButtonColor, contactListener);
            phoneRecycler.setAdapter(numbersAdapter);
            GradientDrawable backgroundDrawable = GradientFactory.createStrokedDrawable(r.getDimension(R.dimen.hookipa_phone_favourites_contacts_radius),
                    ArcDrawing.toPixels(2), baseColor);

            View title_background = itemView.findViewById(R.id.contact_name_title_background);

            // Handlers are added in order: the title background first, then the number list.
            this.rotatoryGroup = new MibInputRotatoryHandlerGroup();
            rotatoryGroup.setKeepSelection(false);
            /*
             * Activating the title background toggles the list of phone numbers.
             */
            rotatoryGroup.addHandler(new ViewInputHandler(title_background,
                    backgroundDrawable, this::onActivated), lifecycleOwner);


            MibInputRotatoryHandlerGroupAdapter adapterInputHandler =
                    new MibInputRotatoryHandlerGroupAdapter(numbersAdapter, phoneRecycler, backgroundDrawable, lifecycleOwner, true);
            adapterInputHandler.setKeepSelection(false);
            rotatoryGroup.addHandler(adapterInputHandler, lifecycleOwner);

            // Reaching either end of the group toggles the row's expansion, then returns false.
            MibInputRotatoryHandlerGroup.BoundaryCheck boundaryCheck = this::checkBoundary;
            rotatoryGroup.setPreviousBoundary(boundaryCheck);
            rotatoryGroup.setNextBoundary(boundaryCheck);

        }

        /**
         * Flips the favourite flag unless that would go past the limit. Example: with
         * favouriteCount 4, favouriting a fifth contact only reports onFavouriteLimitReached;
         * unfavouriting at 4 clears the flag, lowers the count to 3 and reports that contact alone
         * as changed.
         */
        private void onFavouriteClick(View v){
            if (entry == null) {
                return;
            }

            int favouriteCount = PhoneContactsAdapter.this.favouriteCount;
            final PhoneContact contact = entry.getContact();
            
            // The requested new state, the opposite of the current flag.
            boolean isFavourite = !contact.isFavourite;
            if(favouriteCount >= 4 && isFavourite){
                PhoneContactsAdapter.this.contactListener.onFavouriteLimitReached(entry.getName(), contact);
            } else {
                contact.isFavourite = isFavourite;
                if(!isFavourite) { 
                    favouriteCount--; 
                } else { 
                    favouriteCount++; 
                }
                
                // The double-brace initialiser builds an anonymous ArrayList subclass that holds
                // only this contact.
                contactListener.onFavouritesChanged(new ArrayList<PhoneContact>(){{
                    add(contact);
                }});
            }

            // The local count is written back in both branches; in the limit branch it is
            // unchanged.
            PhoneContactsAdapter.this.favouriteCount = favouriteCount;
        }

        /**
         * Toggles expansion, reports the click, then calls a single-number contact at once.
         */
        private void onNameClick(View v){
            toggleSelection(entry);

            PhoneContactsAdapter.this.contactListener.onContactClicked();
            PhoneContact contact = entry.getContact();
            if(contact.phoneNumbers.size() == 1){
                PhoneContactsAdapter.this.contactListener.onCall(contact.phoneNumbers.get(0));
            }
            
        }

        private void onActivated(){
            toggleSelection(entry);
        }

        /**
         * Toggles the bound contact at either boundary and returns false.
         */
        private boolean checkBoundary(){
            toggleSelection(this.entry);
            return false;
        }

        /**
         * The item at this position must be a ContactEntry.
         */
        public void bind(int position) {
            this.entry = (ContactEntry)items.get(position);
            PhoneContact contact = this.entry.getContact();
            String name = entry.getName();

            // The entry's uri text is shown in the initial view.
            String initial = entry.getUri();
            nameView.setText(name);
            initialView.setText(initial);
            photoView.setImageDrawable(null);

            PicassoFactory.getInstance(4).load(ContactPhotoLoader.buildContactUri(contact.lookupKey))
                .into(photoView);

            final boolean isExpanded = selectedEntry == this.entry;
            // A new photo drawable is built on every bind and used only as the expanded highlight.
            PaintDrawable background = ((BaseActivity)itemView.getContext()).getUiUtils().createContactPhotoDrawable(itemView, skin);
            phoneRecycler.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            // Heart state mirrors the favourite flag, which onFavouriteClick changes in place
            // before the redraw.
            heartView.setSelected(contact.isFavourite);
            this.rotatoryGroup.clear();
            listener.onItemLongPressed(this.rotatoryGroup);
            // True only for more than one number; a single-number contact gets an empty nested
            // list and is called directly by a row tap instead.
            boolean hasPhoneNumbers = contact.phoneNumbers.size() > 1;
            List<PhoneNumber> phoneNumbers = hasPhoneNumbers ? contact.phoneNumbers : new ArrayList<>();
            numbersAdapter.setPhoneNumbers(phoneNumbers);
            nameParent.setBackground(hasPhoneNumbers && isExpanded ? background : null);

            /*
             * An expanded contact with several numbers registers its rotary group so that the
             * numbers can be selected.
             */
            final boolean isRotaryGroupActive = hasPhoneNumbers && isExpanded;
            if (isRotaryGroupActive) {
                listener.onItemClicked(rotatoryGroup, position);
            }


            /*
             * An activated itemView stays activated only while its rotary group is inactive.
             */
            if (itemView.isActivated()) {
                // Example: an activated row that is now expanded with three numbers is
                // deactivated, while a collapsed row stays activated.
                itemView.setActivated(!isRotaryGroupActive);
            }
        }
        
    }

}
