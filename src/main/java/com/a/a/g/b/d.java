package com.a.a.g.b;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;

/**
 * A {@link c} that uses the Android Framework's animation package and an
 * animation resource id to create a transition.
 *
 * @param <R> the type of resource.
 * @see android.view.animation.Animation
 * @see e
 * @see android.view.animation.AnimationUtils
 */
public class d<R> implements c<R> {
  private final e.a a_4;
  private b<R> b;

  public d(int animationId) {
    this(new a(animationId));
  }

  d(e.a animationFactory) {
    this.a_4 = animationFactory;
  }

  @Override
  public b<R> a(DataSource dataSource, boolean isFirstResource) {
    // Memory-cache hits and any non-first resource get the no-op transition, so only a first load
    // from elsewhere animates.
    if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
      return com.a.a.g.b.a.b();
    }

    // Built once on first need, then reused for every later animated load.
    if (b == null) {
      b = new e<>(a_4);
    }
    return b;
  }

  private static class a implements e.a {
    private final int a;

    a(int animationId) {
      this.a = animationId;
    }

    @Override
    public Animation a(Context context) {
      return AnimationUtils.loadAnimation(context, a);
    }
  }
}
