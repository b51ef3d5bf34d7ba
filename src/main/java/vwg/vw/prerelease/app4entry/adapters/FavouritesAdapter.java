/*
 * Shows the user's favourite places in a RecyclerView, with a home row always kept at index 0.
 * setPoints takes the list, inserts an empty placeholder of type value 4 when the list does not
 * start with a special-type point, and refreshes everything. getItemViewType then sends type-4
 * points to the home layout and all other points to the ordinary layout. Home rows offer add or
 * edit, and ordinary rows show a label and a heart. Tapping a heart adds or deletes the favourite
 * through a DestinationController, and its callback updates the Poi in place and redraws that row.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.res.Resources;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.browse.filter.MapPointNameItem;
import vwg.vw.prerelease.app4entry.navigation.DestinationController;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class FavouritesAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show, each wrapping a MapPoint. setPoints keeps the list it is given and changes it
     * in place, so the caller's list gains the placeholder row.
     */
    protected List<SearchItem> points;
    int skinId;
    private Skin skin;

    private FavouriteListener listener;

    /**
     * View type 1 marks the home row and 0 marks every other row. getItemViewType chooses 1 when
     * the geo point's type value is 4, which is the type given to the placeholder in setPoints.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeHome = 1;

    private boolean hasHome = false;

    public FavouritesAdapter(Skin skin) {
        this.skin = skin;
        this.skinId = skin.getBaseColor();
        this.points = new ArrayList<>();
    }

    /**
     * Builds "name - street,city". The street is left out when null, empty or equal to the name,
     * and the comma appears only when both street and city are present. Example: name "Cafe",
     * street "Main St", city "Town" gives "Cafe - Main St,Town". With no street it gives "Cafe -
     * Town", and with neither it ends in " - ".
     */
    private String buildLabel(Poi point) {
        StringBuilder stringBuilder = new StringBuilder(point.getName());
        stringBuilder.append(" - ");


        boolean hasStreet = false;
        // getStreet() may be null, like getCity() below, so a missing street is skipped.
        if (point.getStreet() != null && !point.getStreet().isEmpty() && !point.getStreet().equals(point.getName())) {
            stringBuilder.append(point.getStreet());
            hasStreet = true;
        }

        boolean hasCity = point.getCity() != null && !point.getCity().isEmpty();
        if (hasCity) {
            if (hasStreet)
                stringBuilder.append(",");
            stringBuilder.append(point.getCity());
        }

        return stringBuilder.toString();
    }


    /**
     * Selection coming from SelectableAdapter is bounds-checked, then forwards the row's MapPoint
     * to the listener; the home entry at 0 is included. The listener is dereferenced here without
     * a check, so it must be set before any selection.
     */
    @Override
    public void onItemSelected(int position) {
        if (position >= 0 && position < points.size()) {
            listener.onFavouriteSelected((MapPoint) points.get(position).getValue());
        }
    }

    public void setListener(FavouriteListener listener) {
        this.listener = listener;
    }

    /**
     * A list whose first point is of special type is used as is. Any other list gets the empty
     * home placeholder at index 0, so two ordinary favourites become three rows with the
     * placeholder first.
     */
    public void setPoints(List<SearchItem> points) {
        this.points = points;

        boolean newHasHome = points != null && points.size() > 0 && ((MapPoint) points.get(0).getValue()).isSpecialType();
        hasHome = newHasHome;

        // without a home entry at the top, an empty placeholder of type 4 (home) is inserted
        if (!newHasHome) {
            Poi homePoi = new Poi();
            homePoi.setTypeValue(4);
            MapPoint homePoiName = new MapPoint(homePoi);
            MapPointNameItem mapPointNameItem = new MapPointNameItem(homePoiName);
            this.points.add(0, mapPointNameItem);
        }

        // A full refresh is needed because both the list and its first row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    @Override
    public int getItemViewType(int position) {
        MapPoint point = (MapPoint) points.get(position).getValue();
        return point.getGeoPoint().getTypeValue() == 4 ? viewTypeHome : viewTypeItem;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        // Position 0 skips the base-class binding; it is the single leading row reported by
        // getLeadingCount.
        if (position != 0) {
            super.onBindViewHolder(holderBase, position);
        }

        MapPoint point = (MapPoint) points.get(position).getValue();


        if (holderBase.getItemViewType() == viewTypeHome) {
            HomeFavouriteHolder holder = (HomeFavouriteHolder) holderBase;
            View homeLine = holder.homeLine;
            TextView addressView = holder.addressView;
            ImageView editIcon = holder.editIcon;
            ImageView addIcon = holder.addIcon;
            // A null street marks the empty placeholder from setPoints, so only the add icon
            // shows. A set home shows its address line and the edit icon instead.
            if (point.getGeoPoint().getStreet() == null) {
                homeLine.setVisibility(View.GONE);
                addressView.setVisibility(View.GONE);
                editIcon.setVisibility(View.GONE);
                addIcon.setVisibility(View.VISIBLE);
            } else {
                homeLine.setVisibility(View.VISIBLE);
                addressView.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.VISIBLE);
                addIcon.setVisibility(View.GONE);
                // Parts are joined with ", " and an empty house number is left out. For example
                // street "Main St", number "5", city "Town" gives "Main St, 5, Town".
                List<String> addressLines = new ArrayList<>();
                addressLines.add(point.getGeoPoint().getStreet());
                String number = point.getGeoPoint().getHouseNumber();
                if (StringUtils.isNotEmpty(number)) {
                    addressLines.add(number);
                }
                addressLines.add(point.getGeoPoint().getCity());

                addressView.setText(TextUtils.join(", ", addressLines));
            }
        } else {
            FavouriteHolder holder = (FavouriteHolder) holderBase;
            TextView addressView = holder.addressView;
            // A full heart shows a reliable point and an outline heart one that is not. The heart
            // click handler below changes this flag through its callback and then redraws the row.
            holder.heartIcon.setImageResource(point.getGeoPoint().isReliable() ? R.drawable.hkp_context_navigation_fav_poi_fav_full_btn : R.drawable.hkp_context_navigation_fav_poi_fav_btn);
            addressView.setText(buildLabel(point.getGeoPoint()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == viewTypeHome) {
            View v1 = inflater.inflate(R.layout.hookipa_navigation_favourite_home_item, parent, false);
            viewHolder = new HomeFavouriteHolder(v1);
        } else {
            View v1 = inflater.inflate(R.layout.hookipa_navigation_favourite_item, parent, false);
            viewHolder = new FavouriteHolder(v1);
        }
        return viewHolder;
    }

    @Override
    public int getLeadingCount() {
        return 1;
    }

    /**
     * onFavouriteSelected receives a row's MapPoint. onAddClicked comes from both the add icon and
     * the edit icon on the home row.
     */
    public interface FavouriteListener {
        void onFavouriteSelected(MapPoint point);

        void onAddClicked();
    }

    /**
     * Row for ordinary favourites. Its click handlers read the adapter position at click time, so
     * they follow rows that have moved, and they ignore clicks while the position is NO_POSITION.
     */
    public class FavouriteHolder extends RecyclerView.ViewHolder {

        public TextView addressView;
        public ImageView heartIcon;

        public FavouriteHolder(View itemView) {
            super(itemView);
            this.addressView = (TextView) itemView.findViewById(R.id.navigation_favourites_address);
            this.heartIcon = (ImageView) itemView.findViewById(R.id.navigation_favourites_icon_heart);
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            listener.onFavouriteSelected((MapPoint) points.get(position).getValue());
                        }
                    }
                }
            });
            heartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // This Poi is changed in place by the callback below, so the redrawn row
                        // binds from the same object with its new state.
                        Poi poi = ((MapPointNameItem) points.get(position)).getValue().getGeoPoint();

                        // onRouteRemoved stores the handle it receives as the details handle and
                        // marks the point reliable. onWaypointsCleared resets both handles to -1
                        // and clears the flag. Each one redraws the position captured when the
                        // heart was tapped, and the other callbacks do nothing.
                        FavouriteCallback favouriteCallback = new FavouriteCallback() {
                            @Override
                            public void onRouteRemoved(long handle) {
                                poi.setDetailsHandle(handle);
                                poi.setReliable(true);
                                FavouritesAdapter.this.notifyItemChanged(position);
                            }

                            @Override
                            public void onFail(String failedCall) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onWaypointsCleared() {
                                // reset the handles of the removed favourite
                                poi.setLocationHandle(-1);
                                poi.setDetailsHandle(-1);
                                poi.setReliable(false);
                                FavouritesAdapter.this.notifyItemChanged(position);
                            }

                            @Override
                            public void onWaypoints(List<Poi> pois) {

                            }
                        };

                        // A new DestinationController is built on every tap from the reflection
                        // context of the current NavKit connection.
                        ReferenceReflectionContext referenceReflectionContext = NavKitLifecycleManager.getInstance().getConnection().getReflectionContext();
                        DestinationController destinationController = new DestinationController(referenceReflectionContext);

                        // A point that is not reliable is added. Its label is its name when it is
                        // a POI and its display label otherwise. A reliable point is deleted by
                        // its details handle, the value onRouteRemoved stored.
                        if (!poi.isReliable()) {
                            destinationController.addRecentDestination(poi, favouriteCallback, poi.isPoi() ? poi.getName() : poi.getDisplayLabel(), 10000);
                        } else {
                            destinationController.deleteFavouriteDestination(poi.getDetailsHandle(), favouriteCallback);
                        }
                    }
                }
            });
        }
    }

    /**
     * Home row. Its container gets a rounded, skin-based background from the activity's UI
     * utilities, so the item's context must be a BaseActivity.
     */
    public class HomeFavouriteHolder extends RecyclerView.ViewHolder {

        private View homeLine;
        private TextView addressView;
        private ImageView editIcon;
        private ImageView addIcon;

        HomeFavouriteHolder(View itemView) {
            super(itemView);
            PaintDrawable background = ((BaseActivity) itemView.getContext()).getUiUtils().createContactRadiusDrawable(itemView, skin);

            ConstraintLayout container = itemView.findViewById(R.id.navigation_favourites_layout);
            Resources resources = itemView.getContext().getResources();

            container.setBackground(background);

            this.homeLine = itemView.findViewById(R.id.navigation_favourites_home_line);
            this.editIcon = (ImageView) itemView.findViewById(R.id.navigation_favourites_icon_edit);
            this.addIcon = (ImageView) itemView.findViewById(R.id.navigation_favourites_icon_add);
            this.addressView = (TextView) itemView.findViewById(R.id.navigation_favorites_home_address);
            ((BaseActivity) itemView.getContext()).getUiUtils().applyNoopSkin(homeLine, skin);

            // Tapping the address selects the home entry in the same way as any other favourite.
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            listener.onFavouriteSelected((MapPoint) points.get(position).getValue());
                        }
                    }
                }
            });
            // editClickListener is a field initializer, and it runs before this constructor body,
            // so it is already set here. Both icons lead to onAddClicked.
            addIcon.setOnClickListener(editClickListener);
            editIcon.setOnClickListener(editClickListener);
        }


        private View.OnClickListener editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                listener.onAddClicked();
            }
        };
    }
}
