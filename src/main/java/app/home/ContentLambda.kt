/*
 * Nests composable content through one invoke entry point chosen by caseIndex. Case 2 shows
 * SafeModeScreen around a case 1 lambda, case 1 shows ActivityProviderContent around a case 0
 * lambda, and case 0 shows HomeScreen with the activity's viewModel, so target must be a
 * MainActivity for those three. Any other index calls ItemList and then emits a full-size layout
 * node whose content is target invoked as a ComposableLambda with BoxScopeInstance. Every case
 * takes the Composer as p0 and the change mask as p1, and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package app.home

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import app.components.ItemList
import app.theme.ActivityProviderContent
import com.valronia.player.ui.MainActivity

class ContentLambda(
    private val caseIndex: Int,
    private val target: Any,
) : (Any?, Any?) -> Any? {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val composer = p0 as Composer
                // The body runs unless the low two bits of the mask equal 2 and the composer
                // allows skipping; for a mask of 6, 6 and 3 is 2, so a composer that is skipping
                // jumps to the end of the group instead of composing.
                if (((p1 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    HomeScreen(0, composer, (target as MainActivity).viewModel)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val composer = p0 as Composer
                if (((p1 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    ActivityProviderContent(
                        composableLambda(composer, -1709422721, true, ContentLambda(0, target as MainActivity)),
                        composer,
                        6,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val composer = p0 as Composer
                if (((p1 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    SafeModeScreen(
                        composableLambda(composer, -298688019, true, ContentLambda(1, target as MainActivity)),
                        composer,
                        6,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val composer = p0 as Composer
                if (((p1 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    ItemList(0, composer)
                    // Full-size Box around the wrapped content
                    val modifier = Modifier.fillMaxSize()
                    // Children are placed at the top-left corner, and false means the minimum
                    // constraints of the parent are not passed down to them.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    // Node creation and all four property updates must sit between
                    // startReusableNode and endNode; on first insertion a new ComposeUiNode is
                    // created, on recomposition the existing one is reused and the Updater applies
                    // only values that changed.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // Any index other than 0, 1 or 2 needs target to be a ComposableLambda rather
                    // than a MainActivity, or this cast throws.
                    val content = target as ComposableLambda
                    content.invoke(BoxScopeInstance, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
