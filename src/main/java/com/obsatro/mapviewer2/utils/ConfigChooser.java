/*
 * Implements GLSurfaceView's EGL config chooser. The constructor turns a format code, depth and
 * multisample flag into exact channel, depth and sample sizes. chooseConfig asks EGL for configs
 * meeting those minimums, retries without multisampling if none are found, and then prefers a
 * config whose colour sizes match exactly. Every attribute query writes into one shared
 * single-slot buffer held by the instance.
 */
package com.obsatro.mapviewer2.utils;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ConfigChooser
    implements GLSurfaceView.EGLConfigChooser
{
    public static final int GLES_V1 = 1;
    public static final int GLES_V2 = 2;
    /**
     * The constructor only checks for FORMAT_RGB565; any other value, FORMAT_RGBA8888 included,
     * gets 8 bits per channel.
     */
    public static final int FORMAT_RGB565 = 1;
    public static final int FORMAT_RGBA8888 = 2;

    private int redSize;
    private int greenSize;
    private int blueSize;
    private int alphaSize;
    private int depthSize;
    private int glesVersion;
    private int sampleBuffers;
    private int samples;

    /**
     * This one-element out buffer is reused by every getConfigAttrib call on this instance.
     */
    private int[] attribValue = new int[1];

    /**
     * Create a new ConfigChooser.
     */
    public ConfigChooser(
        final int glesVersion,
        final int format,
        final int depth,
        final boolean multisample)
    {
        // RGB565 asks for 5, 6 and 5 bits and no alpha channel.
        if (format == FORMAT_RGB565)
        {
            this.redSize = 5;
            this.greenSize = 6;
            this.blueSize = 5;
            this.alphaSize = 0;
        }
        else
        {
            this.redSize = 8;
            this.greenSize = 8;
            this.blueSize = 8;
            this.alphaSize = 8;
        }

        this.glesVersion = glesVersion;
        this.depthSize = depth;

        // Multisampling requests one sample buffer with 4 samples. Otherwise both are 0, so EGL
        // does not require multisampling.
        if (multisample)
        {
            this.sampleBuffers = 1;
            this.samples = 4;
        }
        else
        {
            this.sampleBuffers = 0;
            this.samples = 0;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.opengl.GLSurfaceView.EGLConfigChooser#chooseConfig(javax.microedition
     * .khronos.egl.EGL10, javax.microedition.khronos.egl.EGLDisplay)
     */
    @Override
    public EGLConfig chooseConfig(
        final EGL10 egl,
        final EGLDisplay disp)
    {
        // These are the EGL renderable-type bit values, declared here so they can go into the spec
        // array.
        final int EGL_OPENGL_ES_BIT = 1;
        final int EGL_OPENGL_ES2_BIT = 4;
        int[] configSpec = null;

        // Any version other than GLES_V1 asks for the ES2 bit, so a glesVersion of 3 still
        // requests ES2.
        int renderBit = EGL_OPENGL_ES2_BIT;
        if (glesVersion == GLES_V1)
        {
            renderBit = EGL_OPENGL_ES_BIT;
        }

        // Select a configuration with a DEPTH_SIZE of depthSize
        configSpec =
            new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE,
                greenSize, EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE,
                alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_SAMPLE_BUFFERS, sampleBuffers, EGL10.EGL_SAMPLES,
                samples, EGL10.EGL_RENDERABLE_TYPE, renderBit, EGL10.EGL_NONE };

        // Get the number of configurations with given specification
        int[] num_config = new int[1];
        // A null config array with size 0 makes EGL only report the match count. The return value
        // is ignored, so a failed call leaves num_config[0] at 0 and leads to the exception below.
        egl.eglChooseConfig(disp, configSpec, null, 0, num_config);

        int numConfigs = num_config[0];
        // The retry happens only when multisampling was requested. The fallback spec drops both
        // sample attributes, so EGL's defaults apply to them.
        if ((numConfigs <= 0) && (sampleBuffers > 0))
        {
            // try to get a non-multisample configuration instead
            configSpec =
                new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE,
                    greenSize, EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE,
                    alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize,
                    EGL10.EGL_RENDERABLE_TYPE, renderBit, EGL10.EGL_NONE };

            // Get the number of configurations with given specification
            egl.eglChooseConfig(disp, configSpec, null, 0, num_config);
            numConfigs = num_config[0];
        }

        // Having no match at all is an exception, unlike the null returned when the second query
        // fails.
        if (numConfigs <= 0)
        {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        // Allocate then read the array of configurations
        final EGLConfig[] configs = new EGLConfig[numConfigs];
        // This repeats the query with the same spec that produced numConfigs, which is the
        // fallback spec if the retry ran, and fills at most numConfigs entries.
        final boolean status =
            egl.eglChooseConfig(disp, configSpec, configs, numConfigs,
                num_config);
        if (status)
        {
            // eglChooseConfig treats colour sizes as minimums, so configs with larger channels may
            // be returned; this prefers one whose sizes are exact, else takes the first.
            EGLConfig bestConfiguration = chooseConfig(egl, disp, configs);
            if (bestConfiguration == null)
            {
                // With no exact colour match, EGL's first result is used, even if its channels are
                // wider than requested.
                bestConfiguration = configs[0];
            }
            logConfigAttribs(egl, disp, bestConfiguration);
            return bestConfiguration;
        }
        else
        {
            return null;
        }
    }

    /**
     * Only the red, green, blue and alpha sizes are compared; depth and samples are not. An
     * attribute that cannot be read counts as 0, so with RGB565 an unreadable alpha still matches
     * the required 0. Example: for a 5/6/5/0 request with configs listed as 8/8/8/8 then 5/6/5/0,
     * the second one is returned. Returns null when nothing matches exactly.
     */
    public EGLConfig chooseConfig(
        final EGL10 egl,
        final EGLDisplay disp,
        final EGLConfig[] configs)
    {
        for (final EGLConfig config : configs)
        {
            final int r = this.getConfigAttrib(egl, disp, config,
                EGL10.EGL_RED_SIZE, 0);
            final int g = this.getConfigAttrib(egl, disp, config,
                EGL10.EGL_GREEN_SIZE, 0);
            final int b = this.getConfigAttrib(egl, disp, config,
                EGL10.EGL_BLUE_SIZE, 0);
            final int a = this.getConfigAttrib(egl, disp, config,
                EGL10.EGL_ALPHA_SIZE, 0);
            if ((r == redSize) && (g == greenSize) && (b == blueSize)
                && (a == alphaSize))
            {
                return config;
            }
        }
        return null;
    }

    private int getConfigAttrib(
        final EGL10 egl,
        final EGLDisplay display,
        final EGLConfig config,
        final int attribute,
        final int defaultValue)
    {
        // On failure the default is returned, and whatever an earlier call left in attribValue is
        // ignored.
        if (egl.eglGetConfigAttrib(display, config, attribute, attribValue))
        {
            return attribValue[0];
        }

        return defaultValue;
    }

    private void logConfigAttribs(
        final EGL10 egl,
        final EGLDisplay display,
        final EGLConfig config)
    {
        // attributes not declared in EGL10 are given by their raw values
        final int[] attribs = { EGL10.EGL_BUFFER_SIZE,
            EGL10.EGL_ALPHA_SIZE,
            EGL10.EGL_BLUE_SIZE,
            EGL10.EGL_GREEN_SIZE,
            EGL10.EGL_RED_SIZE,
            EGL10.EGL_DEPTH_SIZE,
            EGL10.EGL_STENCIL_SIZE,
            EGL10.EGL_CONFIG_CAVEAT,
            EGL10.EGL_CONFIG_ID,
            EGL10.EGL_LEVEL,
            EGL10.EGL_MAX_PBUFFER_HEIGHT,
            EGL10.EGL_MAX_PBUFFER_PIXELS,
            EGL10.EGL_MAX_PBUFFER_WIDTH,
            EGL10.EGL_NATIVE_RENDERABLE,
            EGL10.EGL_NATIVE_VISUAL_ID,
            EGL10.EGL_NATIVE_VISUAL_TYPE,
            12336, // EGL_PRESERVED_RESOURCES
            EGL10.EGL_SAMPLES,
            EGL10.EGL_SAMPLE_BUFFERS,
            EGL10.EGL_SURFACE_TYPE,
            EGL10.EGL_TRANSPARENT_TYPE,
            EGL10.EGL_TRANSPARENT_RED_VALUE,
            EGL10.EGL_TRANSPARENT_GREEN_VALUE,
            EGL10.EGL_TRANSPARENT_BLUE_VALUE,
            12345, // EGL_BIND_TO_TEXTURE_RGB
            12346, // EGL_BIND_TO_TEXTURE_RGBA
            12347, // EGL_MIN_SWAP_INTERVAL
            12348, // EGL_MAX_SWAP_INTERVAL
            EGL10.EGL_LUMINANCE_SIZE,
            EGL10.EGL_ALPHA_MASK_SIZE,
            EGL10.EGL_COLOR_BUFFER_TYPE,
            EGL10.EGL_RENDERABLE_TYPE,
            12354 // EGL_CONFORMANT
        };

        final String[] attribNames = { "EGL_BUFFER_SIZE",
            "EGL_ALPHA_SIZE",
            "EGL_BLUE_SIZE",
            "EGL_GREEN_SIZE",
            "EGL_RED_SIZE",
            "EGL_DEPTH_SIZE",
            "EGL_STENCIL_SIZE",
            "EGL_CONFIG_CAVEAT",
            "EGL_CONFIG_ID",
            "EGL_LEVEL",
            "EGL_MAX_PBUFFER_HEIGHT",
            "EGL_MAX_PBUFFER_PIXELS",
            "EGL_MAX_PBUFFER_WIDTH",
            "EGL_NATIVE_RENDERABLE",
            "EGL_NATIVE_VISUAL_ID",
            "EGL_NATIVE_VISUAL_TYPE",
            "EGL_PRESERVED_RESOURCES",
            "EGL_SAMPLES",
            "EGL_SAMPLE_BUFFERS",
            "EGL_SURFACE_TYPE",
            "EGL_TRANSPARENT_TYPE",
            "EGL_TRANSPARENT_RED_VALUE",
            "EGL_TRANSPARENT_GREEN_VALUE",
            "EGL_TRANSPARENT_BLUE_VALUE",
            "EGL_BIND_TO_TEXTURE_RGB",
            "EGL_BIND_TO_TEXTURE_RGBA",
            "EGL_MIN_SWAP_INTERVAL",
            "EGL_MAX_SWAP_INTERVAL",
            "EGL_LUMINANCE_SIZE",
            "EGL_ALPHA_MASK_SIZE",
            "EGL_COLOR_BUFFER_TYPE",
            "EGL_RENDERABLE_TYPE",
            "EGL_CONFORMANT"
        };

        final int[] value = new int[1];
        for (int i = 0; i < attribs.length; ++i)
        {
            final int attrib = attribs[i];
            final String name = attribNames[i];
            // A failed read is reported with the code from eglGetError instead of a value.
            if (egl.eglGetConfigAttrib(display, config, attrib, value))
            {
                String.format("  %s: %d\n", name, value[0]);
            }
            else
            {
                String.format("  %s: error %d\n", name, egl.eglGetError());
            }
        }
    }

}
