/*
 * Shows the current radio station's name, frequency, radio text and logo, plus a mute toggle and
 * station stepping, in a big or a small layout chosen from the parent container's side.
 * onActivityCreated takes an OnlineStatusViewModel scoped to this fragment and a TunerViewModel
 * scoped to the main activity, wires the clicks and observes online state, tuner and mute state.
 * Each tuner update refreshes the texts, applies the online state again and reloads the logo. The
 * skin is applied once the views are bound, and the blur background is set again in onStart.
 */
package vwg.vw.prerelease.app4entry.media.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.volkswagen.mapsandmore.R;

import io.alterac.blurkit.BlurLayout;

import vwg.vw.prerelease.app4entry.display.StationLogoLoader;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TunerViewModel;
import vwg.vw.prerelease.app4entry.hookipa.widget.BaseTrainerWidget;
import vwg.vw.prerelease.app4entry.hookipa.widget.VisibilityListener;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MediaTabsFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DefaultTheme;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.image.transform.CircleShadowTransform;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.Tuner;

/**
 * Widget to display current radio status
 */
public class RadioWidgetFragment extends BaseWidgetFragment implements VisibilityListener {
    private ImageView radioLogo;
    private ImageView defaultLogo;
    private TextView radioName;
    private TextView radioStation;
    private TextView radioMessage;
    private Group viewsToHide;
    private CheckBox volumeCheckBox;
    private View volumeClickArea;
    private View speedLimitPlaceholder;
    private OnlineStatusViewModel radioViewModel;
    private TunerViewModel tunerViewModel;
    private boolean bigLayout;
    private StationLogoLoader radioLogoLoader = new StationLogoLoader();
    private ImageButton nextButton;
    private ImageButton previousButton;
    private View rootView;
    private BlurLayout blurBackground;
    private View gradientBackground;
    private ImageView topBarBackground;

