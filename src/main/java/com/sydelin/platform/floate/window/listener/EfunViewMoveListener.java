package com.sydelin.platform.floate.window.listener;

import com.sydelin.platform.floate.window.view.EfunFloatingBtn;

/**
 * A drag of the float button: while it lasts x and y are the steps moved; at its end (end true) x is
 * the screen x the button settles at (an edge) and y is 0.
 */
public interface EfunViewMoveListener {
    /**
     * The steps are clamped at the left, top and bottom edges; the end x is 0 or the screen width
     * less the button's width.
     */
    void move(EfunFloatingBtn v, int x, int y, boolean end);
}
