/*
 * Forwards the URL tapped in step two of the first option to the captured onUrlClicked callback,
 * unchanged, in the one-argument form ClickableLink invokes.
 */
package app.onboarding;

import z6.z_2;

final class HelpStepTwoLinkHandler extends M6.o_2 implements L6.l_2 {
    final L6.l_2 val$onUrlClicked;

    HelpStepTwoLinkHandler(L6.l_2 onUrlClicked) {
        super(1);
        val$onUrlClicked = onUrlClicked;
    }

    public final void handleUrl(String url) {
        M6.n_2.h(url, "url");
        val$onUrlClicked.invoke(url);
    }

    @Override
    public Object invoke(Object o) {
        handleUrl((String) o);
        return z_2.a;
    }
}
