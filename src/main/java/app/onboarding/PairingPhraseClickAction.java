/*
 * Click action that starts PairingPhraseActivity with an explicit Intent built from the captured
 * Context. PairingPhraseRouteLambda creates a new one on each call.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;

import com.talvatix.android.sdk.activities.PairingPhraseActivity;

import z6.z_2;

final class PairingPhraseClickAction extends M6.o_2 implements L6.a_2 {
  final Context context;

  @Override
  public Object invoke() {
    run();
    return z_2.a;
  }

  public final void run() {
    this.context.startActivity(new Intent(this.context, PairingPhraseActivity.class));
  }

  PairingPhraseClickAction(Context context) {
    super(0);
    this.context = context;
  }
}
