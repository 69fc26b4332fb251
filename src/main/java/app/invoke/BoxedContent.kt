/*
 * Composes a full-size box centred on its content and emits the layout node directly through the
 * Composer. The node gets its measure policy, composition locals, key hash and modifier, and then
 * the content lambda runs inside it.
 */
package app.invoke

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode

/**
 * Full-size box around [content]; unless [blocked], the interactive modifier is applied.
 */
class BoxedContent(
    val blocked: Boolean,
    val content: ComposableLambda
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // The whole body is skipped only when the low two bits of changed equal 2 and the composer
        // reports that it may skip; any other combination composes the box again.
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // interactiveModifier receives the composer, so its call sits in a replace group of
            // its own. When blocked is true, the plain fill modifier is used and nothing is
            // composed in that group.
            composer.startReplaceGroup(75462874)
            val fill = Modifier.fillMaxSize()
            val modifier = if (!blocked) interactiveModifier(composer, fill) else fill
            composer.endReplaceGroup()
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            val factory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is written only when the node is first inserted or when the remembered
            // hash differs, so a node whose hash has not changed is not updated again on each
            // recomposition.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            // Content runs between startReusableNode and endNode, so every node it emits becomes a
            // child of this box.
            content.invoke(BoxScopeInstance, composer, 6)
            composer.endNode()
        }
    }
}
