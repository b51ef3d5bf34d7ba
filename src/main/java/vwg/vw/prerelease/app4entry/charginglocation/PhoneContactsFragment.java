/*
 * Shows the phone contact list with a leading header row, lets the user call a number or the
 * header's info line, and keeps favourites in sync through ContactsViewModel. onCreateView builds
 * the view model, the adapter and the rotary-knob focus handling. onViewCreated then observes the
 * view model's all-contacts and favourite lists to feed the adapter, so it relies on both fields
 * already being set. Adapter callbacks send calls through a CALL_PHONE check. When the favourite
 * limit is hit, a replace popup appears, and its replace button broadcasts the chosen contact
 * locally for PhoneContainerFragment's receiver, which opens the replacement screen.
 */
package vwg.vw.prerelease.app4entry.charginglocation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.data.PhoneContactParcel;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupJ;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.dialog.SimpleDialogFragment;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.display.CallLauncher;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.favourites.PhoneContactsAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ContactsViewModel;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.ServiceInfoCallScreenContext;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

public class PhoneContactsFragment extends MainBaseFragment {

    private ContactsViewModel contactsViewModel;
    private PhoneContactsAdapter contactsAdapter;

    private View phoneView;
    private TextView noPermissionMessage;
    private ViewGroup contactsLayoutWrapper;

    /**
     * Contact from the latest favourite-limit callback; replaceClickListener reads it when the
     * user confirms, so it has to be set before the popup is built.
     */
    private PhoneContact selectedContact;
    private CallLauncher phoneCaller;

    /**
     * Closes the replace popup and returns true to mark the back press as handled, so it does not
     * also act on the screen behind.
     */
    private HookipaDialogFragment.BackPressHandler cancelPopupListener = new HookipaDialogFragment.BackPressHandler() {

        @Override
        public boolean onBackPress(HookipaDialogFragment.DialogController dialog) {
            dialog.close();
            return true;
        }
    };

    private HookipaDialogFragment.ButtonListener cancelClickListener = new HookipaDialogFragment.ButtonListener() {

        @Override
        public void onClick(HookipaDialogFragment.DialogController dialog) {
            dialog.close();
        }

    };

    /**
     * Packs selectedContact's id, names and lookup key into a parcel and sends it under the
     * "PREVIOUS_CONTACT" extra on the action that PhoneContainerFragment registers for while it is
     * resumed.
     */
    private HookipaDialogFragment.ButtonListener replaceClickListener = new HookipaDialogFragment.ButtonListener() {

        @Override
        public void onClick(HookipaDialogFragment.DialogController dialog) {

            PhoneContactParcel contact = new PhoneContactParcel(selectedContact.id, selectedContact.name, selectedContact.givenName, selectedContact.familyName, selectedContact.lookupKey);
            Intent replacementIntent = new Intent("vwg.vw.prerelease.app4entry.hookipa.ui.fragments.phone.REPLACEMENT_EXECUTION_ACTION");
            replacementIntent.putExtra("PREVIOUS_CONTACT", contact);
            // LocalBroadcastManager.getInstance resolves through the application context, so this
            // reaches the same instance the container registers with via getApplicationContext.
            LocalBroadcastManager.getInstance(getMainActivity()).sendBroadcast(replacementIntent);
            dialog.close();

        }

    };

    private PhoneContactsAdapter.Listener contactsListener = new PhoneContactsAdapter.Listener() {

        @Override
        public void onCall(PhoneNumber number) {
            callNumber(number);
        }

        @Override
        public void onFavouritesChanged(List<PhoneContact> contacts) {
            // Hands the adapter's edited favourite list to the view model to store.
            contactsViewModel.updateContacts(contacts);
        }

        @Override
        public void onFavouriteLimitReached(String replaceWith, PhoneContact contact) {
            // Stored before the queue check below, so even when a popup is already waiting and
            // none is added, a later replace acts on this most recent contact.
            selectedContact = contact;
            HookipaDialogFragment.DialogBuilder dialogBuilder = new HookipaDialogFragment.DialogBuilder(getMainActivity());
            dialogBuilder.setDismissOnOverlay(true);
            dialogBuilder.setTitleRes(R.string.CONTEXT_PHONE_REPLACEPOPUP_HEADLINE_LABELTEXT);
            dialogBuilder.setMessageText(String.format(getString(R.string.CONTEXT_PHONE_REPLACEPOPUP_POPUPMESSAGE_LABELTEXT), replaceWith));
            dialogBuilder.setSecondButtonWithIcon(R.string.CONTEXT_PHONE_REPLACEPOPUP_POPUPCANCELBUTTON_BUTTONTEXT, cancelClickListener, R.drawable.hkp_context_search_arrows_back);
            dialogBuilder.setHeroButtonWithIcon(R.string.CONTEXT_PHONE_REPLACEPOPUP_POPUPREPLACEBUTTON_BUTTONTEXT, replaceClickListener, R.drawable.hkp_context_popup_replacecontact);
            dialogBuilder.setBackPressHandler(cancelPopupListener);
            // The popup goes through the shared TaskQueue instead of being shown directly; the
            // contains check keeps a second GenericPopupJ out while one is queued, so repeated
            // limit hits produce one popup.
            TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
            if (!taskQueue.contains(GenericPopupJ.class)) {
                taskQueue.enqueue(new GenericPopupJ(dialogBuilder));
            }
        }

        @Override
        public void onContactClicked() {
        }

        @Override
        public void onHeaderClicked() {
            // The header row starts an INFO-type call through the same permission gate as
            // startCall.
            startCall(ServiceInfoCallScreenContext.CallType.INFO);
        }

    };

