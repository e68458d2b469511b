package com.a.a.g.b;

/**
 * A transition that does nothing.
 *
 * @param <R> the type of resource.
 * @see #b()
 * @see #a()
 */
public class a<R> implements b<R> {
  /**
   * One stateless instance serves every R.
   */
  static final com.a.a.g.b.a<?> a_4 = new com.a.a.g.b.a<>();

  private static final c<?> b =
      new a_2<>();

  /**
   * Shared factory that always yields the no-op transition.
   */
  @SuppressWarnings("unchecked")
  public static <R> c<R> a() {
    return (c<R>) b;
  }

  @SuppressWarnings("unchecked")
  public static <R> b<R> b() {
    return (b<R>) a_4;
  }

  @Override
  public boolean a(R current, b.a adapter) {
    // Never animates or sets content, so it reports false.
    return false;
  }

  public static class a_2<R> implements c<R> {

    @SuppressWarnings("unchecked")
    @Override
    public b<R> a(com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
      return (b<R>) com.a.a.g.b.a.a_4;
    }
  }
}
