/*
 * Shows phone contacts as a home screen widget in one of two layouts, chosen by isLeftSide. The
 * left-side big layout lists up to four favourite contacts from a ContactsViewModel. It hides them
 * behind a message while contact read permission is missing, and dials a contact when its tile is
 * tapped. Other positions get a small layout with only the call and list buttons. Both layouts
 * open PhoneContainerFragment with differing arguments, and applyConstraints re-runs when the
 * list, the alert state or the skin changes.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.TransitionManager;

import java.util.List;

import com.squareup.picasso.Callback;
import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.ContactPhotoLoader;
import vwg.vw.prerelease.app4entry.charginglocation.PhoneContainerFragment;
import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.display.CallLauncher;
import vwg.vw.prerelease.app4entry.dialog.SimpleDialogFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.SkinViewStyler;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ContactsViewModel;

public class ContactsWidgetFragment extends BaseTrainerWidget {
    private View rootView;
    private ImageButton contactListButton;
    private ImageButton callContactButton;

    private TextView noFavouriteText;

    private ConstraintLayout bigWidgetLayout;
    private ConstraintLayout favoriteContactOne;
    private ConstraintLayout favoriteContactTwo;
    private ConstraintLayout favoriteContactThree;
    private ConstraintLayout favoriteContactFour;
    private ViewGroup contactsWrapper;
    private TextView noPermissionText;
    private View speedLimitView2;

    private ContactsViewModel contactsViewModel;

    /**
     * CALL_PHONE is checked at the moment of the tap, so a permission granted later takes effect.
     * Without it, a dialog is shown whose only button dismisses it.
     */
    private void callPhoneNumber(PhoneNumber phoneNumber) {
        final int perm = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            CallLauncher launcher = new CallLauncher();
            launcher.dial(getMainActivity(), phoneNumber);
        } else {
            new SimpleDialogFragment.Builder(getMainActivity())

                    .setTitleRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_HEADLINE)
                    .setMessageRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS)
                    .setHeroButtonRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_OK_BTN,
                            dialog -> dialog.dismiss())
                    .getFragment()
                    .show();
        }
    }


    public static ContactsWidgetFragment newInstance(WidgetPosition position) {
        ContactsWidgetFragment fragment = new ContactsWidgetFragment();
        fragment.setWidgetPosition(position);
        return fragment;
    }

    /**
     * Fills one favourite tile: the short label gets the entry's URI text, the name label gets the
     * contact name, and the photo loads asynchronously from the lookup key. The short label stays
     * visible only when the photo load fails, so it stands in for the picture.
     */
    private void bindContactItem(final ViewGroup itemRoot, final ContactEntry entry) {
        final TextView shortName = itemRoot.findViewById(R.id.shortName);
        shortName.setText(entry.getUri());

        TextView contactName = itemRoot.findViewById(R.id.contactName);
        contactName.setText(entry.getName());

        final ImageView photoView = itemRoot.findViewById(R.id.photo);
        final String contactImageUri = entry.getContact().lookupKey;

        PicassoFactory.getInstance(4).load(ContactPhotoLoader.buildContactUri(contactImageUri)).into(photoView,
                new Callback() {
                    @Override
                    public void onError() {
                        shortName.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        shortName.setVisibility(View.GONE);
                    }
                });

        // The label background follows the activity's current skin, which is why applySkin rebinds
        // the tiles.
        getMainActivity().getUiUtils().setLabelBackground(getMainActivity().getSkin(), shortName, photoView);

        View hiddenClickArea = itemRoot.findViewById(R.id.favourite_contact_item_clickable_area);
        hiddenClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials only the contact's first phone number; the contact's other numbers are not
                // offered here.
                callPhoneNumber(entry.getContact().phoneNumbers.get(0));}
        });

        itemRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Every tile is hidden first, so a list shorter than the previous one leaves no stale tiles
     * showing.
     */
    private void updateContacts(List<ContactEntry> contacts) {
        favoriteContactFour.setVisibility(View.GONE);
        favoriteContactThree.setVisibility(View.GONE);
        favoriteContactTwo.setVisibility(View.GONE);
        favoriteContactOne.setVisibility(View.GONE);

        int size = 0;
        if (contacts != null) {
            // Caps the count at four, one per tile; a null list counts as empty and shows the
            // no-favourites text.
            size = contacts.size() > 4 ? 4 : contacts.size();
        }

        noFavouriteText.setVisibility(size == 0 ? View.VISIBLE : View.GONE);

        // The cases fall through on purpose, so size n binds tiles n down to one. For example,
        // three contacts bind tiles three, two and one, and tile four stays hidden.
        switch (size) {
            case 4:
                bindContactItem(favoriteContactFour, contacts.get(3));
            case 3:
                bindContactItem(favoriteContactThree, contacts.get(2));
            case 2:
                bindContactItem(favoriteContactTwo, contacts.get(1));
            case 1:
                bindContactItem(favoriteContactOne, contacts.get(0));
            default:
        }

        applyConstraints();
    }

    /**
     * Clones the layout's current constraints and changes only where favoriteContactOne ends, so
     * every other constraint is kept.
     */
    private void applyConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(bigWidgetLayout);

        // The first contact ends at the speed limit view when both are shown, else at the parent's end
        int left = 0;
        // In ConstraintSet terms, 7 is END, 6 is START and 0 is the parent. By default the tile's
        // end meets the parent's end; with both views shown, it meets the start of the speed limit
        // view.
        int leftSide = 7;
        if (favoriteContactTwo.getVisibility() != View.GONE && speedLimitView2.getVisibility() == View.VISIBLE) {
            left = R.id.widget_speed_limit;
            leftSide = 6;
        }
        constraintSet.connect(R.id.favoriteContactOne, 7, left, leftSide, 0);
        // Starting the delayed transition before applyTo makes the constraint change animate
        // instead of jumping.
        TransitionManager.beginDelayedTransition(bigWidgetLayout);
        constraintSet.applyTo(bigWidgetLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the big layout has the favourite tiles, the permission message and the wrapper, so
        // those fields stay null for the small layout.
        if (isLeftSide()) {
            rootView = inflater.inflate(R.layout.hookipa_widget_big_contact_fragment, container, false);
            bindViews(rootView);

            contactListButton = rootView.findViewById(R.id.contactListTab);

            noFavouriteText = rootView.findViewById(R.id.noFavouriteText);

            favoriteContactOne = rootView.findViewById(R.id.favoriteContactOne);
            favoriteContactTwo = rootView.findViewById(R.id.favoriteContactTwo);
            favoriteContactThree = rootView.findViewById(R.id.favoriteContactTree);
            favoriteContactFour = rootView.findViewById(R.id.favoriteContactFour);
            speedLimitView2 = rootView.findViewById(R.id.widget_speed_limit);
            noPermissionText = rootView.findViewById(R.id.no_permission_message);
            contactsWrapper = rootView.findViewById(R.id.contacts_layout_wrapper);

            // Tapping the no-favourites text opens the phone screen with argument 2. The call
            // button uses 1, and the list button uses 0 through openContext.
            noFavouriteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainActivity().createAndStartFragment(PhoneContainerFragment.newInstance(2));
                }
            });

            bigWidgetLayout = rootView.findViewById(R.id.widget_big_contact_constraint_layout);

        } else {
            rootView = inflater.inflate(R.layout.hookipa_widget_small_contacts_fragment, container, false);
            bindViews(rootView);

            contactListButton = rootView.findViewById(R.id.contactListTab);
        }

        callContactButton = rootView.findViewById(R.id.callContactTab);
        callContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().createAndStartFragment(PhoneContainerFragment.newInstance(1));
            }
        });

        contactListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContext();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permission is checked on every resume, so a grant made while this screen was away is
        // picked up. Only one of the message and the contact wrapper is visible at a time.
        if (isLeftSide()) {
            final int perm = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS);
            boolean permissionGranted = perm == PackageManager.PERMISSION_GRANTED;

            noPermissionText.setVisibility(permissionGranted ? View.GONE : View.VISIBLE);
            contactsWrapper.setVisibility(permissionGranted ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isLeftSide()) {
            // The view model is scoped to this fragment and observed with the view's lifecycle.
            // The observer therefore stops when the view is destroyed and restarts with a new
            // view, and each emitted list goes through updateContacts.
            contactsViewModel = ViewModelProviders.of(this).get(ContactsViewModel.class);
            contactsViewModel.getFavouriteContacts().observe(getViewLifecycleOwner(), new Observer<List<ContactEntry>>() {
                @Override
                public void onChanged(List<ContactEntry> contactEntries) {
                    updateContacts(contactEntries);
                }
            });
        }
    }


    @Override
    protected void onAlertStateChanged(boolean visible) {
        super.onAlertStateChanged(visible);

        // The first tile's end constraint depends on the speed limit view's visibility, so it is
        // recomputed after the base class handles the alert change.
        applyConstraints();
    }

    @Override
    public void openContext() {
        getMainActivity().createAndStartFragment(PhoneContainerFragment.newInstance(0));
    }

    @Override
    protected void applySkin(Skin skin) {
        SkinViewStyler styler = getMainActivity().getUiUtils();

        if (isLeftSide()) {
            styler.setBackgroundPrimary(contactListButton, skin);

            // Rebinds the current favourites so their labels pick up the new skin. This reads
            // contactsViewModel, which onViewCreated sets on the left side, so it relies on that
            // having run first.
            List<ContactEntry> allContacts = contactsViewModel.getFavouriteContacts().getValue();
            if (allContacts != null) {
                updateContacts(allContacts);
            }
        } else {
            styler.setBackgroundAlternate(contactListButton, skin);
        }

        styler.setBackgroundTintFromSkin(rootView, skin);

        styler.setBackgroundAlt(callContactButton, skin);

    }
}