    /**
     * Dials only when CALL_PHONE is already granted; otherwise it shows an info dialog whose
     * single OK button only dismisses it, and no permission request is made.
     */
    private void callNumber(PhoneNumber number) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCaller.dial(getActivity(), number);
        } else {
            new SimpleDialogFragment.Builder(getMainActivity())
                    .setTitleRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_HEADLINE)
                    .setMessageRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS)
                    .setHeroButtonRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_OK_BTN, dialog -> dialog.dismiss())
                    .getFragment().show();
        }
    }


    public static PhoneContactsFragment newInstance() {
        return new PhoneContactsFragment();
    }


    /**
     * Applies the skin's background colour to the phone view; called at the end of onCreateView
     * once phoneView is bound.
     */
    private void setupFocusHandling() {
        getMainActivity().getUiUtils().setBackgroundColorFromSkin(phoneView, getMainActivity().getSkin());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hookipa_phone_contacts_fragment, container, false);
        // Scoped to this fragment, so the same model survives view recreation; it must exist here
        // because onViewCreated observes it right after.
        contactsViewModel = ViewModelProviders.of(this).get(ContactsViewModel.class);
        phoneCaller = new CallLauncher();

        MainActivity activity = getMainActivity();
        Skin skin = activity.getSkin();
        int skinColor = skin.getBaseColor();

        // Used to scroll
        HookipaScrollBarRecyclerView contactsRecycler = (HookipaScrollBarRecyclerView) view.findViewById(R.id.lis_contact);
        phoneView = view.findViewById(R.id.phone_view);
        noPermissionMessage = (TextView) view.findViewById(R.id.no_permission_message);
        contactsLayoutWrapper = (ViewGroup) view.findViewById(R.id.contacts_layout_wrapper);

        // Tapping the dial text opens search in the parent fragment; the cast requires this
        // fragment to be a child of ChargingLocationFragment and throws ClassCastException
        // otherwise.
        TextView dialTextView = (TextView) view.findViewById(R.id.phone_dial_text_view);
        dialTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ChargingLocationFragment) requireParentFragment()).openSearch();
            }

        });

        // Built before onViewCreated registers its observers, which call setItems and
        // setFavouriteCount on it.
        contactsAdapter = new PhoneContactsAdapter(getViewLifecycleOwner(), skin, contactsListener);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        contactsRecycler.setAdapter(contactsAdapter);

        Resources resources = getResources();
        float radius = resources.getDimension(R.dimen.hookipa_phone_favourites_contacts_radius);

        // Highlight for the rotary selection: a stroked outline in the skin colour, using the
        // favourites corner radius and a stroke width converted by ArcDrawing.toPixels.
        GradientDrawable drawable = GradientFactory.createStrokedDrawable(radius, ArcDrawing.toPixels(2), skinColor);
        LifecycleOwner owner = getViewLifecycleOwner();
        MibInputRotatoryHandlerGroup inputHandlerGroup = new MibInputRotatoryHandlerGroup();
        // Both edges wrap, so turning past the last contact moves to the first and turning before
        // the first moves to the last.
        inputHandlerGroup.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        inputHandlerGroup.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        MibInputRotatoryHandlerGroupAdapter recyclerViewAdapter = new MibInputRotatoryHandlerGroupAdapter(
                contactsAdapter, contactsRecycler.getRecyclerView(), drawable, owner);
        inputHandlerGroup.setKeepSelection(true);
        inputHandlerGroup.addHandler(recyclerViewAdapter, owner);
        // The recycler adapter and the group are both registered with the view lifecycle owner;
        // the group is bound with the fragment's visible state, an IGNORE data-change policy and a
        // GET_FOCUS focus policy.
        activity.getRotaryGroup().bindHandler(inputHandlerGroup, 20, owner, getVisibleState(),
                MibInputRotatoryHandlerGroup.DataChangePolicy.IGNORE,
                MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS, true);

        setupFocusHandling();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so after READ_CONTACTS is granted elsewhere, returning swaps
        // the no-permission message for the list without rebuilding the view.
        boolean hasContactsPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        noPermissionMessage.setVisibility(hasContactsPermission ? View.GONE : View.VISIBLE);
        contactsLayoutWrapper.setVisibility(hasContactsPermission ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Each emission rebuilds the whole item list, so three entries give four items with the
        // "HEADER" string at index 0; a null list leaves only the header row.
        contactsViewModel.getAllContacts().observe(getViewLifecycleOwner(), new Observer<List<ContactEntry>>() {

            @Override
            public void onChanged(List<ContactEntry> contactEntries) {

                // the header row always comes first
                List<Object> allItems = new ArrayList<>();
                allItems.add("HEADER");

                if (contactEntries != null) {
                    allItems.addAll(contactEntries);
                }

                contactsAdapter.setItems(allItems);

            }

        });

        contactsViewModel.getFavouriteContacts().observe(getViewLifecycleOwner(), new Observer<List<ContactEntry>>() {

            @Override
            public void onChanged(final List<ContactEntry> results) {

                // A null result counts as zero favourites, so the adapter is told the list is
                // empty instead of failing on size.
                int resultsCount = (results == null) ? 0 : results.size();
                contactsAdapter.setFavouriteCount(resultsCount);

            }

        });

    }

    /**
     * Public entry for typed calls; it has the same permission gate and fallback dialog as
     * callNumber, but calls callByType with the context instead of dialling a specific number.
     */
    public void startCall(ServiceInfoCallScreenContext.CallType callType) {
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            phoneCaller.callByType(getContext(), callType);
        } else {
            new SimpleDialogFragment.Builder(getMainActivity())
                    .setTitleRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_HEADLINE)
                    .setMessageRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS)
                    .setHeroButtonRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_OK_BTN, dialog -> dialog.dismiss())
                    .getFragment().show();
        }
    }

}
