/*
 * Lets the user choose a favourite to swap with a contact that comes in through the fragment
 * arguments. newInstance stores the parcelable under SELECTED_CONTACT_KEY. onCreateView rebuilds
 * selectedContact from those arguments and gives it, together with replaceListener, to the
 * adapter. onViewCreated passes the view model's favourites to the adapter. When the adapter
 * reports a replacement, the listener sends both contacts to the view model and asks the parent
 * container to navigate back.
 */
package vwg.vw.prerelease.app4entry.charginglocation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.data.PhoneContactParcel;
import vwg.vw.prerelease.app4entry.favourites.FavouritesReplacementAdapter;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ContactsViewModel;

public class PhoneFavouritesReplacementFragment extends BaseFragment {

  /**
   * Raised by the adapter with the two contacts involved in a swap, in the order the adapter
   * supplies them.
   */
  public interface OnReplaceListener {
    void onReplace(PhoneContact fromContact, PhoneContact toContact);
  }

  /**
   * newInstance and restoreSelectedContact both use this key, so they must stay in step.
   */
  private static final String SELECTED_CONTACT_KEY = "SELECTED_CONTACT";
  private ContactsViewModel viewModel;
  private FavouritesReplacementAdapter adapter;
  private PhoneContact selectedContact;

  /**
   * The signature accepts any Parcelable, but restoreSelectedContact reads the entry back as a
   * PhoneContactParcel, so callers must pass that type.
   */
  public static PhoneFavouritesReplacementFragment newInstance(@NonNull Parcelable selectedContactParcelable) {
    Bundle args = new Bundle();
    args.putParcelable(SELECTED_CONTACT_KEY, selectedContactParcelable);
    PhoneFavouritesReplacementFragment phoneFavouritesReplacementFragment = new PhoneFavouritesReplacementFragment();
    phoneFavouritesReplacementFragment.setArguments(args);
    return phoneFavouritesReplacementFragment;
  }

  /**
   * The list sent to updateContacts holds toContact first and fromContact second.
   * requireParentFragment throws when there is no parent, and the cast needs the parent to be a
   * PhoneContainerFragment.
   */
  private OnReplaceListener replaceListener = new OnReplaceListener() {
    @Override
    public void onReplace(PhoneContact fromContact, PhoneContact toContact) {
      viewModel.updateContacts(
          new ArrayList<PhoneContact>() {{
            add(toContact);
            add(fromContact);
          }}
      );
      ((PhoneContainerFragment)requireParentFragment()).handleBackNavigation();
    }
  };

  /**
   * Rebuilds the contact from a PhoneContactParcel field by field; a missing bundle or entry leaves
   * selectedContact null.
   */
  private void restoreSelectedContact(Bundle savedState) {
    if (savedState == null) {
      return;
    }
    // Only id, family, given and display names and the lookup key are copied into the new contact;
    // no other fields are set here.
    PhoneContactParcel contactParcel = savedState.getParcelable(SELECTED_CONTACT_KEY);
    if (contactParcel != null) {
      selectedContact = new PhoneContact.Builder()
          .setId(contactParcel.getId())
          .setName(contactParcel.getName())
          .setFamilyName(contactParcel.getFamilyName())
          .setGivenName(contactParcel.getGivenName())
          .setLookupKey(contactParcel.getLookupKey())
          .build();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.hookipa_phone_favourites_replacement_fragment,
            container, false);

    Drawable background = GradientFactory.createRoundedFill(getMainActivity().getSkin().getDefaultButtonColor(),
        getResources().getDimension(R.dimen.hookipa_search_header_view_radius)
    );

    view.setBackground(background);

    int iconsColor = getMainActivity().getSkin().getBaseColor();

    viewModel = ViewModelProviders.of(this).get(ContactsViewModel.class);
    // Read from the arguments, not from savedInstanceState, so after recreation the contact comes
    // from the same Bundle that newInstance set.
    restoreSelectedContact(getArguments());

    int headerColor = getMainActivity().getSkin().getDefaultButtonColor();

    // selectedContact is null when the arguments lack the entry, and it is passed to the adapter
    // as it is.
    adapter = new FavouritesReplacementAdapter(headerColor, iconsColor, replaceListener, selectedContact);

    RecyclerView recyclerView =
        (RecyclerView) view.findViewById(R.id.recyclerView);

    recyclerView.setAdapter(adapter);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel.getFavouriteContacts().observe(getViewLifecycleOwner(), new Observer<List<ContactEntry>>() {
      @Override
      public void onChanged(List<ContactEntry> contactEntries) {
        // The list goes to the adapter unchanged, including null; no empty check is done here.
        adapter.setContacts(contactEntries);
      }
    });
  }
}
