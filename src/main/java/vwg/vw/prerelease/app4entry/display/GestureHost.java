/*
 * Lets a host be given an object reporting whether touches are intercepted.
 */
package vwg.vw.prerelease.app4entry.display;

public interface GestureHost {
	public void setTouchInterceptor(TouchInterceptor interceptor);

	public interface TouchInterceptor {
		public boolean isInterceptingTouch();
	}
}