    /**
     * Builds an uncached, fitted and center-cropped request for the default radio drawable with
     * the skin's primary-color CircleShadowTransform; its caller starts the load into the top bar
     * background.
     */
    private RequestCreator loadDefaultLogo() {
        RequestCreator artwork = Picasso.with(getContext())
                            .load(R.drawable.hkp_widget_music_radio_big_default)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .noFade()
                            .fit()
                            .centerCrop();
        artwork = artwork.transform(new CircleShadowTransform(getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), true, true));
        return artwork;
    }

    public static RadioWidgetFragment newInstance() {
        return new RadioWidgetFragment();
    }

    /**
     * In the big layout the gradient background gets a rounded drawable in the skin's base color,
     * using the blur layout's corner radius, before the blur is applied. Both layouts then style
     * the volume checkbox, the default logo and the root view.
     */
    private void applySkinToViews(Skin skin, DefaultTheme skinStyler) {
        if (bigLayout) {
            gradientBackground.setBackground(GradientFactory.createDefaultRoundedDrawable(skin.getBaseColor(), blurBackground.getCornerRadius()));
            loadDefaultLogo().into(topBarBackground);
            skinStyler.setBlurBackground(gradientBackground, skin, blurBackground);
        }
        skinStyler.setCircularGradientBackground(volumeCheckBox, skin);
        skinStyler.tintImageAccent(defaultLogo, skin);
        skinStyler.setBackgroundColorFromSkin(rootView, skin);
    }

    private void setupClicks() {
        if (bigLayout) {
            // The layout's ellipsize is captured once, so the second click restores it. Each click
            // toggles the selected state, and TextView marquee scrolling only runs while the view
            // is selected.
            final TextUtils.TruncateAt originalEllipsize = radioMessage.getEllipsize();
            radioMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                        ((TextView) v).setEllipsize(originalEllipsize);
                    } else {
                        v.setSelected(true);
                        ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    }
                }
            });
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tunerViewModel.previousStation();
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tunerViewModel.nextStation();
                }
            });

        }
        // Mute is toggled through the view model; the checkbox follows the mute observer, not this
        // click.
        volumeClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tunerViewModel.toggleMute();
            }
        });
    }

    /**
     * Loads the logo for the tuner's current station and band into radioLogo. The default logo is
     * shown when loading fails and made invisible, still taking up space, when it succeeds.
     */
    private void loadLogo(Tuner tuner) {
        radioLogoLoader.loadLogo(tuner.currentStation, tuner.currentBand, radioLogo, null, new Callback() {
            @Override
            public void onError() {
                defaultLogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                defaultLogo.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void updateConnectionState(boolean isOnline) {
        // Offline views become INVISIBLE, not GONE, so the layout keeps their space. In the big
        // layout the texts are replaced by placeholders only when offline; online, they keep what
        // the tuner observer set.
        viewsToHide.setVisibility((isOnline) ? View.VISIBLE : View.INVISIBLE);
        if (bigLayout) {
            if (!isOnline) {
                radioName.setText(getString(R.string.PLACEHOLDER_NO_VALUE));
                radioStation.setText(getString(R.string.PLACEHOLDER_NO_VALUE));
                radioMessage.setText(getString(R.string.CONTEXT_WIDGET_MUSIC_RADIO_NO_CONNECTION));
            }
        }
    }


    // region Fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent must be a MediaWidgetContainerFragment; unlike the music widget, a missing
        // parent is not handled here.
        BaseTrainerWidget widget = (MediaWidgetContainerFragment) getParentFragment();
        bigLayout = widget.isLeftSide();
        View view;
        if (bigLayout) {
            // The root view is kept so applySkinToViews can set its background color.
            rootView = view = inflater.inflate(R.layout.hookipa_radio_big_widget_fragment, container, false);
            nextButton = view.findViewById(R.id.next_button);
            previousButton = view.findViewById(R.id.previous_button);
            radioName = view.findViewById(R.id.radioName);
            radioStation = view.findViewById(R.id.radioStation);
            radioMessage = view.findViewById(R.id.radioTextMessageView);
            speedLimitPlaceholder = view.findViewById(R.id.widget_speed_limit_placeholder);
            blurBackground = view.findViewById(R.id.elliptic_blur_background);
            gradientBackground = view.findViewById(R.id.elliptic_gradient_background);
            topBarBackground = view.findViewById(R.id.top_bar_background);
        } else {
            rootView = view = inflater.inflate(R.layout.hookipa_radio_small_widget_fragment, container, false);
        }
        viewsToHide = view.findViewById(R.id.views_to_hide);
        volumeCheckBox = view.findViewById(R.id.volume_checkbox);
        volumeClickArea = view.findViewById(R.id.volume_clickable_area);
        defaultLogo = view.findViewById(R.id.radioLogoDefaultImageView);
        radioLogo = view.findViewById(R.id.radioLogoImageView);

        view.findViewById(R.id.open_context_view)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // radio tab
                    getMainActivity().createAndStartFragment(MediaTabsFragment.newInstance(1));
                }
            });

        widget.applyLongClickListener(view);

        // Applied here because the views it styles are bound only just above.
        applySkinToViews(getMainActivity().getSkin(), getMainActivity().getUiUtils());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The blur background is applied again on every start of the fragment, and only in the big
        // layout.
        if (bigLayout) {
            getMainActivity().getUiUtils().setBlurBackground(gradientBackground, getMainActivity().getSkin(), blurBackground);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        if (bigLayout) {
            if (visibility) {
                speedLimitPlaceholder.setVisibility(View.VISIBLE);
            } else {
                speedLimitPlaceholder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        radioViewModel = ViewModelProviders.of(this).get(OnlineStatusViewModel.class);
        // Scoped to the main activity, so fragments that get TunerViewModel from the same activity
        // share one instance.
        tunerViewModel = ViewModelProviders.of(getMainActivity()).get(TunerViewModel.class);

        setupClicks();
        radioViewModel.getOnlineLive()
                      .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                          @Override
                          public void onChanged(Boolean isOnline) {
                              // Null online values are ignored.
                              if (isOnline != null) {
                                  updateConnectionState(isOnline);
                              }
                          }
                      });

        tunerViewModel.getTuner()
                      .observe(getViewLifecycleOwner(), new Observer<Tuner>() {
                          @Override
                          public void onChanged(Tuner tuner) {
                              if (tuner != null) {
                                  if (bigLayout) {
                                      Context context = getContext();
                                      String name = tuner.getDisplayTitle(context);
                                      String station = tuner.getFrequencyText(context);
                                      String channelText = tuner.getRadioTextOrWaiting(context);

                                      radioName.setText(name);
                                      radioStation.setText(station);
                                      radioMessage.setText(channelText);
                                  }

                                  // The online state is applied after the tuner texts, so when
                                  // offline the placeholders overwrite the station name, frequency
                                  // and radio text just set.
                                  updateConnectionState(radioViewModel.isCurrentlyOnline());
                                  loadLogo(tuner);
                              }
                          }
                      });
        tunerViewModel.getTunerMuted()
                      .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                          @Override
                          public void onChanged(Boolean isTurnedOff) {
                              // A muted tuner checks the checkbox; null counts as not muted.
                              volumeCheckBox.setChecked(Boolean.TRUE == isTurnedOff);
                          }
                      });
    }

    // endregion
}
