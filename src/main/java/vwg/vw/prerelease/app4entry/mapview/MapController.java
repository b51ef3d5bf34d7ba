/*
 * Creates, configures and tears down the map viewer inside a container view, and routes touch,
 * camera and command traffic to it. createMapViewer must run first, because almost every other
 * method dereferences mapViewer without a null check and only attachTouch and attachNavTouch guard
 * against it. When the bridge reports the map ready, the pan-zoom touch listener is installed and
 * a camera observer is registered; the observer then forwards heading changes to routeOptions and
 * calls listener.onMapReady on the first one. Commands are registered per CommandType through
 * initCommand and looked up by executeCommand; destroy clears them and releases the viewer.
 */
package vwg.vw.prerelease.app4entry.mapview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.obsatro.mapviewer2.MapViewer;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ColorScheme;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2VisualFeaturesConfiguration;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2CameraObserver;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ReachableRangeType;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2StockLayer;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

import vwg.vw.prerelease.app4entry.cache.LayerValueStore;
import vwg.vw.prerelease.app4entry.gesture.BaseGestureListener;
import vwg.vw.prerelease.app4entry.gesture.CameraListener;
import vwg.vw.prerelease.app4entry.gesture.MapGestureCallbacks;
import vwg.vw.prerelease.app4entry.gesture.PanZoomGestureListener;
import vwg.vw.prerelease.app4entry.gesture.RouteOptionsListener;
import vwg.vw.prerelease.app4entry.mapbridge.MapViewerBridge;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandRegistry;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;

/**
 * Contains all the important objects that configure the interaction to the
 * {@link com.obsatro.mapviewer2.MapViewer} object.
 */
public final class MapController {
	/**
	 * External listener; it is told when the map is released and, once, when the first heading
	 * change arrives.
	 */
	private CameraListener listener;
	private FrameLayout container;
	private Context context;
	/**
	 * Bridge built in initRouteListener around the internal camera listener; destroy disposes it
	 * and sets it to null.
	 */
	private MapViewerBridge routeEngine;
	private MapGestureCallbacks routeRequest;
	private RouteOptionsListener routeOptions;
	/**
	 * True only between registerCameraObserver and unregisterCameraObserver, so cleanup
	 * unregisters only a registered observer.
	 */
	private boolean cameraObserving = false;
	private IMapViewer2CameraObserver cameraObserver;
	/**
	 * Set only in the heading callback and never reset here, so listener.onMapReady is called at
	 * most once per controller.
	 */
	private boolean headingChanged;
	/**
	 * Maps each CommandType to the command given in initCommand; cleared in destroy.
	 */
	private CommandRegistry pluginRegistry;
	private ReferenceReflectionContext reflectionContext;
	private MapViewer mapViewer;

	public MapController(Context context, FrameLayout container, ReferenceReflectionContext reflectionContext) {
		this.context = context;
		this.container = container;
		pluginRegistry = new CommandRegistry();
		this.reflectionContext = reflectionContext;
	}

	/**
	 * Builds a file URI for the density-specific 2D cursor image, e.g. for mdpi:
	 * <basedir>/carsor/2d/mdpi/context_navi_lb_carsor.png.
	 */
	private void setCursor2D(File basedirfile) {
		String density = getDensityFolder(context);
		String fullsymbolpath = Uri
				.fromFile(new File(basedirfile + "/carsor/2d/" + density + "/context_navi_lb_carsor.png"))
				.toString();
		mapViewer.getInterface().GetVisualFeaturesConfiguration().SetCurrentPositionSymbol2D(fullsymbolpath);
	}

	private void setCursor3D(File basedirfile) {
		String fullsymbolpath = Uri.fromFile(new File(basedirfile + "/carsor/3d/carsor_3d.m3d")).toString();
		mapViewer.getInterface().GetVisualFeaturesConfiguration().SetCurrentPositionSymbol3D(fullsymbolpath);
	}

	/**
	 * Must run before the viewer is created, since createMapViewer calls it first and destroy
	 * disposes the bridge it makes.
	 */
	private void initRouteListener() {
		CameraListener camListener = new CameraListener() {
			@Override
			public void onMapReady() {
				// On ready, installs the pan-zoom touch listener, sets the normalized scale to .74
				// and re-registers the camera observer so at most one is attached.
				mapViewer.setOnTouchListener(createDefaultTouch(routeRequest));
				mapViewer.getInterface().GetViewControl().SetNormalizedScale(.74f);
				refreshCameraObserver();
			}

			@Override
			public void onMapReleased() {
				// Drops the touch listener so gestures on a released map do nothing.
				mapViewer.setOnTouchListener(null);
				if (listener != null) {
					listener.onMapReleased();
				}
			}
		};
		// new Handler() binds to the calling thread's Looper, so the bridge's callbacks are
		// delivered on the thread that called createMapViewer, which must have a Looper.
		routeEngine = new MapViewerBridge(camListener, AndroidSchedulers.from(new Handler().getLooper()));
	}
	
