/*
 * Lists trim colour options as radio rows and applies the one the user picks as the app skin.
 * onCreateView binds the views, creates the LocalSource and the TrimColorViewModel, draws the
 * dividers and sets a RadioOptionAdapter whose taps go to skinSelectListener. That listener builds
 * a Skin for the chosen value with LocalSource and passes the value and the skin as a pair to
 * applySkin. onViewCreated observes the colour options, loaded with the base color captured when
 * the dividers were first drawn. It also observes the skin-applied flag and redraws the dividers
 * in the new skin color when the flag turns true.
 */
package vwg.vw.prerelease.app4entry.settings.trimcolour;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.data.IndexedEntries;
import vwg.vw.prerelease.app4entry.image.LocalSource;
import vwg.vw.prerelease.app4entry.adapters.RadioOptionAdapter;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.skin.TrimColorViewModel;
import vwg.vw.prerelease.app4entry.model.Skin;

public class TrimColourFragment extends BaseFragment implements SettingsPage {

    /**
     * Holds the skin's base color as of the last refreshDivider call; onViewCreated passes it to
     * loadColorOptions.
     */
    private int colourValue;
    private TrimColorViewModel colourViewModel;

    private HookipaScrollBarRecyclerView colourList;
    private View divider;
    private RadioOptionAdapter colourAdapter;
    private LocalSource skinAdapter;

    /**
     * The int argument is used both to build the Skin and as the first element of the pair sent to
     * applySkin.
     */
    public interface ColourSelectListener {
        void onColourSelected(int coord);
    }

    private ColourSelectListener skinSelectListener = new ColourSelectListener() {
        @Override public void onColourSelected(int coord) {
            Skin s = skinAdapter.buildSkin(coord);
            colourViewModel.applySkin(new Pair<>(coord, s));
        }
    };


    public static TrimColourFragment  newInstance() {
        return new TrimColourFragment();
    }

    /**
     * This can run before colourAdapter exists. On the first call from onCreateView the list has
     * no decoration yet, so only the add branch runs and the adapter is not touched. Later calls
     * come after a skin change: they give the existing decoration at index 0 a newly tinted
     * drawable and rebind every row so that it is redrawn.
     */
    private void refreshDivider() {

        colourValue = getMainActivity().getSkin().getBaseColor();
        divider.setBackgroundColor(colourValue);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.custom_divider_item_decoration);
        int margin = (int) getResources().getDimension(R.dimen.hookipa_settings_content_end_margin);
        InsetDrawable d = new InsetDrawable(dividerDrawable, 0, 0, margin, 0);
        getMainActivity().getUiUtils().tintDrawableAdd(d, getMainActivity().getSkin());
        dividerItemDecoration.setDrawable(d);
        if (colourList.getItemDecorationCount() == 0) {
            colourList.addItemDecoration(dividerItemDecoration);
        } else {
            // decoration already added: swap in the drawable for the current skin
            ((DividerItemDecoration) colourList.getItemDecorationAt(0)).setDrawable(d);
            colourAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_trimcolour_selection_fragment, container, false);

        Drawable currentDot = getResources().getDrawable(R.drawable.hkp_context_settings_color_dot);

        colourList = (HookipaScrollBarRecyclerView) view.findViewById(R.id.color_options);

        divider = view.findViewById(R.id.divider);

        skinAdapter = new LocalSource(getActivity());
        ImageView cancel = (ImageView) view.findViewById(R.id.back);

        colourViewModel = ViewModelProviders.of(this).get(TrimColorViewModel
                .class);

        // This must come after colourList and divider are bound and before onViewCreated reads
        // colourValue.
        refreshDivider();

        colourAdapter = new RadioOptionAdapter(skinSelectListener, currentDot);

        colourList.setAdapter(colourAdapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                FragmentManager parent = getFragmentManager();
                if (parent != null) {
                    parent.popBackStack();
                }
            }
        });

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {

        // loadColorOptions is called and observed again each time the view is created, and the
        // observer is tied to that view's lifecycle.
        colourViewModel.loadColorOptions(getResources(), colourValue).observe(getViewLifecycleOwner(), new Observer<IndexedEntries>() {
            @Override public void onChanged(IndexedEntries indexedEntries) {
                colourAdapter.setData(indexedEntries);
            }
        });


        colourViewModel.getSkinApplied().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override public void onChanged(Boolean aBoolean) {
                // The null check avoids unboxing a Boolean that has not been set, and a false
                // value leaves the dividers as they are.
                if (aBoolean != null && aBoolean) {
                    //skin has been updated, reload all items
                    refreshDivider();
                }
            }
        });
    }
}
