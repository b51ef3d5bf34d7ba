/*
 * Chooses whether a radio or a music widget fills media_widget_container, and swaps between them
 * as the selected source changes. In onActivityCreated it takes a SourceInputViewModel and an
 * OnlineStatusViewModel, both scoped to this fragment, and observes the selected tab. A new
 * selection is always stored, but the widget is switched only while the radio is online. In
 * onStart the widget for the current tab is shown when the radio is offline or no audio source is
 * active. The stored selection decides which tab openContext opens, and alert visibility changes
 * are forwarded to the child widget currently shown.
 */
package vwg.vw.prerelease.app4entry.media.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SourceInputViewModel;
import vwg.vw.prerelease.app4entry.hookipa.widget.BaseTrainerWidget;
import vwg.vw.prerelease.app4entry.hookipa.widget.VisibilityListener;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MediaTabsFragment;
import vwg.vw.prerelease.app4entry.model.Skin;

/**
 * Fragment to decide whether to display music or radio widget in the container, based on what is currently playing
 */
public class MediaWidgetContainerFragment extends BaseTrainerWidget {
    private SourceInputViewModel musicViewModel;
    private OnlineStatusViewModel radioViewModel;
    private BaseWidgetFragment currentWidget;
    private Integer selectedSourceId;

    // region Action

    private void setSelectedSource(Integer selectedSource) {
        // The id is kept even when no switch happens, so openContext can still use it once the
        // radio is back online.
        selectedSourceId = selectedSource;
        if (selectedSource != null && radioViewModel.isCurrentlyOnline()) {
            switchWidget(selectedSource);
        }
    }

    // endregion

    public static MediaWidgetContainerFragment newInstance(WidgetPosition tag) {
        MediaWidgetContainerFragment widget = new MediaWidgetContainerFragment();
        widget.setWidgetPosition(tag);
        return widget;
    }

    private void showWidget(BaseWidgetFragment widget) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                       .replace(R.id.media_widget_container, widget, widget.getClass()
                                                                     .getSimpleName())
                       .commit();

        // Running the transaction right away means findCurrentWidget returns the new child at
        // once, rather than the one being replaced.
        fragmentManager.executePendingTransactions();
    }


    private void switchWidget(Integer selectedSource) {
        // source 1 is the radio, every other source shows the music widget
        currentWidget = (selectedSource.equals(1)) ? RadioWidgetFragment.newInstance()
                                                   : MusicWidgetFragment.newInstance();
        showWidget(currentWidget);
    }

    private BaseFragment findCurrentWidget() {
        return (BaseFragment) getChildFragmentManager().findFragmentById(R.id.media_widget_container);
    }

    // region Fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // A widget on the left side gets the big layout; any other position gets the small one.
        int layout = isLeftSide() ? R.layout.hookipa_media_widget_big_fragment
                : R.layout.hookipa_media_widget_small_fragment;
        view = inflater.inflate(layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // For example, radio online but audio source inactive gives true, so the music view
        // model's current tab picks the widget.
        boolean radioIsNotPlaying = !radioViewModel.isCurrentlyOnline() || !musicViewModel.isAudioSourceActive();
        if (radioIsNotPlaying) {
            switchWidget(musicViewModel.getCurrentTab());
        }
    }

    @Override
    protected void onAlertStateChanged(boolean visibility) {
        BaseFragment foreground = findCurrentWidget();
        if (foreground instanceof VisibilityListener) {
            ((VisibilityListener) foreground).onVisibilityChanged(visibility);
        }
        super.onAlertStateChanged(visibility);
    }

    @Override
    public void openContext() {
        // For example, selectedSourceId 1 with the radio online opens tab 1; a null id or an
        // offline radio falls back to the music view model's current tab.
        int openTab =
                (selectedSourceId == null || !radioViewModel.isCurrentlyOnline()) ? musicViewModel.getCurrentTab() :
                        selectedSourceId;
        getMainActivity().createAndStartFragment(MediaTabsFragment.newInstance(openTab));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models are read in onStart and openContext, so they have to be assigned here
        // first.
        musicViewModel = ViewModelProviders.of(this).get(SourceInputViewModel.class);
        radioViewModel = ViewModelProviders.of(this).get(OnlineStatusViewModel.class);
        musicViewModel.getSelectedTab()
                      .observe(getViewLifecycleOwner(), this::setSelectedSource);
    }

    @Override
    protected void applySkin(Skin skin) {
    }
    // endregion
}