	/** Convert an ARGB color to the ABGR layout used by the color scheme **/
	private int toArgbColor(int color) {
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		// Swaps red and blue: for 0xFF112233, a=FF, r=11, g=22, b=33 gives 0xFF000000 | 0x11 |
		// 0x2200 | 0x330000 = 0xFF332211.
		return a << 24 | r | (g << 8) | (b << 16);
	}
	
	/**
	 * Gesture bounds are read from the view's position and size now, so they only follow a resize
	 * when the listener is rebuilt by onMapReady or attachTouch.
	 */
	private PanZoomGestureListener createDefaultTouch(MapGestureCallbacks request) {
		PointF topLeft = new PointF(mapViewer.getLeft(), mapViewer.getTop());
		PointF bottomRight = new PointF(topLeft.x + mapViewer.getWidth(), topLeft.y + mapViewer.getHeight());
		CMapViewer2ViewControl viewControl = mapViewer.getInterface().GetViewControl();
		return new PanZoomGestureListener(context, request, viewControl, topLeft, bottomRight);
	}
	
	private BaseGestureListener createNavTouch(MapGestureCallbacks request) {
		return new BaseGestureListener(context, request);
	}

	/**
	 * Picks the cursor asset folder from densityDpi; DENSITY_MEDIUM (160) gives "mdpi", and any
	 * value not listed, such as 420, falls to "xhdpi".
	 */
	private String getDensityFolder(Context activity) {
		switch (activity.getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return "ldpi";
		case DisplayMetrics.DENSITY_MEDIUM:
			return "mdpi";
		case DisplayMetrics.DENSITY_HIGH:
			return "hdpi";
		// The default label shares this return, so unknown densities use the xhdpi folder.
		case DisplayMetrics.DENSITY_XHIGH:
		default:
			return "xhdpi";
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_XXXHIGH:
			return "xxhdpi";
		}
	}

	private void registerCameraObserver() {
		/** create observer **/
		cameraObserver = new IMapViewer2CameraObserver() {

			/**
			 * Forwards heading changes and reports the first one to the listener.
			 *
			 * @param view
			 * @param heading
			 */
			@Override
			public void OnMapViewer2HeadingChanged(CMapViewer2 view, int heading) {
				super.OnMapViewer2HeadingChanged(view, heading);

				// With no options listener set, heading changes are dropped and
				// listener.onMapReady is not reached.
				if (routeOptions == null) {
					return;
				}
				routeOptions.onHeadingChanged(heading);
				
				if (listener != null && !headingChanged) {
					headingChanged = true;
					listener.onMapReady();
				}
			}
		};
		
		/** perform registration **/
		mapViewer.getInterface().GetViewControl().RegisterCameraObserver(cameraObserver);
		cameraObserving = true;
	}

	/**
	 * Unregisters any current observer before registering a new one, so repeated ready events do
	 * not stack observers.
	 */
	private void refreshCameraObserver() {
		if (cameraObserving && cameraObserver != null) {
			unregisterCameraObserver();
		}
		registerCameraObserver();
	}
	
	public void setListener(CameraListener aListener) {
		listener = aListener;
	}
	
	public void setRequest(MapGestureCallbacks aRequest) {
		routeRequest = aRequest;
	}

	public void setOptions(RouteOptionsListener aOptions) {
		routeOptions = aOptions;
	}

	public void setReachableRangeVisible(boolean visible) {
		mapViewer.getInterface().GetLayers()
				.SetLayerVisibility(TiMapViewer2StockLayer.EiMapViewer2LayerReachableRange.swigValue(), visible);
	}

	/**
	 * Both colors are converted to the ABGR layout; the underlay and driven-part colors are both
	 * taken from the instruction color.
	 */
	public void setRouteColors(int aTubeBaseColor, int aInstructionBaseColor) {
		// setting color as requested (in ARGB args required)
		int iTubeBaseColor = toArgbColor(aTubeBaseColor);
		int iTubeUnderlayBaseColor = toArgbColor(aInstructionBaseColor);
		int iInstructionBaseColor = toArgbColor(aInstructionBaseColor);

		String s = String.format("aTubeBaseColor = 0x%06X, aTubeUnderlayBaseColor = 0x%06X, aInstructionBaseColor = 0x%06X, aHighlightedInstructionBaseColor = 0x%3$06X", iTubeBaseColor, iTubeUnderlayBaseColor, iInstructionBaseColor);
		CMapViewer2ColorScheme colors = mapViewer.getInterface().GetColorScheme();
		colors.SetColorForItem("RouteTube",  iTubeBaseColor);
		colors.SetColorForItem("RouteUnderlay",  iTubeUnderlayBaseColor);
		colors.SetColorForItem("RouteDrivenPart",  iTubeUnderlayBaseColor);
		colors.SetColorForItem("InstructionArrowSides",  iInstructionBaseColor);
	}

	public void setRouteVisible(long handle, boolean visible) {
		CMapViewer2VisualFeaturesConfiguration visualFeaturesConfig = mapViewer.getInterface()
				.GetVisualFeaturesConfiguration();
		visualFeaturesConfig.SetRouteVisibility(handle, visible);

	}

