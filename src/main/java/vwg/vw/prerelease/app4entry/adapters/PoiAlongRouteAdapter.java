/*
 * Shows points of interest along a route, each as a pair of a Long and a RoutePoi whose details
 * supply the name, address and distances. Each bind works out the distance from the route offset
 * given to setOffset and formats it with the unit given to setUnit, which must be set before rows
 * are bound. setPois inserts the first list directly and diffs each later list against the old
 * one. Card taps report the pair last bound to that holder to the PoiClickListener.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.data.RoutePoi;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.settings.Unit;

public class PoiAlongRouteAdapter extends RecyclerView.Adapter<PoiAlongRouteAdapter.PoiHolder> {

    Skin skin;
    private Context context;
    /**
     * Null until the first setPois; until then getItemCount reports 0.
     */
    private List<Pair<Long, RoutePoi>> pois;
    /**
     * Passed into each holder when it is created, so setListener only reaches holders created
     * after the call.
     */
    protected PoiClickListener listener;
    /**
     * The current position along the route, subtracted from each POI's offset on the route.
     * setOffset does not notify, so a change shows on the next bind.
     */
    private long offsetMeters = 0L;
    private Unit unit;


    public PoiAlongRouteAdapter(Skin skin) {
        this.skin = skin;
    }

    // distance to the POI measured from the current offset on the route
    private long computeDistance(PoiAlongRouteDetails details) {
        if (details.getStraightLineDistance() > 0) {
            if (details.getDrivingDistance() <= 0) {
                return details.getDrivingOffsetOnRoute() - offsetMeters + details.getStraightLineDistance();
            } else {
                return details.getDrivingOffsetOnRoute() - offsetMeters + details.getDrivingDistance();
            }
        } else {
            if (details.getDrivingOffsetOnRoute() <= 0) {
                return details.getStraightLineDistance();
            } else {
                return details.getDrivingOffsetOnRoute() - offsetMeters + details.getDrivingDistance();
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatDistanceValue(long distance) {
        // Imperial always shows one decimal in its own unit. Metric shows one decimal of the
        // larger unit once the distance reaches getMetersInOneUnit, and whole metres below that.
        // If that value is 1000, 1500 gives "1.5" and 800 gives "800". String.format uses the
        // default locale, so the decimal separator follows the device.
        if (Unit.IMPERIAL == this.unit) {
            return String.format("%.1f", (float) distance / this.unit.getMetersInOneUnit());
        } else if (distance >= this.unit.getMetersInOneUnit()) {
            String value = String.format("%.1f", (float) distance / this.unit.getMetersInOneUnit());
            if (value != null && value.charAt(2) == 0) {
                value = value.substring(0, 5);
            }
            return value;
        } else {
            return String.format("%d", distance);
        }
    }

    /**
     * Uses the same threshold as formatDistanceValue, so the value and its unit agree. It reads
     * context, which onCreateViewHolder sets before any bind.
     */
    private String formatDistanceUnit(long distance) {
        if (Unit.IMPERIAL == this.unit) {
            return context.getString(this.unit.getUnit().getStringId());
        } else if (distance >= this.unit.getMetersInOneUnit()) {
            return context.getString(Unit.METRIC.getUnit().getStringId());
        } else {
            return "m";
        }
    }

    /**
     * Concatenation turns a null field into the text "null", which replace then removes; the
     * spaces and comma around it stay.
     */
    private String formatAddress(PoiAlongRouteDetails details) {
        String address = details.getStreetName() + " " + details.getHouseNumber() + ", " + details.getPostalCode() + " " + details.getCityName();
        return address.replace("null", "");
    }


    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        Pair<Long, RoutePoi> pair = pois.get(position);
        PoiAlongRouteDetails details = pois.get(position).second.getDetails();

        holder.titleView.setText(details.getName());
        // ETA fields are cleared on every bind so a recycled row shows none.
        holder.etaValueView.setText("");
        holder.etaUnitView.setText("");

        long distanceMeters = computeDistance(details);
        holder.distanceValueView.setText(formatDistanceValue(distanceMeters));
        holder.distanceUnitView.setText(formatDistanceUnit(distanceMeters));

        holder.addressView.setText(formatAddress(details));
        // The holder stores the pair so its click handler reports this row.
        holder.setPair(pair);
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View v1 = inflater.inflate(R.layout.hookipa_navigation_poi_item, parent, false);
        return new PoiHolder(v1, listener);
    }

    @Override
    public int getItemCount() {
        return pois != null ? pois.size() : 0;
    }

    public void setListener(PoiClickListener listener) {
        this.listener = listener;
    }

    public void setOffset(long offsetMeters) {
        this.offsetMeters = offsetMeters;
    }

    public void setPois(List<Pair<Long, RoutePoi>> pois) {
        // The first list is taken as is and reported as an insert of all its rows.
        if (this.pois == null) {
            this.pois = pois;
            notifyItemRangeInserted(0, pois.size());
        } else {
            // The diff compares the old field with the new argument, so the field may be replaced
            // only after calculateDiff. areItemsTheSame returns false for every pair, so the
            // result removes each old row and inserts each new one.
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return PoiAlongRouteAdapter.this.pois.size();
                }

                @Override
                public int getNewListSize() {
                    return pois.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return PoiAlongRouteAdapter.this.pois.get(oldItemPosition).second.getDetails().equals(pois.get(newItemPosition).second.getDetails());
                }
            });
            this.pois = pois;
            diff.dispatchUpdatesTo(this);
        }
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public interface PoiClickListener {
        void onPoiClick(Pair<Long, RoutePoi> poiPair);
    }

    public class PoiHolder extends RecyclerView.ViewHolder {

        protected CardView card;
        protected TextView titleView;
        protected TextView addressView;
        protected TextView etaValueView;
        protected TextView etaUnitView;
        protected TextView distanceValueView;
        protected TextView distanceUnitView;
        protected View divider;

        public PoiHolder(View itemView, PoiClickListener listener) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.poi_card_view);
            titleView = (TextView) itemView.findViewById(R.id.poi_title);
            addressView = (TextView) itemView.findViewById(R.id.poi_address);
            etaValueView = (TextView) itemView.findViewById(R.id.poi_eta_value);
            etaUnitView = (TextView) itemView.findViewById(R.id.poi_eta_unit);
            distanceValueView = (TextView) itemView.findViewById(R.id.poi_distance_value);
            distanceUnitView = (TextView) itemView.findViewById(R.id.poi_distance_unit);
            divider = itemView.findViewById(R.id.poi_bottom_divider);

            ((BaseActivity) itemView.getContext()).getUiUtils().clearBackgroundNoop(divider, skin);

            this.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap needs a listener and a known position, and then reports the pair from
                    // the last bind.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onPoiClick(currentPair);
                    }
                }
            });
        }

        private Pair<Long, RoutePoi> currentPair;

        public void setPair(Pair<Long, RoutePoi> pair) {
            currentPair = pair;
        }
    }
}
