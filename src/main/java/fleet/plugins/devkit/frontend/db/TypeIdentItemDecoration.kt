/*
 * Draws an entity type row: the standard tree decoration with type item colors and the default
 * modifier, around a precomputed "ident (count)" label kept on one line.
 */
package fleet.plugins.devkit.frontend.db

import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal class TypeIdentItemDecoration(private val typeIdentText: String) :
  (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    with(scope) {
      // The content lambda uses only its colors argument. Its matcher is opts.matcher from this
      // same call, whereas QueryItemContent keeps the options it was given at construction.
      TreeItemDecoration(
        colors = TypeItemColorsLambda,
        opts = opts,
        path = path,
        modifier = defaultTreeItemDecorationModifier(),
      ) { _, _, colors ->
        UiText(
          text = buildStringWithMatcher(typeIdentText, opts.matcher, color = colors.text),
          paragraphStyle = NoriaParagraphStyle.oneLine,
        )
      }
    }
  }
}
