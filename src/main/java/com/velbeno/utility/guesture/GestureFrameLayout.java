/*
 * Intercepts a touch gesture once a move passes the system touch slop along an enabled axis, so
 * the frame takes over events its children would otherwise get. A down event records the start
 * point and is offered to the registered touch listeners. A move compares its offset against the
 * slop, and an up or cancel clears the drag flag. Once any listener is registered, events that
 * reach onTouchEvent go to the listeners instead of the FrameLayout default.
 */
package com.velbeno.utility.guesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.velbeno.util.Logger;

public final class GestureFrameLayout extends FrameLayout {
  private boolean dragging;
  private int downX;
  private int downY;
  private boolean canScrollHorizontally;
  private boolean canScrollVertically;
  private final List<View.OnTouchListener> touchListeners = new ArrayList();
  /**
   * Scaled for screen density by ViewConfiguration; a move must go past it, not just reach it, to
   * count as a drag.
   */
  private int touchSlop;

  public GestureFrameLayout(Context context) {
    this(context, null);
  }

  public GestureFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    Iterator iterator;
    switch (ev.getAction()) {
      default:
        break;
      // Action 2 is ACTION_MOVE. The flag only turns on here and stays set until the next down, up
      // or cancel. Example with slop 16: a down at (100, 50) and a move to (120, 55) give dx 20
      // and dy 5, so with horizontal scrolling enabled the drag starts.
      case 2:
        // Adding 0.5 before the cast rounds a non-negative coordinate to the nearest pixel, e.g.
        // 10.6 becomes 11.
        int x = (int) (0.5F + ev.getX());
        int y = (int) (0.5F + ev.getY());
        int dx = x - this.downX;
        int dy = y - this.downY;
        if (this.canScrollHorizontally && Math.abs(dx) > Math.abs(dy)
            && Math.abs(dx) > this.touchSlop) {
          this.dragging = true;
        }
        if (this.canScrollVertically && Math.abs(dy) > Math.abs(dx)
            && Math.abs(dy) > this.touchSlop) {
          this.dragging = true;
        }
        break;
      // Action 0 is ACTION_DOWN. Listeners are tried in order until one returns true, which ends
      // the loop and intercepts the whole gesture.
      case 0:
        this.dragging = false;
        this.downX = (int) (0.5F + ev.getX());
        this.downY = (int) (0.5F + ev.getY());
        iterator = this.touchListeners.iterator();
        do {
          if (!iterator.hasNext()) {
            return this.dragging;
          }
        }
        while (!((View.OnTouchListener) iterator.next()).onTouch(this, ev));
        return true;
      // ACTION_UP and ACTION_CANCEL end the gesture, so nothing is intercepted.
      case 1:
      case 3:
        this.dragging = false;
        return this.dragging;
    }
    return this.dragging;
  }

  public final void setCanScrollHorizontally(boolean flag) {
    this.canScrollHorizontally = flag;
  }

  public final void setCanScrollVertically(boolean flag) {
    this.canScrollVertically = flag;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // Returns true even when no listener consumed the event, so with any listener present the
    // FrameLayout default is never reached.
    if (!this.touchListeners.isEmpty()) {
      Logger.log("BottomSheetSwipeGesture", event.toString());
      Iterator iterator = this.touchListeners.iterator();
      do {
        if (!iterator.hasNext()) {
          break;
        }
      }
      while (!((View.OnTouchListener) iterator.next()).onTouch(this, event));
      return true;
    }
    return super.onTouchEvent(event);
  }
}
