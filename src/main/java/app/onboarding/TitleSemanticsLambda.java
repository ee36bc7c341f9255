/*
 * One-argument semantics block that passes the captured label to s0.s_2.q on its receiver.
 * AccountsScreen caches one per button label.
 */
package app.onboarding;

import s0.s_2;
import s0.u_2;

import z6.z_2;

final class TitleSemanticsLambda extends M6.o_2 implements L6.l_2 {
  final String label;

  TitleSemanticsLambda(String str) {
    super(1);
    this.label = str;
  }

  public final void invoke(u_2 receiver) {
    M6.n_2.h(receiver, "$this$semantics");
    s_2.q(receiver, this.label);
  }

  @Override
  public Object invoke(Object receiver) {
    invoke((u_2) receiver);
    return z_2.a;
  }
}
