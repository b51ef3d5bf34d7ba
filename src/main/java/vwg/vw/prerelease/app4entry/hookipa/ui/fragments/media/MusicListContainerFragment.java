/*
 * Shows a source picker above a child area that holds the library screen for the chosen media
 * source. The spinner's items come from SourceSelectViewModel's available sources, each paired
 * with an icon. Picking an item runs selectSource, which clears the child area and adds the
 * fragment for that type. The chosen source is saved as an ordinal and read back when the fragment
 * is recreated. hideMusicList hides this container in the parent's fragment manager, and the end
 * of the exit animation detaches it. An online flag of false from OnlineStatusViewModel forces the
 * source back to LOCAL.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import de.volkswagen.mapsandmore.R;
import timber.log.Timber;

import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.SongSearchFragment;
import vwg.vw.prerelease.app4entry.adapters.PairSpinnerAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SourceSelectViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CustomSpinner;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;

public class MusicListContainerFragment extends BaseFragment {

    /**
     * Source now on screen, or null before the first pick or after restoring the -1 sentinel;
     * selectSource compares against it to skip rebuilding for the same type.
     */
    private MediaSourceType sourceType;
    private View openMusicButton;
    private CustomSpinner sourceSpinner;
    private SourceSelectViewModel mediaViewModel;
    private Group slideGroup;
    private View sourceSelectorLayout;
    private ImageView searchIcon;

    public static MusicListContainerFragment newInstance() {
        return new MusicListContainerFragment();
    }

    /**
     * Adds rather than replaces, so selectSource must clear older children first; the transaction
     * goes on the child back stack without a name.
     */
    private void showSourceFragment(final Fragment sourceFragment) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.music_list_fragment_container, sourceFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Any type other than SD, USB and AUX, LOCAL included, falls to the phone icon.
     */
    private int getSourceIconRes(final MediaSourceType type) {
        switch (type) {
            case SD:
                return R.drawable.hkp_context_radio_source_sd;
            case USB:
                return R.drawable.hkp_context_radio_source_usb;
            case AUX:
                return R.drawable.hkp_context_radio_source_aux;
            default:
                return R.drawable.hkp_context_radio_source_phone;
        }
    }

    private void setupSourceSpinner() {
        // The popup is made non-modal, and its background comes from the current skin through
        // UiUtils.
        sourceSpinner.setPopupModal(false);
        getMainActivity().getUiUtils().setSpinnerBackground(sourceSelectorLayout, sourceSpinner, getMainActivity().getSkin());

        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The spinner's items are MediaSourceType values; the adapter built in onActivityCreated pairs
                // each one with an icon.
                final MediaSourceType chosenType = (MediaSourceType) parent.getItemAtPosition(position);
                selectSource(chosenType);
                // AUX does two more steps after the fragment swap: it clears the loading flag,
                // which shows the search icon again, and it tells the view model to switch to aux.
                if (chosenType == MediaSourceType.AUX) {
                    mediaViewModel.setLoading(false);
                    mediaViewModel.switchToAux();
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // nop
            }
        });
    }

    /**
     * Acts only on a change, so re-picking the current type does nothing. For USB to SD, the USB
     * instance of MediaUsbSdFragment is removed and a new one is created for SD.
     */
    private void selectSource(final MediaSourceType chosenType) {
        if (sourceType != chosenType) {
            sourceType = chosenType;

            final FragmentManager fragmentManager = getChildFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // This covers every child, including a SongSearchFragment opened from the search icon,
            // so switching source also drops an open search.
            final List<Fragment> child = fragmentManager.getFragments();
            for (final Fragment fragment : child) {
                fragmentTransaction.remove(fragment);
            }
            // commitNow finishes the removal synchronously, so the old children are gone before
            // the new source fragment is queued by its own asynchronous commit.
            fragmentTransaction.commitNow();
            final Fragment sourceFragment = createSourceFragment(chosenType);
            showSourceFragment(sourceFragment);
        }
    }

    /**
     * SD and USB share one fragment class that takes the type as a parameter, and AUX gets its own
     * class. Every other value goes to PhoneLibraryFragment, LOCAL included.
     */
    private Fragment createSourceFragment(final MediaSourceType chosenType) {
        final BaseFragment sourceFragment;
        switch (chosenType) {
            case SD:
            case USB:
                sourceFragment = MediaUsbSdFragment.newInstance(chosenType);
                break;
            case AUX:
                sourceFragment = AuxPhoneLibraryFragment.newInstance();
                break;
            default:
                sourceFragment = PhoneLibraryFragment.newInstance();
        }
        return sourceFragment;
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int id) {
        Animation animation = null;
        // The id is the animation resource the fragment manager passes in. If loading it throws,
        // the error is logged and null is returned, so the transition runs without an animation
        // and without the listener below.
        try {
            animation = AnimationUtils.loadAnimation(getActivity(), id);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    // nop
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // hideMusicList set the slide group to GONE before the exit started, so it is
                    // shown again once the animation ends.
                    slideGroup.setVisibility(View.VISIBLE);

                    // Only after an exit that left this fragment hidden is it detached from the
                    // parent's manager. State loss is allowed because this callback can fire after
                    // state was saved.
                    if (isHidden()) {
                        requireParentFragment().getChildFragmentManager().beginTransaction().detach(MusicListContainerFragment.this).commitAllowingStateLoss();
                    }
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                    // nop
                }
            });
        } catch (final Exception e) {
            Timber.e(e);
        }
        return animation;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.hookipa_music_list_container_fragment, container, false);
        // The skin's base colour tints the right-hand rectangle.
        final int accentColor = getMainActivity().getSkin().getBaseColor();
        ((ImageView) rootView.findViewById(R.id.music_list_right_rectangle)).setColorFilter(accentColor);

        openMusicButton = rootView.findViewById(R.id.music_list_open_music);
        slideGroup = rootView.findViewById(R.id.music_list_slide_group);
        sourceSelectorLayout = rootView.findViewById(R.id.source_selector_layout);
        sourceSpinner = rootView.findViewById(R.id.source_selector);
        searchIcon = rootView.findViewById(R.id.search_icon);
        // The view model is scoped to this fragment. PhoneLibraryFragment fetches it with this
        // fragment as owner to reach the same instance.
        mediaViewModel = ViewModelProviders.of(this).get(SourceSelectViewModel.class);
        return rootView;
    }

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
        // -1 stands for "no source chosen yet", because ordinals start at 0. onActivityCreated reads the same key
        // and the same sentinel back.
        outState.putInt("media_source_ordinal_extras", sourceType == null ? -1 : sourceType.ordinal());
        }

	/**
	 * The slide group goes first, then one transaction in the parent's manager shows every
	 * fragment there and hides this one. Those steps run with the right_to_left enter and fade_out
	 * exit animations. Leaving while on LOCAL also switches the view model to Bluetooth.
	 */
	public void hideMusicList() {
        final FragmentManager fragmentManager = requireParentFragment().getChildFragmentManager();

        slideGroup.setVisibility(View.GONE);

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.right_to_left, R.anim.fade_out);

        for (final Fragment fragment : fragmentManager.getFragments()) {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.hide(MusicListContainerFragment.this).commitAllowingStateLoss();

        if (sourceType == MediaSourceType.LOCAL) {
            mediaViewModel.switchToBluetooth();
        }
    }

    /**
     * The search icon and the source selector toggle together. INVISIBLE keeps their layout space,
     * so the header does not shift.
     */
    public void setSearchIconVisible(final boolean state) {
        searchIcon.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        sourceSelectorLayout.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only a false value resets the source to LOCAL; null or true changes nothing.
     */
    private void onLocalSourceStateChanged(final Boolean isLocal) {
        if (isLocal == Boolean.FALSE) {
            mediaViewModel.resetToLocal();
            selectSource(MediaSourceType.LOCAL);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final OnlineStatusViewModel onlineStatusViewModel = ViewModelProviders.of(this).get(OnlineStatusViewModel.class);

        if (savedInstanceState != null) {
            final int ordinal = savedInstanceState.getInt("media_source_ordinal_extras", -1);
            // Restores the source saved in onSaveInstanceState. If MediaSourceType loses values between save and
            // restore, the ordinal can index past values().
            sourceType = ordinal == -1 ? null : MediaSourceType.values()[ordinal];
        }

        // The open-music button is the only click handler here that hides the list.
        openMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideMusicList();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The last entry of getFragments is taken as the top fragment. The search screen
                // is added over it while it is hidden, under a random back stack name, so each
                // search push gets its own entry.
                final FragmentManager fragmentManager = getChildFragmentManager();
                final List<Fragment> fragments = fragmentManager.getFragments();

                final Fragment topFragment = fragments.get(fragments.size() - 1);

				fragmentManager.beginTransaction()
						.add(R.id.music_list_fragment_container, SongSearchFragment.newInstance())
						.hide(topFragment)
						.addToBackStack(UUID.randomUUID().toString())
						.commit();
				setSearchIconVisible(false);

            }
        });

        // The selection listener is set before any adapter exists, so the first adapter's
        // setSelection below already reaches selectSource.
        setupSourceSpinner();

        // Each emission builds a new adapter. The selection goes back to the view model's selected
        // source, or to index 0 when that source is absent. For example, with sources [LOCAL, USB]
        // and USB selected, pos is 1; with SD selected, pos is -1 and the first item is used.
        mediaViewModel.getAvailableSources().observe(getViewLifecycleOwner(), new Observer<List<MediaSourceType>>() {
            @Override
            public void onChanged(List<MediaSourceType> mediaSourceTypes) {
                if (mediaSourceTypes != null) {
                    List<Pair<Integer, MediaSourceType>> sources = new ArrayList<>();
                    for (MediaSourceType type : mediaSourceTypes) {
                        sources.add(new Pair<>(getSourceIconRes(type), type));
                    }
                    PairSpinnerAdapter<MediaSourceType> sourceAdapter = new PairSpinnerAdapter<>(
                            getContext(),
                            sources,
                            R.layout.band_selector_spinner_item_collapsed,
                            R.layout.band_selector_spinner_item
                    );
                    sourceSpinner.setAdapter(sourceAdapter);
                    final int pos = sourceAdapter.indexOf(mediaViewModel.getSelectedSource().getValue());
                    sourceSpinner.setSelection(pos == -1 ? 0 : pos);
                }
            }
        });

        mediaViewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // While loading, the search icon is INVISIBLE, so a search cannot start over a
                // screen that is still loading.
                searchIcon.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        onlineStatusViewModel.getOnlineLive().observe(getViewLifecycleOwner(), this::onLocalSourceStateChanged);
    }
}
