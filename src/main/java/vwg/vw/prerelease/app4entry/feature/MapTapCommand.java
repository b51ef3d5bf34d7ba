/*
 * Turns a tap point into a selection of at most one map element and reports what was picked to the
 * TapListener carried in the TapParams. execute accepts only SELECT_ELEMENT and passes the params
 * to handleTap, which converts the point to viewport coordinates and starts the selection with a
 * SelectionCallback wrapping that listener. The callback sends custom elements with a positive
 * handle straight to the listener. For elements with a nonzero location handle, it clones the
 * handle through the reflection context's task set. execute itself always returns
 * CommandResult.EMPTY, so results reach the listener only through the callback.
 */
package vwg.vw.prerelease.app4entry.feature;

import android.graphics.PointF;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2SelectionCallback;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SelectableElementType;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SelectedElement;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;
import vwg.vw.prerelease.app4entry.geometry.GeometryUtils;

public class MapTapCommand extends Command<MapTapCommand.TapParams, CommandResult> {

  private static final String TAG = "j";

  private void handleTap(TapParams params) {
    // The point is mapped through the viewer's view control into the viewport space that
    // SelectElementsViaViewport takes.
    TiMapViewer2ViewportCoordinates viewportCoordinates = GeometryUtils.toViewportCoordinates(
        params.point, mapViewer.GetViewControl());
    String.format("map tapped touch: %s  coords: (%d , %d)",
        params.point,
        viewportCoordinates.getViewportX(),
        viewportCoordinates.getViewportY());
    // An empty type array is passed as the filter; element types are checked afterwards in
    // SelectionCallback.isSelectable.
    TiMapViewer2SelectableElementType arrayElementSelector[] = {};
    // A new adapter is made per tap, so each selection reports to the listener of the tap that
    // started it.
    final SelectionCallback callbackAdapter = new SelectionCallback(params.listener);
    String log = "--> getInterface().SelectElementsViaViewport(viewportCoordinates=" + viewportCoordinates
        + ", typeArray=" + arrayElementSelector
        + ", maxResults=1, mapViewer2SelectionCallback=" + callbackAdapter + ")";
    mapViewer.SelectElementsViaViewport(
        viewportCoordinates,
        arrayElementSelector,
        /* maximum number of elements to be selected */ 1,
        callbackAdapter);
  }

  @Override
  public CommandResult execute(CommandType commandType, TapParams params) {
    // Command types other than SELECT_ELEMENT go to unsupported before any selection is started.
    if (commandType != CommandType.SELECT_ELEMENT) unsupported(commandType);
    handleTap(params);
    return CommandResult.EMPTY;
  }

  /**
   * Returns true after reporting a custom element, returns !aLastElement after starting a clone,
   * and returns false in every other case.
   */
  private class SelectionCallback extends IMapViewer2SelectionCallback {
    private final TapListener listener;

    public SelectionCallback(TapListener listener) {
      this.listener = listener;
    }

    @Override
    public boolean OnMapViewer2ElementSelected(CMapViewer2 aMapViewer, boolean aLastElement, TiMapViewer2SelectedElement aElement) {
      String log = "<-- OnMapViewer2ElementSelected(CMapViewer2 aMapViewer=" + aMapViewer
          + ", boolean aLastElement=" + aLastElement
          + ", TiMapViewer2SelectedElement aElement=" + aElement + ")";

      // Null elements and types other than POI or custom element fall through to return false.
      if (aElement != null && isSelectable(aElement)) {
        long locationHandler = aElement.getLocationHandle();
        long customElementHandle = aElement.getCustomElementHandle();

        // The custom handle is checked first, so an element with both handles is reported as
        // custom and its location handle is never cloned.
        if (customElementHandle > 0) {
          listener.onCustomElementSelected(customElementHandle);
          return true;
        }

        // A zero location handle leaves nothing to clone, so the callback returns false without
        // calling the listener.
        if (locationHandler == 0)
          return false;

        final TaskSet taskSet = getReflectionContext().getReflectionInteraction().getTaskSet();
        // All three outcomes release the original handle, so it is released once however the clone
        // ends; only success forwards the new handle, which is not released here.
        taskSet.cloneLocationHandle(locationHandler, new LocationHandleListener() {
          @Override
          public void onLocationHandle(long handle) {
            taskSet.releaseLocationHandle(locationHandler);
            listener.onLocationHandleCloned(handle);
          }

          @Override
          public void onNoLocationHandle() {
            taskSet.releaseLocationHandle(locationHandler);
          }

          @Override
          public void onFail(String reason) {
            taskSet.releaseLocationHandle(locationHandler);
          }
        });

        return !aLastElement;
      }

      return false;
    }

    /**
     * Exactly two element types pass: POI and custom element.
     */
    public boolean isSelectable(TiMapViewer2SelectedElement element) {
      TiMapViewer2SelectableElementType type = element.getElementType();
      if (type.equals(TiMapViewer2SelectableElementType.EiMapViewer2SelectablePoi)) {
        return true;
      } else if (type.equals(TiMapViewer2SelectableElementType.EiMapViewer2SelectableCustomElement)) {
        return true;
      }
      return false;
    }
  }

  /**
   * Bundles the tap point and its listener; MapTapCommand reads both private fields directly.
   */
  public static class TapParams implements CommandParams {

    private final TapListener listener;
    private final PointF point;

    public TapParams(PointF point, TapListener listener) {
      this.point = point;
      this.listener = listener;
    }
  }

  /**
   * Receives either a cloned location handle for a POI-style selection or the handle of a selected
   * custom element.
   */
  public interface TapListener {

    void onLocationHandleCloned(long clonedHandle);

    void onCustomElementSelected(long elementHandle);
  }

}
