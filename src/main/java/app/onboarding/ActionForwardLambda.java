/*
 * Zero-argument wrapper whose invoke calls the captured action and returns z_2.a. AccountsScreen
 * caches one per action as the button click.
 */
package app.onboarding;

import z6.z_2;

final class ActionForwardLambda extends M6.o_2 implements L6.a_2 {
  final L6.a_2 action;

  @Override
  public Object invoke() {
    run();
    return z_2.a;
  }

  public final void run() {
    this.action.invoke();
  }

  ActionForwardLambda(L6.a_2 action) {
    super(0);
    this.action = action;
  }
}
