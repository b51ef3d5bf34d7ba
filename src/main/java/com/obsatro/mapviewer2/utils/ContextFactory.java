/*
 * GLSurfaceView calls createContext when it needs a rendering context and destroyContext when it
 * gives one up. The only choice made here is the client version, for example 2 for OpenGL ES 2.0.
 */
package com.obsatro.mapviewer2.utils;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates EGL contexts for the OpenGL ES client version given at construction.
 */
public class ContextFactory
    implements GLSurfaceView.EGLContextFactory
{
    /** Not declared in EGL10, so given here as its literal value. */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private final int glesVersion;

    public ContextFactory(
        final int glesVersion)
    {
        this.glesVersion = glesVersion;
    }

    @Override
    public EGLContext createContext(
        final EGL10 egl,
        final EGLDisplay display,
        final EGLConfig config)
    {
        // Key and value pairs ending in EGL_NONE; without this attribute EGL creates an ES 1.x
        // context.
        final int[] attributes = { EGL_CONTEXT_CLIENT_VERSION, glesVersion, EGL10.EGL_NONE };
        // EGL_NO_CONTEXT as the share context means no GL objects are shared; on failure EGL
        // returns EGL_NO_CONTEXT.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
    }

    @Override
    public void destroyContext(
        final EGL10 egl,
        final EGLDisplay display,
        final EGLContext context)
    {
        egl.eglDestroyContext(display, context);
    }
}
