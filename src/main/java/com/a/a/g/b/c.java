package com.a.a.g.b;

import com.bumptech.glide.load.DataSource;

/**
 * A factory for the transition to run when a resource arrives.
 *
 * @param <R> the type of resource.
 */
public interface c<R> {

  /**
   * Returns the transition for a resource from dataSource; isFirstResource is false for a later
   * resource of the same request.
   */
  b<R> a(DataSource dataSource, boolean isFirstResource);
}
