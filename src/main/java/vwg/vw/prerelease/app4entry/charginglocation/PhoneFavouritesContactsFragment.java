/*
 * Shows the user's favourite phone contacts in a list that the rotary controller can move through,
 * and lets the user dial a number or remove a contact after a confirmation popup. onCreateView
 * builds the adapter, whose callbacks send number taps to callNumber and remove requests to a
 * queued dialog. The dialog's confirm listener reads selectedContact, which the remove callback
 * sets just before queuing. onViewCreated observes the view model's favourites and switches
 * between the list and the empty-state texts. onResume hides the list behind a hint when contacts
 * permission is missing. viewModel is assigned in onCreateView, so it must run before
 * onViewCreated observes it.
 */
package vwg.vw.prerelease.app4entry.charginglocation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.display.CallLauncher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.ButtonListener;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.DialogBuilder;
import vwg.vw.prerelease.app4entry.dialog.SimpleDialogFragment;
import vwg.vw.prerelease.app4entry.favourites.FavouritesAdapter;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupJ;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ContactsViewModel;

public class PhoneFavouritesContactsFragment extends BaseFragment {

  /**
   * Set by the adapter's remove callback before the popup is built; removeConfirmListener reads
   * this field when the user confirms, rather than a value captured with the dialog.
   */
  private PhoneContact selectedContact;

  private TextView emptyHeaderView;
  private TextView emptyBodyView;
  private HookipaScrollBarRecyclerView recyclerView;
  private FavouritesAdapter contactsAdapter;
  private ContactsViewModel viewModel;
  private TextView noPermissionView;
  private ViewGroup contactsWrapper;

