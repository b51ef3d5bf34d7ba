package com.obsatro.mapviewer2.mapviewer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * The camera of a map viewer: centre, scale, heading and surface size, and the conversions between surface,
 * viewport and world coordinates that follow from them (a flat projection, north up at heading 0). The scale
 * is in millionths of a degree per pixel, from {@link #GetMinScale()} (most detail) to {@link #GetMaxScale()};
 * the normalized scale runs from 0 (whole world) to 1 (most detail). Headings are in thousandths of a degree.
 * Camera observers hear the heading when it changes, and a newly registered one at the next frame. The stand-in
 * has no vehicle position and no location data, so following the vehicle, animation, the safe area and fitting
 * location handles change nothing but the heading of north-up behaviours.
 */
public class CMapViewer2ViewControl
{
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 100000f;
    private static final int FULL_CIRCLE = 360000;
    private static final int HEADING_STEP = 90000;
    private static final int NO_HEADING = -1;

    private final CMapViewer2 owner;
    private final List<IMapViewer2CameraObserver> cameraObservers = new CopyOnWriteArrayList<IMapViewer2CameraObserver>();
    private int width;
    private int height;
    private double centerLatitude;
    private double centerLongitude;
    private float normalizedScale = 0.5f;
    private int heading;
    private int reportedHeading = NO_HEADING;
    private double[] anchor;
    private double[] panStart;

    CMapViewer2ViewControl(final CMapViewer2 owner)
    {
        this.owner = owner;
    }

    public float GetMinScale()
    {
        return MIN_SCALE;
    }

    public float GetMaxScale()
    {
        return MAX_SCALE;
    }

    public synchronized float GetNormalizedScale()
    {
        return normalizedScale;
    }

    /**
     * Keeps the world point under the anchor (if one is set) in place, as a zoom about that point.
     */
    public synchronized void SetNormalizedScale(final float scale)
    {
        final double[] pivot = anchor != null ? anchor : new double[] { width / 2.0, height / 2.0 };
        final double[] before = toWorld(pivot[0], pivot[1]);
        normalizedScale = Math.max(0f, Math.min(1f, scale));
        moveWorldPointTo(before, pivot[0], pivot[1]);
    }

    public synchronized int GetHeading()
    {
        return heading;
    }

    public void SetHeading(final int newHeading)
    {
        synchronized (this)
        {
            heading = ((newHeading % FULL_CIRCLE) + FULL_CIRCLE) % FULL_CIRCLE;
        }
        reportHeading();
    }

    public void IncreaseHeading()
    {
        SetHeading(GetHeading() + HEADING_STEP);
    }

    public void SetCameraBehavior(final TiMapViewer2CameraBehavior behavior)
    {
        if (behavior == TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DNorthUpManualScale
            || behavior == TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DNorthUpShowRemainingRoute)
        {
            SetHeading(0);
        }
    }

    public void SetAnimationMode(final TiMapViewer2AnimationMode mode, final boolean persistent)
    {
    }

    public void SetSafeArea(final TiMapViewer2ViewportCoordinates topLeft, final TiMapViewer2ViewportCoordinates bottomRight)
    {
    }

    public void FitLocationHandles(final long[] locationHandles,
                                   final TiMapViewer2ViewportCoordinates topLeft,
                                   final TiMapViewer2ViewportCoordinates bottomRight)
    {
    }

    public void RegisterCameraObserver(final IMapViewer2CameraObserver observer)
    {
        cameraObservers.add(observer);
        synchronized (this)
        {
            reportedHeading = NO_HEADING;
        }
    }

    public void UnregisterCameraObserver(final IMapViewer2CameraObserver observer)
    {
        cameraObservers.remove(observer);
    }

    public synchronized TiMapViewer2ViewportCoordinatesCheckedResult GetViewportCoordinates(
        final TiMapViewer2SurfaceCoordinates surface)
    {
        final int x = surface.getSurfaceX();
        final int y = surface.getSurfaceY();
        final boolean valid = width > 0 && height > 0 && x >= 0 && x <= width && y >= 0 && y <= height;
        if (width <= 0 || height <= 0)
        {
            return new TiMapViewer2ViewportCoordinatesCheckedResult(false, 0, 0);
        }
        return new TiMapViewer2ViewportCoordinatesCheckedResult(valid, toViewport(x, width), toViewport(y, height));
    }

    public synchronized TiMapViewer2WorldCoordinates GetWorldCoordinates(final TiMapViewer2ViewportCoordinates viewport)
    {
        final double[] world = toWorld(toSurface(viewport.getViewportX(), width), toSurface(viewport.getViewportY(), height));
        return new TiMapViewer2WorldCoordinatesCheckedResult(width > 0 && height > 0, (int) Math.round(world[1]),
            (int) Math.round(world[0]));
    }

    public synchronized TiMapViewer2WorldCoordinates GetLookAtPointWorldCoords()
    {
        final TiMapViewer2WorldCoordinates coordinates = new TiMapViewer2WorldCoordinates();
        coordinates.setLatitudeMicroDegrees((int) Math.round(centerLatitude));
        coordinates.setLongitudeMicroDegrees((int) Math.round(centerLongitude));
        return coordinates;
    }

    public synchronized void SetWorldCoordsAtViewportCenter(final TiMapViewer2WorldCoordinates coordinates)
    {
        centerLatitude = coordinates.getLatitudeMicroDegrees();
        centerLongitude = coordinates.getLongitudeMicroDegrees();
    }

    public synchronized void SetAnchorPointViaViewport(final TiMapViewer2ViewportCoordinates position)
    {
        anchor = new double[] { toSurface(position.getViewportX(), width), toSurface(position.getViewportY(), height) };
    }

    public synchronized void StartPanning(final TiMapViewer2ViewportCoordinates coordinate)
    {
        panStart = toWorld(toSurface(coordinate.getViewportX(), width), toSurface(coordinate.getViewportY(), height));
    }

    /**
     * Moves the camera so that the world point grabbed by StartPanning lies under the given point.
     */
    public synchronized void PanTo(final TiMapViewer2ViewportCoordinates coordinate)
    {
        if (panStart != null)
        {
            moveWorldPointTo(panStart, toSurface(coordinate.getViewportX(), width),
                toSurface(coordinate.getViewportY(), height));
        }
    }

    public synchronized void StopPanning(final TiMapViewer2ViewportCoordinates coordinate)
    {
        PanTo(coordinate);
        panStart = null;
    }

    synchronized void setSurfaceSize(final int newWidth, final int newHeight)
    {
        width = newWidth;
        height = newHeight;
    }

    /**
     * Surface position of a world point (latitude, longitude), or null while the surface size is unknown.
     */
    synchronized double[] toSurface(final double latitude, final double longitude)
    {
        if (width <= 0 || height <= 0)
        {
            return null;
        }
        final double unit = unitsPerPixel();
        final double north = (latitude - centerLatitude) / unit;
        final double east = (longitude - centerLongitude) / unit;
        final double angle = Math.toRadians(heading / 1000.0);
        return new double[] { width / 2.0 + east * Math.cos(angle) - north * Math.sin(angle),
            height / 2.0 - (north * Math.cos(angle) + east * Math.sin(angle)) };
    }

    /**
     * Surface position of a viewport point.
     */
    synchronized double[] toSurface(final TiMapViewer2ViewportCoordinates viewport)
    {
        return new double[] { toSurface(viewport.getViewportX(), width), toSurface(viewport.getViewportY(), height) };
    }

    /**
     * Tells the camera observers the heading if they have not heard it yet.
     */
    void reportHeading()
    {
        final int current;
        synchronized (this)
        {
            if (heading == reportedHeading)
            {
                return;
            }
            current = heading;
            reportedHeading = heading;
        }
        for (final IMapViewer2CameraObserver observer : cameraObservers)
        {
            observer.OnMapViewer2HeadingChanged(owner, current);
        }
    }

    private double unitsPerPixel()
    {
        return MAX_SCALE * Math.pow(MIN_SCALE / MAX_SCALE, normalizedScale);
    }

    private static int toViewport(final int pixel, final int size)
    {
        return (int) Math.round((pixel - size / 2.0) / (size / 2.0) * Integer.MAX_VALUE);
    }

    private static double toSurface(final int viewport, final int size)
    {
        return size / 2.0 + viewport / (double) Integer.MAX_VALUE * (size / 2.0);
    }

    /**
     * World point (latitude, longitude) under a surface position.
     */
    private double[] toWorld(final double x, final double y)
    {
        final double unit = unitsPerPixel();
        final double right = x - width / 2.0;
        final double up = height / 2.0 - y;
        final double angle = Math.toRadians(heading / 1000.0);
        return new double[] { centerLatitude + (up * Math.cos(angle) - right * Math.sin(angle)) * unit,
            centerLongitude + (up * Math.sin(angle) + right * Math.cos(angle)) * unit };
    }

    private void moveWorldPointTo(final double[] world, final double x, final double y)
    {
        final double[] now = toWorld(x, y);
        centerLatitude += world[0] - now[0];
        centerLongitude += world[1] - now[1];
    }
}
