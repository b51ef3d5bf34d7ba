/*
 * Sets or resets the map viewer's safe area from a rectangle given in surface pixel coordinates.
 * execute routes SET_SAFE_AREA to setSafeArea and RESET_SAFE_AREA to resetSafeArea. setSafeArea
 * converts both corners through toViewport and applies them only when the view control reports
 * both conversions valid. Results come back synchronously as a SafeAreaResult success flag.
 */
package vwg.vw.prerelease.app4entry.command.map;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SurfaceCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinatesCheckedResult;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;

public class SafeAreaController extends Command<SafeAreaController.SafeAreaParams, SafeAreaController.SafeAreaResult> {

    private static final TiMapViewer2ViewportCoordinates MIN_VIEWPORT;
    private static final TiMapViewer2ViewportCoordinates MAX_VIEWPORT;

    static {
        // The corners span the int range symmetrically: negating Integer.MIN_VALUE + 1 gives
        // exactly Integer.MAX_VALUE, whereas negating Integer.MIN_VALUE overflows back to itself.
        MIN_VIEWPORT = new TiMapViewer2ViewportCoordinates(Integer.MIN_VALUE + 1, Integer.MIN_VALUE + 1);
        MAX_VIEWPORT = new TiMapViewer2ViewportCoordinates(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Wraps the pixel pair in surface coordinates and lets the view control map them; the checked
     * result carries both the viewport position and a validity flag.
     */
    static TiMapViewer2ViewportCoordinatesCheckedResult toViewport(CMapViewer2ViewControl viewControl, int x, int y) {
        TiMapViewer2SurfaceCoordinates surfaceCoords = new TiMapViewer2SurfaceCoordinates(x, y);
        return viewControl.GetViewportCoordinates(surfaceCoords);
    }

    private SafeAreaController.SafeAreaResult resetSafeArea() {
        CMapViewer2ViewControl viewControl = getMapViewer().GetViewControl();
        // Applies the fixed widest corner pair, so a reset needs no input and always reports
        // success.
        viewControl.SetSafeArea(MIN_VIEWPORT, MAX_VIEWPORT);
        return new SafeAreaController.SafeAreaResult(true);
    }

    private SafeAreaController.SafeAreaResult setSafeArea(SafeAreaController.SafeAreaParams params) {
        String message = "Creating unsafe area for params: " + params;
        CMapViewer2ViewControl viewControl = getMapViewer().GetViewControl();
        TiMapViewer2ViewportCoordinatesCheckedResult viewportA = toViewport(viewControl,
                params.leftTopX, params.leftTopY);
        TiMapViewer2ViewportCoordinatesCheckedResult viewportB = toViewport(viewControl,
                params.rightBottomX, params.rightBottomY);

        String.format("First corner: (%d, %d)", viewportA.getViewportX(), viewportA.getViewportY());
        String.format("Second corner: (%d, %d)", viewportB.getViewportX(), viewportB.getViewportY());

        boolean leftTopValid = viewportA.getValid();
        boolean rightBottomValid = viewportB.getValid();

        // If either corner falls outside what the view control can map, the safe area is left
        // untouched and false is returned; for example, a valid top-left with an invalid
        // bottom-right still fails.
        if (!leftTopValid || !rightBottomValid) {
            return new SafeAreaController.SafeAreaResult(false);
        }
        viewControl.SetSafeArea(viewportA, viewportB);
        return new SafeAreaController.SafeAreaResult(true);
    }

    private boolean needsValidation(CommandType commandType) {
        return commandType != CommandType.SET_SAFE_AREA
                && commandType != CommandType.RESET_SAFE_AREA;
    }

    @Override
    public SafeAreaController.SafeAreaResult execute(CommandType commandType, SafeAreaController.SafeAreaParams params) {
        // Any type other than the two safe-area types reaches unsupported here; if that call
        // returns, the checks below match nothing and the final fallback returns a false result.
        if (needsValidation(commandType)) {
            unsupported(commandType);
        }
        if (commandType == CommandType.RESET_SAFE_AREA) {
            return resetSafeArea();
        }
        if (commandType == CommandType.SET_SAFE_AREA) {
            return setSafeArea(params);
        }
        unsupported(commandType);
        return new SafeAreaController.SafeAreaResult(false);
    }

    public static final class SafeAreaResult implements CommandResult {
        /**
         * Package-private, so only code in this package sets it; callers read it through
         * isSuccess.
         */
        boolean success;
        SafeAreaResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Corner pixels are stored exactly as given and converted in that form, whichever way round
     * the two corners come.
     */
    public static final class SafeAreaParams implements CommandParams {
        private int leftTopX;
        private int leftTopY;
        private int rightBottomX;
        private int rightBottomY;

        public SafeAreaParams(int leftTopX, int leftTopY, int rightBottomX, int rightBottomY) {
            this.leftTopX = leftTopX;
            this.leftTopY = leftTopY;
            this.rightBottomX = rightBottomX;
            this.rightBottomY = rightBottomY;
        }

        @Override
        public String toString() {
            // Renders all four corner values, as used in the message string built in setSafeArea.
            return "SafeAreaParams{" +
                    "leftTopX=" + leftTopX +
                    ", leftTopY=" + leftTopY +
                    ", rightBottomX=" + rightBottomX +
                    ", rightBottomY=" + rightBottomY +
                    '}';
        }
    }

}
