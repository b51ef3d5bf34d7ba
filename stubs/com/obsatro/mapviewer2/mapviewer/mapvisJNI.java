package com.obsatro.mapviewer2.mapviewer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * The binding's bridge to the native side, for the world coordinate structs only: each struct is kept in a
 * table under the handle that stands for its native pointer, as { x (longitude), y (latitude), valid }. A
 * checked result starts with the plain coordinates, so its upcast handle is the same handle.
 */
public class mapvisJNI
{
    /**
     * A SWIG-generated JNI class declares these bridge methods as native, with the structs held in
     * C memory; this stub keeps them as int arrays in this map instead, so a handle is only a key,
     * and since nextPointer only counts up, a deleted handle is never handed out again.
     */
    private static final Map<Long, int[]> structs = new ConcurrentHashMap<Long, int[]>();
    private static final AtomicLong nextPointer = new AtomicLong(1);

    private static long allocate(final int x, final int y, final boolean valid)
    {
        final long pointer = nextPointer.getAndIncrement();
        structs.put(pointer, new int[] { x, y, valid ? 1 : 0 });
        return pointer;
    }

    private static int[] struct(final long pointer)
    {
        final int[] struct = structs.get(pointer);
        if (struct == null)
        {
            throw new NullPointerException("Attempt to access a deleted native object");
        }
        return struct;
    }

    public static long new_TiMapViewer2WorldCoordinates()
    {
        return allocate(0, 0, true);
    }

    public static void delete_TiMapViewer2WorldCoordinates(final long pointer)
    {
        structs.remove(pointer);
    }

    public static int TiMapViewer2WorldCoordinates_longitudeMicroDegrees_get(final long pointer,
                                                                             final TiMapViewer2WorldCoordinates self)
    {
        return struct(pointer)[0];
    }

    public static void TiMapViewer2WorldCoordinates_longitudeMicroDegrees_set(final long pointer,
                                                                              final TiMapViewer2WorldCoordinates self,
                                                                              final int value)
    {
        struct(pointer)[0] = value;
    }

    public static int TiMapViewer2WorldCoordinates_latitudeMicroDegrees_get(final long pointer,
                                                                            final TiMapViewer2WorldCoordinates self)
    {
        return struct(pointer)[1];
    }

    public static void TiMapViewer2WorldCoordinates_latitudeMicroDegrees_set(final long pointer,
                                                                             final TiMapViewer2WorldCoordinates self,
                                                                             final int value)
    {
        struct(pointer)[1] = value;
    }

    public static long new_TiMapViewer2WorldCoordinatesCheckedResult(final boolean valid, final int x, final int y)
    {
        return allocate(x, y, valid);
    }

    public static long TiMapViewer2WorldCoordinatesCheckedResult_SWIGUpcast(final long pointer)
    {
        return pointer;
    }

    public static void delete_TiMapViewer2WorldCoordinatesCheckedResult(final long pointer)
    {
        structs.remove(pointer);
    }

    public static boolean TiMapViewer2WorldCoordinatesCheckedResult_valid_get(
        final long pointer, final TiMapViewer2WorldCoordinatesCheckedResult self)
    {
        return struct(pointer)[2] != 0;
    }

    public static void TiMapViewer2WorldCoordinatesCheckedResult_valid_set(
        final long pointer, final TiMapViewer2WorldCoordinatesCheckedResult self, final boolean value)
    {
        struct(pointer)[2] = value ? 1 : 0;
    }
}
