/*
 * Shared zero-argument action with an empty body, which ReconnectBodyLambda passes to
 * OnboardingReconnectScreen.
 */
package app.onboarding;

import z6.z_2;

final class NoOpAction extends M6.o_2 implements L6.a_2 {
  public static final NoOpAction instance = new NoOpAction();

  @Override
  public Object invoke() {
    run();
    return z_2.a;
  }

  public final void run() {
  }

  NoOpAction() {
    super(0);
  }
}
