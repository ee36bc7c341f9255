/*
 * One-argument String callback that only checks its argument with M6.n_2.h and does nothing else.
 * ReconnectBodyLambda passes the shared instance.
 */
package app.onboarding;

import z6.z_2;

final class EmptyStringLambda extends M6.o_2 implements L6.l_2 {

  public static final EmptyStringLambda instance = new EmptyStringLambda();

  EmptyStringLambda() {
    super(1);
  }

  public final void invoke(String it) {
    M6.n_2.h(it, "it");
  }

  @Override
  public Object invoke(Object value) {
    invoke((String) value);
    return z_2.a;
  }
}
