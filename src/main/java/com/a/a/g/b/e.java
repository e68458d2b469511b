package com.a.a.g.b;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * A {@link b} that uses the Android Framework's animation package to run view
 * animations.
 *
 * @param <R> the type of resource.
 * @see android.view.animation.Animation
 * @see android.view.animation.AnimationUtils
 */
public class e<R> implements b<R> {
  private final e.a a;

  e(e.a animationFactory) {
    this.a = animationFactory;
  }

  @Override
  public boolean a(R current, b.a adapter) {
    View view = adapter.a();
    if (view != null) {
      // Cancels any animation in progress so the new one starts from the beginning.
      view.clearAnimation();
      // The factory is asked on every run, using the view's own context.
      view.startAnimation(a.a(view.getContext()));
    }
    // Not setting the View's contents, but still animating.
    return false;
  }

  interface a {
    Animation a(Context context);
  }
}