	public void setTrafficVisible(boolean arg) {
		mapViewer.getInterface().GetLayers()
				.SetLayerVisibility(TiMapViewer2StockLayer.EiMapViewer2LayerTraffic.swigValue(), arg);
	}

	/**
	 * true shows only the on-route range; false shows both smooth polygons; the circle type is
	 * switched off in both cases.
	 */
	public void setReachableRangeOptions(boolean setOnRoute) {
		CMapViewer2VisualFeaturesConfiguration visualFeaturesConfig = mapViewer.getInterface()
				.GetVisualFeaturesConfiguration();
		visualFeaturesConfig.SetReachableRangeVisualization(
				TiMapViewer2ReachableRangeType.EiMapViewer2ReachableRangeSmoothPolygon, !setOnRoute);
		visualFeaturesConfig.SetReachableRangeVisualization(
				TiMapViewer2ReachableRangeType.EiMapViewer2ReachableRangeSafeReturnSmoothPolygon, !setOnRoute);
		visualFeaturesConfig.SetReachableRangeVisualization(TiMapViewer2ReachableRangeType.EiMapViewer2ReachableRangeOnRoute,
				setOnRoute);
		visualFeaturesConfig.SetReachableRangeVisualization(TiMapViewer2ReachableRangeType.EiMapViewer2ReachableRangeCircle,
				false);
	}

// cleanup	
	
	protected void unregisterCameraObserver() {
		// Clears the observer and flag so refreshCameraObserver and destroy will not unregister it
		// twice.
		CMapViewer2ViewControl viewControl = mapViewer.getInterface().GetViewControl();
		viewControl.UnregisterCameraObserver(cameraObserver);
		cameraObserver = null;
		cameraObserving  = false;
	}
	
	/**
	 * Stores the callbacks even when no viewer exists yet, so onMapReady later installs the
	 * pan-zoom listener with them.
	 */
	public void attachNavTouch(MapGestureCallbacks aRequest) {
		setRequest(aRequest);
		if (mapViewer != null) {
			mapViewer.setOnTouchListener(createNavTouch(routeRequest));
		}
	}
		
	public void attachTouch(MapGestureCallbacks aRequest) {
		setRequest(aRequest);
		if (mapViewer != null) {
			mapViewer.setOnTouchListener(createDefaultTouch(routeRequest));
		}
	}
	
	/**
	 * Throws IllegalArgumentException when no command is registered for the type.
	 */
	public <T> T executeCommand(CommandType type, CommandParams params) {
		Command<CommandParams, ?> result = pluginRegistry.find(type);
		if (result == null) {
			String s = "Cannot find plugin for command: '" + type + "'";
			throw new IllegalArgumentException("Cannot find plugin for command: '" + type + "'");
		} else {
			// Unchecked cast: a caller expecting the wrong type gets a ClassCastException where it
			// assigns the result.
			return (T) result.execute(type, params);
		}
	}
	
	public void executeCommandNoResult(CommandType type) {
		// Passes null params, so only commands that accept null parameters can be run this way.
		executeCommand(type, null);
	}
	
	public MapViewer getMapViewer() {
		return mapViewer;
	}
	
	public ReferenceReflectionContext getReflectionContext() {
		return reflectionContext;
	}
	
	/**
	 * Order matters: the bridge is created first, the viewer is added to the container and
	 * activated, then the cursors are set, which needs mapViewer to exist.
	 */
	public void createMapViewer() {
		initRouteListener();
		File basedirfile = new File(context.getFilesDir(), "ttndata/files/SceneRenderer");
		File basedir = basedirfile;
		String basedirstring = basedirfile.getPath();
		// Scene renderer data is read from files/ttndata/files/SceneRenderer in the app's internal
		// storage.
		mapViewer = new MapViewer(context, null, basedirstring);
		container.addView(mapViewer);
		
		mapViewer.getInterface().SetActive(true);

		setCursor2D(basedir);
		setCursor3D(basedir);

	}
	
	public void pause() {
		mapViewer.onPause();
	}

	public void resume() {
		mapViewer.onResume();
	}

	/**
	 * Custom layers are released and the observer is unregistered while the interface is still
	 * live, before delete() frees it and the bridge is disposed.
	 */
	public void destroy() {
		pluginRegistry.clear();
		releaseCustomLayers();
		container.removeAllViews();
		mapViewer.getInterface().SetActive(false);
		if (cameraObserving) {
			unregisterCameraObserver();
		}
		mapViewer.getInterface().delete();
		routeEngine.dispose();
		routeEngine = null;
	}

	/**
	 * Needs createMapViewer to have run, since the command receives the viewer's interface.
	 */
	public void initCommand(CommandType type, Command<?, ?> command) {
		command.setMapViewer(getMapViewer().getInterface());
		command.setReflectionContext(reflectionContext);
		pluginRegistry.register(type, (Command<CommandParams, ?>) command);
	}

	/**
	 * Releases the viewer's custom layers and also clears the shared LayerValueStore singleton.
	 */
	void releaseCustomLayers() {
		mapViewer.getInterface().GetLayers().ReleaseAllCustomLayers();
		LayerValueStore.getInstance().clearAll();
	}

}
