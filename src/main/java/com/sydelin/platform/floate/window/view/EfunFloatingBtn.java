package com.sydelin.platform.floate.window.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sydelin.platform.floate.window.listener.EfunViewMoveListener;
import com.talnora.core.tools.EfunScreenUtil;

/**
 * The float button: a tap clicks it (a drag never does); while moving is allowed a drag reports its
 * steps to the move listener (never past the screen's left, top or bottom edge) and, when let go,
 * the edge it settles at: the left edge, or the right one when its middle is in the right half.
 */
public class EfunFloatingBtn extends View {

    private EfunViewMoveListener moveListener;
    private boolean canMove = true;
    private int sceenWidth;
    private int sceenHeight;
    private final int slop;
    private float lastX;
    private float lastY;
    /** The button's screen position, from where the finger is on the screen and on the button. */
    private float left;
    private float top;
    /** The finger went further than a tap; dragged: the button moved with it. */
    private boolean moved;
    private boolean dragged;

    public EfunFloatingBtn(Context context) {
        super(context);
        // The context must be an Activity; any other kind of context throws here.
        EfunScreenUtil screen = EfunScreenUtil.getInStance((Activity) context);
        sceenWidth = screen.getPxWidth();
        sceenHeight = screen.getPxHeight();
        // Moves shorter than the touch slop still count as a tap.
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Opacity from 0 (clear) to 255 (opaque). */
    public void setAlpha(int alpha) {
        // E.g. 128 gives about 0.5.
        setAlpha(alpha / 255f);
    }

    public void setOnEfunMoveListener(EfunViewMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void allowMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * Call after a rotation: the snap and the clamping use these sizes.
     */
    public void setSceenWidth(int sceenWidth) {
        this.sceenWidth = sceenWidth;
    }

    public void setSceenHeight(int sceenHeight) {
        this.sceenHeight = sceenHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Raw minus local coordinates gives the button's top-left on screen, so drags can
                // be clamped without asking the window.
                left = lastX - event.getX();
                top = lastY - event.getY();
                moved = false;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // This flag stays set: once the finger has gone past the slop, no tap follows,
                // even if the finger comes back.
                moved |= Math.abs(event.getRawX() - lastX) + Math.abs(event.getRawY() - lastY) > slop;
                if (moved && canMove && moveListener != null) {
                    // Keeps left at or above 0: with left 10, a step of -25 moves only -10.
                    int dx = (int) Math.max(event.getRawX() - lastX, -left);
                    // Keeps top between 0 and sceenHeight - getHeight(): with height 1080, button
                    // 100 and top 950, a step is at most +30.
                    int dy = (int) Math.min(Math.max(event.getRawY() - lastY, -top), sceenHeight - getHeight() - top);
                    dragged = true;
                    // The last point advances only by the step taken, so after hitting an edge the
                    // button follows again only once the finger is back where it reached that
                    // edge.
                    lastX += dx;
                    lastY += dy;
                    left += dx;
                    top += dy;
                    moveListener.move(this, dx, dy, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    // Reset before reporting, so a second UP or CANCEL cannot report the end
                    // again.
                    dragged = false;
                    // Snaps by the button's middle: width 1920, button 100 and left 900 give a
                    // middle of 950 < 960, so x is 0.
                    moveListener.move(this, left + getWidth() / 2 < sceenWidth / 2 ? 0 : sceenWidth - getWidth(), 0, true);
                } else if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
