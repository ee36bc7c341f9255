/*
 * Emits a layout node for a spacer. It opens its groups, resolves the modifier, then creates a new
 * node or reuses the existing one. It then pushes the measure policy, composition locals, modifier
 * and key hash into the node through the companion's setter callbacks. The node always measures
 * with SpacerMeasurePolicy, so its size comes only from its constraints.
 */
package compose.layout;

import androidx.compose.ui.Modifier;

import functions.BiCallback;
import functions.Producer;

import internal.Checks;
import internal.Lambda;

import node.ComposeUiNode;

import runtime.Applier;
import runtime.ComposablesKt;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.CompositionLocalMap;
import runtime.NodeUpdater;

public abstract class SpacerKt {
	public static final void Spacer(Modifier modifier, Composer $composer, int $changed) {
		$composer.startReplaceableGroup(-72882467);
		if (ComposerKt.isTraceInProgress())
			ComposerKt.traceEventStart(-72882467, $changed, -1, "androidx.compose.foundation.layout.Spacer (Spacer.kt:38)");
		SpacerMeasurePolicy spacerMeasurePolicy = SpacerMeasurePolicy.INSTANCE;
		$composer.startReplaceableGroup(544976794);
		// Hash of the current composition position, pushed into the node near the end.
		int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
		Modifier materialized = androidx.compose.ui.c_2.b($composer, modifier);
		CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
		ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
		final Producer factory = nodeCompanion.getConstructor();
		$composer.startReplaceableGroup(1405779621);
		// The node updates below expect an Applier; any other applier calls invalidApplier.
		if (!($composer.getApplier() instanceof Applier))
			ComposablesKt.invalidApplier();
		$composer.startReusableNode();
		// While inserting, a new node is created through the companion's constructor factory.
		// Otherwise the node already at this slot is reused.
		if ($composer.getInserting()) {
			final class FactoryWrapper extends Lambda implements Producer {
				public FactoryWrapper() {
					super(0);
				}

				@Override
				public final Object invoke() {
					return factory.invoke();
				}
			}
			$composer.createNode(new FactoryWrapper());
		} else {
			$composer.useNode();
		}
		// The following setters run through NodeUpdater on the wrapped composer.
		Composer $composer2 = NodeUpdater.wrap($composer);
		NodeUpdater.set($composer2, spacerMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
		NodeUpdater.set($composer2, localMap, nodeCompanion.getSetResolvedCompositionLocals());
		NodeUpdater.set($composer2, materialized, nodeCompanion.getSetModifier());
		BiCallback block$iv = nodeCompanion.getSetCompositeKeyHash();
		// The key hash is pushed only when inserting or when it differs from the remembered value,
		// so recomposition does not repeat an unchanged update.
		if ($composer2.getInserting() || !Checks.areEqual($composer2.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
			$composer2.updateRememberedValue(Integer.valueOf(compositeKeyHash));
			$composer2.apply(Integer.valueOf(compositeKeyHash), block$iv);
		}
		// Closes the node and then the two inner groups in reverse order of opening. The outermost
		// group closes after the trace ends.
		$composer.endNode();
		$composer.endReplaceableGroup();
		$composer.endReplaceableGroup();
		if (ComposerKt.isTraceInProgress())
			ComposerKt.traceEventEnd();
		$composer.endReplaceableGroup();
	}
}
