/*
 * RecyclerView adapter that shows replacement candidates for a favourite contact. setContacts
 * copies the given entries into the adapter's own list and refreshes it. onBindViewHolder then has
 * ContactViewHolder.bind fill a row from that list, loading the photo asynchronously through
 * Picasso. A tap flips isFavourite on two PhoneContact objects that are shared with their
 * supplier, then hands both to the OnReplaceListener.
 */
package vwg.vw.prerelease.app4entry.favourites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.ContactPhotoLoader;
import vwg.vw.prerelease.app4entry.charginglocation.PhoneFavouritesReplacementFragment.OnReplaceListener;

/**
 * Lists contacts that can replace the selected favourite; tapping a row swaps the favourite flag
 * and reports both contacts to the listener.
 */
public class FavouritesReplacementAdapter extends RecyclerView.Adapter<FavouritesReplacementAdapter.ContactViewHolder> {
    /**
     * The adapter's own copy of the entries; bind indexes into it, so positions must stay within
     * its size.
     */
    private ArrayList<ContactEntry> contacts = new ArrayList<>();
    /**
     * The favourite being replaced; it is set once in the constructor and never reassigned here,
     * so it must be non-null before any row is tapped.
     */
    private PhoneContact favouriteContact;
    private int highlightColor;
    private int dividerColor;
    private OnReplaceListener favouriteListener;

    class ContactViewHolder extends RecyclerView.ViewHolder {
         private View rootView;

         ContactViewHolder(View view) {
             super(view);
             this.rootView = view;
         }

         /**
          * Looks up the row's views on every bind, so it always reads the contact at the adapter
          * position passed in.
          */
         public void bind(final int i) {
             final ImageView imageView = (ImageView) this.rootView.findViewById(R.id.photo);
             final TextView textView = (TextView) this.rootView.findViewById(R.id.name);
             final TextView textView2 = (TextView) this.rootView.findViewById(R.id.shortName);
             this.rootView.findViewById(R.id.contactSeparatorView).setBackgroundColor(GradientFactory.getSubtleColor(FavouritesReplacementAdapter.this.dividerColor));
             // ContactEntry wraps the PhoneContact. The contact is captured here, so the photo
             // lookup and the click use the same object.
             final PhoneContact contact = FavouritesReplacementAdapter.this.contacts.get(i).getContact();
             // Clearing the image first keeps a recycled row from showing the previous contact's
             // photo while the new one loads.
             imageView.setImageDrawable(null);
             // the short name is shown only while no contact photo could be loaded
             PicassoFactory.getInstance(4).load(ContactPhotoLoader.buildContactUri(contact.lookupKey)).into(imageView, new Callback() {
                 @Override
                 public void onError() {
                     textView2.setVisibility(View.VISIBLE);
                 }

                 @Override
                 public void onSuccess() {
                     textView2.setVisibility(View.GONE);
                 }
             });
             textView2.setBackgroundColor(FavouritesReplacementAdapter.this.highlightColor);
             textView.setText(FavouritesReplacementAdapter.this.contacts.get(i).getName());
             // The shortName view is filled from the entry's getUri value, not from its name.
             textView2.setText(FavouritesReplacementAdapter.this.contacts.get(i).getUri());
             // The click captures this row's contact, so the swap always uses the contact bound
             // here, even if the position changes later.
             this.rootView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // The selected contact is marked favourite and the tapped one unmarked before
                     // the listener runs, so the listener sees the flags already swapped.
                     FavouritesReplacementAdapter.this.favouriteContact.isFavourite = true;
                     contact.isFavourite = false;
                     // favouriteListener is used without a null check, so a null listener passed
                     // to the constructor throws on the first tap.
                     FavouritesReplacementAdapter.this.favouriteListener.onReplace(FavouritesReplacementAdapter.this.favouriteContact, contact);
                 }
             });
         }
     }

    /**
     * All four values are stored as given; none is copied or checked.
     */
    public FavouritesReplacementAdapter(int highlightColor, int dividerColor, OnReplaceListener favouriteListener, PhoneContact selectedContact) {
        this.highlightColor = highlightColor;
        this.dividerColor = dividerColor;
        this.favouriteListener = favouriteListener;
        this.favouriteContact = selectedContact;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder vh, int position) {
        // Binding is left entirely to the holder, which reads the row data from contacts at this
        // position.
        vh.bind(position);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params resolve.
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hookipa_phone_favourites_replacement_item, parent, false));
    }

    /**
     * A null or empty list is ignored and leaves the current rows in place, so this cannot clear
     * the list.
     */
    public void setContacts(List<ContactEntry> list) {
        if (list != null && !list.isEmpty()) {
            // Entries are copied into the adapter's own list, so later changes to the caller's
            // list do not show until setContacts is called again.
            this.contacts.clear();
            this.contacts.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }
}
