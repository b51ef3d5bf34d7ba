/*
 * Shows downloadable map add-ons. Each row is bound through MapDownloadItemBinding with a title
 * colour, a status icon and a download state chosen by its MapStatus. When attached, the adapter
 * installs an ItemTouchHelper for left swipes that slides the row content only as far as the width
 * of its delete button. A second touch listener catches taps on that revealed button and fires its
 * click when the finger lifts. Download and delete actions go to the MapActionListener. setMaps
 * replaces the list and records the last outdated entry.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;
import vwg.vw.prerelease.app4entry.binding.MapDownloadItemBinding;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;

public class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.MapViewHolder> {
    private SwipeDeleteCallback swipeCallback;
    private ItemTouchHelper swipeHelper;

    /**
     * The last index with status OUTDATED or ACTIVE_OUTDATED found by setMaps. It stays -1 until a
     * list containing one is set.
     */
    public int getOutdatedIndex() {
        return outdatedIndex;
    }

    class MapViewHolder extends RecyclerView.ViewHolder {
        private final MapDownloadItemBinding binding;



        MapViewHolder(MapDownloadItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The binding receives the listener, and the text colour is fixed to activeColor once
            // per holder.
            binding.setDownloadListener(listener);
            binding.itemLayerAction.setOnClickListener(this::onDeleteClicked);
            binding.setTextColor(activeColor);
        }

        private void onDeleteClicked(View v) {
            // Reads the holder's current adapter position at tap time, so the map reported is the
            // one the row shows now.
            listener.onDeleteRequested(maps.get(getAdapterPosition()));
        }



        public void bind(int position) {
            AddonDetails details = maps.get(position);
            binding.setAddonDetails(details);
            binding.setTitle(details.getMapName(itemView.getContext()));

            // The refresh icon survives only for OUTDATED and ACTIVE_OUTDATED, the two cases below
            // that never assign icon.
            int icon = R.drawable.hkp_context_settings_refresh;

            switch (details.getMapStatus()) {
                case ACTIVE:
                    binding.setTitleColor(Color.WHITE);
                    icon = R.drawable.hookipa_checkbox_selected;
                    ((BaseActivity) itemView.getContext()).getUiUtils().tintImageInt(binding.itemLayerIcon, activeColor);
                    binding.setDownloadState(100);
                    binding.setActionVisibility(View.VISIBLE);
                    break;
                case DOWNLOADABLE:
                    binding.setTitleColor(inactiveColor);
                    icon = R.drawable.hkp_context_settings_download;
                    binding.itemLayerIcon.setColorFilter(Color.WHITE);
                    binding.setDownloadState(100);
                    binding.setActionVisibility(View.VISIBLE);
                    break;
                case INACTIVE:
                    binding.setTitleColor(inactiveColor);
                    icon = R.drawable.hookipa_checkbox_not_selected;
                    binding.itemLayerIcon.setColorFilter(inactiveColor);
                    binding.setDownloadState(100);
                    binding.setActionVisibility(View.VISIBLE);
                    break;
                case OUTDATED:
                    binding.setTitleColor(inactiveColor);
                    binding.itemLayerIcon.setColorFilter(inactiveColor);
                    binding.setDownloadState(100);
                    binding.setActionVisibility(View.VISIBLE);
                    break;
                case ACTIVE_OUTDATED:
                    binding.setTitleColor(Color.WHITE);
                    binding.itemLayerIcon.setColorFilter(activeColor);
                    binding.setDownloadState(100);
                    binding.setActionVisibility(View.VISIBLE);
                    break;
                case PAUSED:
                case PAUSED_OUTDATED:
                case DOWNLOADING:
                case DOWNLOADING_OUTDATED:
                    binding.setTitleColor(inactiveColor);
                    binding.setDownloadState(200);
                    binding.setActionVisibility(View.VISIBLE);
                    // falls through: no icon while paused or downloading
                default:
                    icon = 0;
                    break;
            }
            // Flushes pending binding changes now instead of on the next frame, so the row is
            // current before the icon is set.
            binding.executePendingBindings();
            if (icon != 0) {
                binding.itemLayerIcon.setImageResource(icon);
            }
        }
    }

    /**
     * Swipe handling for map rows. Row movement is drawn by onChildDraw, and clearDeleteView
     * undoes it.
     */
    private class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
        private SwipeDeleteCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            // Only OUTDATED, ACTIVE_OUTDATED, INACTIVE and ACTIVE rows can be swiped, with the
            // directions given in the constructor. Downloading, paused and downloadable rows
            // return 0 and cannot be swiped at all.
            AddonDetails details = maps.get(position);

            switch (details.getMapStatus()) {
                case OUTDATED:
                case ACTIVE_OUTDATED:
                case INACTIVE:
                case ACTIVE:
                    return super.getMovementFlags(recyclerView, viewHolder);
                default:
                    return 0;
            }
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            // A swipe counts as completed once it passes a quarter of the item's width.
            return 0.25f;
        }

        /**
         * super is not called, so the item view itself stays in place. Only the text layout and
         * the delete button are translated.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float actualDeltaX, float deltaY, int actionState, boolean isCurrentlyActive) {
            MapViewHolder mapViewHolder = (MapViewHolder) viewHolder;
            MapDownloadItemBinding binding = mapViewHolder.binding;

            ImageView deleteButton = binding.itemLayerAction;
            ConstraintLayout constraintLayout = binding.itemLayerText;

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) deleteButton.getLayoutParams();
            // The width of the delete button including its start and end margins, which is the
            // distance the content may slide.
            int deleteButtonWidth = layoutParams.width + layoutParams.getMarginStart() + layoutParams.getMarginEnd();

            // RecyclerView parent or this item parent ..
            ViewParent viewParent = viewHolder.itemView.getParent();

            int parentWidth;
            // Normally this is the RecyclerView, whose width is the full swipe distance.
            if (viewParent instanceof View) {
                parentWidth = ((View)viewParent).getWidth();
            } else {

                // go back to worst case ->
                // get parents width with this view ( paddings, margins, shit normally )
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)viewHolder.itemView.getLayoutParams();
                parentWidth = viewHolder.itemView.getWidth() + lp.getMarginEnd() + lp.getMarginStart();
            }
            // This scales the finger travel down to the button width. With a 120 px button and a
            // 960 px parent the factor is 0.125, so a swipe of -960 moves the content by -120,
            // exactly uncovering the button.
            float factor = deleteButtonWidth / (float) parentWidth;

            float dX = actualDeltaX * factor;

            // translate content layout to left and ..
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, constraintLayout, dX, deltaY, actionState, isCurrentlyActive);
            // .. just draw the delete-button like other normal views on recyclerview
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, deleteButton, dX, deltaY, actionState, isCurrentlyActive);
        }

        /**
         * Resets the translations that onChildDraw applied through the default UI util, so a
         * recycled holder starts unshifted.
         */
        public void clearDeleteView(MapViewHolder mapViewHolder) {
            // Reset the view to default state
            MapDownloadItemBinding binding = mapViewHolder.binding;
            ImageView deleteButton = binding.itemLayerAction;
            ConstraintLayout constraintLayout = binding.itemLayerText;

            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(constraintLayout);
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(deleteButton);
        }

    }



    public interface MapActionListener {
        void onDeleteRequested(AddonDetails map);

        void onMapSelected(AddonDetails map);
    }

    private List<AddonDetails> maps;
    private int selectedIndex = -1;
    private int outdatedIndex = -1;
    private int activeColor;
    private int inactiveColor;

    private MapActionListener listener;

    public MapListAdapter(int activeColor, int inactiveColor, MapActionListener listener) {
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.listener = listener;
        this.maps = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(MapViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MapDownloadItemBinding binding = MapDownloadItemBinding.inflate(inflater, parent, false);
        return new MapViewHolder(binding);
    }

    @Override
    public void onViewRecycled(MapViewHolder holder) {
        // reset the swipe offset of the item views
        swipeCallback.clearDeleteView(holder);

    }

    public void setMaps(List<AddonDetails> maps) {
        // The caller's list is kept by reference. The loop keeps the last match, so statuses
        // ACTIVE, OUTDATED, INACTIVE, ACTIVE_OUTDATED give 3.
        this.maps = maps;
        for(int i = 0; i < maps.size(); i++){
            MapStatus status = maps.get(i).getMapStatus();
            if(status == MapStatus.ACTIVE_OUTDATED || status == MapStatus.OUTDATED) {
                outdatedIndex = i;
            }
        }
        // Every row is rebound, since the whole list may have changed.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return maps.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Drag is disabled (0) and only left swipes are allowed.
        swipeCallback = new SwipeDeleteCallback(0, ItemTouchHelper.LEFT);
        // This listener is added before ItemTouchHelper adds its own. RecyclerView asks item touch
        // listeners in the order they were added, so a tap on the delete button is claimed here
        // before the swipe helper sees it.
        recyclerView.addOnItemTouchListener(new DeleteButtonTouchListener());
        swipeHelper = new ItemTouchHelper(swipeCallback);
        swipeHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * Remembers the delete button found under a touch-down between onInterceptTouchEvent and the
     * finger lifting.
     */
    private static class DeleteButtonTouchListener implements RecyclerView.OnItemTouchListener {
        private View pendingDeleteButton;

        private void performPendingClick() {
            // Runs the button's OnClickListener, which for map rows is onDeleteClicked, and then
            // forgets the button.
            pendingDeleteButton.performClick();
            pendingDeleteButton = null;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { /* empty */ }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent event) {
            // Once this listener has intercepted, RecyclerView sends it the rest of the gesture.
            // The click fires on the first up event, and other actions are ignored.
            if (pendingDeleteButton != null) {
                final int actionMasked = event.getActionMasked();
                switch (actionMasked) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        performPendingClick();
                        break;
                }
            }
        }

        /**
         * Only returns true if the user pressed the delete button of one map item
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            final float x = e.getX();
            final float y = e.getY();

            // The event coordinates are relative to the RecyclerView.
            final View hitChild = rv.findChildViewUnder(x, y);

            if (hitChild == null) {
                return false;
            }

            final View deleteButton = hitChild.findViewById(R.id.deleteButton);

            // Rows without a view of this id are never intercepted.
            if (deleteButton == null) {
                return false;
            }

            // location of recyclerview on android screen
            int[] recyclerViewLoc = new int[2];
            // The button's own drawing rect is in local coordinates. Offsetting it by the
            // difference between the two screen positions moves it into RecyclerView coordinates,
            // matching x and y. For example, with the RecyclerView at (0,100) and a 120x80 button
            // at (840,260), the rect becomes (840,160)-(960,240), so a touch at (900,200) hits.
            rv.getLocationOnScreen(recyclerViewLoc);

            // drawing rectangle of delete button
            Rect drawingRect = new Rect();
            int[] boundingLoc = new int[2];
            deleteButton.getDrawingRect(drawingRect);
            deleteButton.getLocationOnScreen(boundingLoc);
            drawingRect.offset(boundingLoc[0]-recyclerViewLoc[0],boundingLoc[1]-recyclerViewLoc[1]);

            // The rect reflects where the button currently sits on screen, so only a touch on its
            // drawn area is claimed.
            if (drawingRect.contains((int) x, (int) y)) {
                pendingDeleteButton = deleteButton;
                return true;
            }

            return false;
        }
    }




}
