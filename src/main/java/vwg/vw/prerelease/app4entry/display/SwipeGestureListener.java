/*
 * Turns raw touches on a view into swipe and tap callbacks. onTouch passes each event to the
 * callbacks object and then to a GestureDetectorCompat that calls back into this class. onDown
 * remembers the down event, and onFling falls back to it when the detector hands over no start
 * event, then reports a swipe along the dominant axis.
 */
package vwg.vw.prerelease.app4entry.display;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

public class SwipeGestureListener implements View.OnTouchListener,
   GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
	
	private GestureDetectorCompat detector;
	private SwipeCallbacks callbacks;
	
	/** Minimum fling velocity in px per second for a swipe. */
	private final float minSwipeVelocityX = 100;
	private final float minSwipeVelocityY = 100;
	/** Minimum distance in px a touch must travel to count as a swipe. */
	private final float minSwipeDistanceX = 120;
	private final float minSwipeDistanceY = minSwipeDistanceX;
	
	private MotionEvent lastDownEvent;

	public SwipeGestureListener(Context context, SwipeCallbacks callbacks){
		this.callbacks = callbacks;
		detector = new GestureDetectorCompat(context, this);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Raw events reach the callbacks before gesture detection, including ones that later
		// become swipes.
		callbacks.onTouchEvent(event);

        return detector.onTouchEvent(event);
    }
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true makes the detector report the down as handled, so onTouch returns true
		// and the view keeps sending the move and up events a fling needs.
		lastDownEvent = e;
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null) {
			e1 = lastDownEvent;
		}
		if (e1 == null || e2 == null) {
			// broken events
			return false;
		}
		
		float xDiff = e2.getX() - e1.getX();
		
		float yDiff = e2.getY() - e1.getY();
		// Ties go vertical. E.g. dx -150, dy 40, vx -800: horizontal, both thresholds pass, so
		// onSwipeLeft fires.
		if (Math.abs(xDiff) > Math.abs(yDiff)) {
			
			if ( Math.abs(velocityX) > minSwipeVelocityX &&
				Math.abs(e2.getX() - e1.getX()) > minSwipeDistanceX) {
					
				//Which way should it go?
				float diffX = e2.getX() - e1.getX();
				if (diffX > 0) {
					callbacks.onSwipeRight();
				} else {
					callbacks.onSwipeLeft();
				}
			}
		} else {
			if ( Math.abs(velocityY) > minSwipeVelocityY &&
					Math.abs(e2.getY() - e1.getY()) > minSwipeDistanceY) {
					//Which way should it go?
					float diffY = e2.getY() - e1.getY();
					if (diffY > 0) {
						callbacks.onSwipeDown();
					} else {
						callbacks.onSwipeUp();
					}
			}
		}
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		// Don't need to do anything here
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Because this class is also an OnDoubleTapListener, the detector calls this only once no
		// second tap has followed.
		callbacks.onSingleTap(e);
		return false;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Don't need to do anything here
		return false;
	}

	/**
	 * Default hooks do nothing, except the horizontal ones, where throw null raises a
	 * NullPointerException unless a subclass overrides them.
	 */
	public static class SwipeCallbacks {

		// Horizontal swipes have to be handled by a subclass.
		public void onSwipeRight() {
			throw null;
		}

		public void onSwipeUp() {
		}

		public void onSwipeDown() {
		}

		public void onSwipeLeft() {
			throw null;
		}

		public void onSingleTap(MotionEvent e) {
		}

		public void onTouchEvent(MotionEvent event) {
		}
	}


	
}
