/*
 * Shared zero-argument action with an empty run body; AccountsPreviewLambda passes it as the
 * add-account action.
 */
package app.onboarding;

import z6.z_2;

final class EmptyActionLambda extends M6.o_2 implements L6.a_2 {

  public static final EmptyActionLambda instance = new EmptyActionLambda();

  @Override
  public Object invoke() {
    run();
    return z_2.a;
  }

  public final void run() {
  }

  EmptyActionLambda() {
    super(0);
  }
}
