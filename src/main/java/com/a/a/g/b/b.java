package com.a.a.g.b;

import android.view.View;

/**
 * A generic interface for applying a transition.
 *
 * @param <R> the type of resource.
 */
public interface b<R> {

  /**
   * Supplies the view to animate; e skips animating when it returns null.
   */
  interface a {
    /**
     * Returns the view that will be used to display content.
     */
    View a();
  }

  /**
   * Runs the transition for the current data.
   *
   * @param current The current data.
   * @param adapter An adapter that can be used to display an animation.
   */
  boolean a(R current, a adapter);
}
