/*
 * Container that wires chart components together. On its first layout it walks all descendants,
 * registering data sources, grid views and axes, and calls init on every data source. It then
 * replays any data set before that point. After initialization it forwards data and point
 * selections to every data source, relays events to listeners, and passes the grid's visible
 * points to the axes. The X and Y configurations are the first registered sources implementing
 * PagedAxis or TickAxis.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.model.Skin;

public class ChartView extends RelativeLayout {

    private ArrayList<ChartGridView> gridViews;
    private ArrayList<ChartDataSource> componentList;
    private ArrayList<ChartAxis> axisList;
    private boolean initialized = false;
    private List<ChartPoint> pendingData;
	private ArrayList<ChartEventListener> eventListeners = new ArrayList<ChartEventListener>();

    public ChartView(final Context context) {
        this(context, null, 0);
    }

    public ChartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private void registerChildren(final View child) {
        // View groups are only traversed; their descendants get registered.
        if (ViewGroup.class.isInstance(child)) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                registerChildren(((ViewGroup) child).getChildAt(i));
            }
            return;
        }

        // A leaf can enter several lists; only data sources receive this view as their parent.
        if (ChartDataSource.class.isInstance(child)) {
            componentList.add((ChartDataSource) child);
            ((ChartDataSource) child).setParent(this);
        }

        if (ChartGridView.class.isInstance(child)) {
            gridViews.add((ChartGridView) child);
        }

        if (ChartAxis.class.isInstance(child)) {
            axisList.add((ChartAxis) child);
        }
    }

    /**
     * Only in the layout editor: outlines the view 1 px inside its bounds in the skin's base
     * colour.
     */
    static void drawEditModeBorder(final View view, final Canvas canvas) {
        if (view.isInEditMode()) {
            Paint borderPaint = new Paint();
            Skin skin = ServiceLocator.get(SkinHolder.class).getSkin();
            int color = skin.getBaseColor();
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            canvas.drawRect(0, 0, view.getWidth() - 1, view.getHeight() - 1, borderPaint);
        }
    }

    /**
     * Order matters: children are registered before init, because init looks up the axes in
     * componentList. initialized is set before replaying pendingData so that setData forwards it.
     */
    private void initChildren() {
        componentList = new ArrayList<ChartDataSource>();
        gridViews = new ArrayList<ChartGridView>();
        axisList = new ArrayList<ChartAxis>();

        registerChildren(this);

        for (final ChartDataSource component : componentList) {
            component.init();
        }

        initialized = true;
        setData(pendingData);
    }

    /**
     * Ignored before the first layout.
     */
    public void selectPoint(final ChartPoint point) {
        if (initialized) {
            for (final ChartDataSource component : componentList) {
                component.addPoint(point);
            }
        }
    }

    /**
     * Calls listeners synchronously in registration order with no filtering by source, so a
     * listener also receives events it dispatched itself; data may be null.
     */
    public void dispatchEvent(final ChartView source, final ChartEvent event, Bundle data) {
		for (final ChartEventListener listener: eventListeners) {
			listener.onChartEvent(source, event, data);
		}
	}
    
    /**
     * Schedules a redraw on the next animation frame for every data source that is a View.
     */
    void invalidateAll() {
		for (ChartDataSource component: componentList) {
			if (View.class.isInstance(component)) {
				ViewCompat.postInvalidateOnAnimation((View) component);
			}
		}
    }
    /**
     * Adding the same listener twice makes it receive each event twice.
     */
    public void addEventListener(final ChartEventListener listener) {
		eventListeners.add(listener);
	}

    /**
     * Valid only after initChildren; throws when no registered source implements PagedAxis.
     */
    PagedAxis getXConfiguration() {
        for (ChartDataSource component : componentList) {
            if (PagedAxis.class.isInstance(component)) {
                return (PagedAxis) component;
            }
        }

        throw new RuntimeException("Cannot find X configuration.");
    }

    /**
     * Same lookup for TickAxis, and throws when none is found.
     */
    TickAxis getYConfiguration() {
        for (ChartDataSource component : componentList) {
            if (TickAxis.class.isInstance(component)) {
                return (TickAxis) component;
            }
        }

        throw new RuntimeException("Cannot find X configuration.");
    }

    /**
     * Data sent before initialization is dropped, unlike with setData.
     */
    public void dispatchData(List<ChartPoint> data) {
        if (initialized) {
            for (final ChartDataSource component : componentList) {
                component.updateData(data);
            }
        }

    }
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
    	super.onLayout(changed, l, t, r, b);
    	
    	if(!initialized)
    		initChildren();
	}

    /**
     * Stored even before initialization, so initChildren can deliver the data later.
     */
    public void setData(final List<ChartPoint> points) {
        pendingData = points;


        if (initialized) {
            for (final ChartDataSource component : componentList) {
                component.setData(points);
            }
        }
    }

    /**
     * The same map instance is shared with every axis.
     */
    void setVisiblePoints(HashMap<Point, ChartPoint> visiblePoints) {
        for (ChartAxis axis : axisList) {
            axis.setVisiblePoints(visiblePoints);
        }
    }
}