  /**
   * Dials only when CALL_PHONE is already granted. Otherwise it shows a one-button dialog about
   * missing call access, and no permission request is made from here.
   */
  private void callNumber(PhoneNumber number) {
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
      new CallLauncher().dial(getActivity(), number);
    } else {
      new SimpleDialogFragment.Builder(getMainActivity())
          .setTitleRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_HEADLINE)
          .setMessageRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS)
          .setHeroButtonRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_OK_BTN, dialog -> dialog.dismiss())
          .getFragment()
          .show();
    }
  }

  /**
   * Confirm button of the remove popup: hands updateContacts a one-element list holding
   * selectedContact, then closes the dialog.
   */
  private ButtonListener removeConfirmListener = new ButtonListener() {
    @Override
    public void onClick(HookipaDialogFragment.DialogController controller) {
      viewModel.updateContacts(
          new ArrayList<PhoneContact>() {{
            add(selectedContact);
          }}
      );
      controller.close();
    }
  };

  /**
   * Only closes the dialog; nothing is sent to the view model, so the favourites stay as they
   * were.
   */
  private ButtonListener cancelListener = new ButtonListener() {
    @Override
    public void onClick(HookipaDialogFragment.DialogController controller) {
      controller.close();
    }
  };

  /**
   * Closes the dialog on back and returns true to report that the back press has been dealt with.
   */
  private HookipaDialogFragment.BackPressHandler dismissListener = new HookipaDialogFragment.BackPressHandler() {
    @Override
    public boolean onBackPress(HookipaDialogFragment.DialogController controller) {
      controller.close();
      return true;
    }
  };

  /**
   * Row callbacks raised by FavouritesAdapter; the implementation in onCreateView dials for
   * onNumberSelected and opens the removal popup for onRemoveRequested.
   */
  public interface OnContactActionListener {
    void onNumberSelected(PhoneNumber number);
    void onRemoveRequested(PhoneContact contact, String name);
  }


  public static PhoneFavouritesContactsFragment newInstance() {
    return new PhoneFavouritesContactsFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.hookipa_phone_favourites_contacts_fragment,
        container, false);
    MainActivity activity = getMainActivity();
    Skin skin = activity.getSkin();
    int buttonColor = skin.getDefaultButtonColor();

    // Outlines the whole fragment view in the skin's default button colour, with corners at the
    // search header radius.
    float windowRadius = getResources().getDimension(R.dimen.hookipa_search_header_view_radius);
    activity.getUiUtils().setBackgroundStroke(view, buttonColor, windowRadius);

    // Scoped to this fragment, so the instance survives configuration changes and is separate from
    // any other fragment's ContactsViewModel.
    viewModel = ViewModelProviders.of(this).get(ContactsViewModel.class);

    view.findViewById(R.id.separator).setBackgroundColor(skin.getBaseColor());

    int nonActiveColor = skin.getDefaultButtonColor();

    recyclerView =
        (HookipaScrollBarRecyclerView) view.findViewById(R.id.recyclerView);
    emptyHeaderView = view.findViewById(R.id.emptyListMessageHeader);
    emptyBodyView = view.findViewById(R.id.emptyListMessageBody);
    noPermissionView = view.findViewById(R.id.no_permission_message);
    contactsWrapper = view.findViewById(R.id.contacts_layout_wrapper);

    // The adapter gets the view lifecycle owner, the skin and the action callbacks that connect
    // rows to this fragment.
    contactsAdapter = new FavouritesAdapter(getViewLifecycleOwner(), skin, new OnContactActionListener() {
      @Override
      public void onNumberSelected(PhoneNumber number) {
        callNumber(number);
      }

      @Override
      public void onRemoveRequested(PhoneContact contact, String name) {
        // Stored on the outer instance because the shared removeConfirmListener reads the field
        // when the user confirms.
        PhoneFavouritesContactsFragment.this.selectedContact = contact;
        DialogBuilder dialogBuilder = new DialogBuilder(getMainActivity());
        dialogBuilder.setDismissOnOverlay(true);
        // The contact's display name is put into the resource string with String.format.
        dialogBuilder
            .setMessageText(String.format(
                getString(R.string.CONTEXT_PHONE_REMOVEPOPUP_POPUPMESSAGE_LABELTEXT), name
            ));
        dialogBuilder
            .setSecondButtonWithIcon(R.string.CONTEXT_PHONE_REMOVEPOPUP_POPUPCANCELBUTTON_BUTTONTEXT,
                cancelListener, R.drawable.hkp_context_search_arrows_back);

        dialogBuilder
            .setHeroButtonWithIcon(R.string.CONTEXT_PHONE_REMOVEPOPUP_POPUPREMOVEBUTTON_BUTTONTEXT,
                removeConfirmListener, R.drawable.hkp_context_phone_trash);
        dialogBuilder.setBackPressHandler(dismissListener);

        // Only queue the popup if one of this kind is not already pending.
        TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
        if (!taskQueue.contains(GenericPopupJ.class)) {
          taskQueue.enqueue(new GenericPopupJ(dialogBuilder));
        }
      }
    });

    recyclerView.setAdapter(contactsAdapter);


    // Stroked drawable: corner radius from the favourites dimen, stroke width of 2 converted by
    // ArcDrawing.toPixels, in the skin base colour; it is handed to the rotary handler below.
    GradientDrawable windowBackground = GradientFactory.createStrokedDrawable(
        getResources().getDimension(R.dimen.hookipa_phone_favourites_contacts_radius),
        ArcDrawing.toPixels(2), skin.getBaseColor());

    LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

    // Joins the adapter and the inner RecyclerView so rotary input can move through the rows; all
    // of them use the same view lifecycle owner.
    MibInputRotatoryHandlerGroupAdapter handler = new MibInputRotatoryHandlerGroupAdapter(
        contactsAdapter,
        recyclerView.getRecyclerView(),
        windowBackground,
        lifecycleOwner
    );
    // The same edge behaviour is set for next and previous, so both ends of the list behave alike.
    handler.setKeepSelection(true);
    handler.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
    handler.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
    MibInputRotatoryHandlerGroup rotaryGroup = activity.getRotaryGroup();

    // Inserted with the value 20 and the view lifecycle owner that the adapter and handler also
    // use.
    rotaryGroup
        .insertHandler(
            handler,
            20,
            lifecycleOwner
        );

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Bound to the view lifecycle owner, so updates stop when the view is destroyed and never
    // reach stale view references.
    viewModel.getFavouriteContacts().observe(getViewLifecycleOwner(),  new Observer<List<ContactEntry>>() {
      @Override
      public void onChanged(List<ContactEntry> contactEntries) {
        // A null list counts as empty. Example: null gives the adapter a new empty list, hides the
        // list and shows both empty-state texts; a two-entry list does the reverse.
        boolean isListEmpty = contactEntries == null || contactEntries.isEmpty();
        contactsAdapter
            .setFavourites(isListEmpty ? new ArrayList<>() : contactEntries);
        // Both the inner RecyclerView and its scroll-bar wrapper are toggled. INVISIBLE keeps
        // their layout space, unlike the GONE used in onResume.
        recyclerView.getRecyclerView().setVisibility(isListEmpty ? View.INVISIBLE : View.VISIBLE);
        recyclerView.setVisibility(isListEmpty ? View.INVISIBLE : View.VISIBLE);
        emptyHeaderView.setVisibility(isListEmpty ? View.VISIBLE : View.INVISIBLE);
        emptyBodyView.setVisibility(isListEmpty ? View.VISIBLE : View.INVISIBLE);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Checked on every resume, so a permission granted in system settings while the user was away
    // shows the list on return.
    boolean hasPermission =
        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)==
        PackageManager.PERMISSION_GRANTED;

    // Without contacts access the hint replaces the list.
    noPermissionView.setVisibility(hasPermission ? View.GONE : View.VISIBLE);
    // Always the opposite of the hint. GONE takes the hidden view out of the layout.
    contactsWrapper.setVisibility(!hasPermission ? View.GONE : View.VISIBLE);
  }
}
