// Stand-in for the host IDE's API (tree model): paths of tree items and the selection and expansion of a tree.
package noria.model.components

import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentHashSetOf

/** The ids of a tree item and its ancestors, from the item up to the root (whose parent is null). */
data class TreePath(val id: Any?, val parent: TreePath?) {
  /** The ancestors of this path, nearest first. */
  val ancestors: Sequence<TreePath> get() = generateSequence(parent) { it.parent }

  /** The ids from the root down to this item. */
  val ids: List<Any?> get() = (listOf(this) + ancestors).map { it.id }.reversed()
}

/**
 * What a tree keeps between renders: the selected path, the expanded paths, and the initially expanded
 * paths that were collapsed.
 */
data class TreeState(
  val selection: TreePath? = null,
  val expanded: PersistentSet<TreePath> = persistentHashSetOf(),
  val collapsed: PersistentSet<TreePath> = persistentHashSetOf(),
) {
  fun isExpanded(path: TreePath, initiallyExpanded: Boolean): Boolean =
    path in expanded || (initiallyExpanded && path !in collapsed)

  /** Expands a collapsed item, collapses an expanded one. */
  fun toggle(path: TreePath, initiallyExpanded: Boolean): TreeState =
    if (isExpanded(path, initiallyExpanded)) copy(expanded = expanded.remove(path), collapsed = collapsed.add(path))
    else copy(expanded = expanded.add(path), collapsed = collapsed.remove(path))
}

/** Selects the path and expands its ancestors, so that the selected item is shown. */
fun TreeState.select(path: TreePath): TreeState {
  val ancestors = path.ancestors.toList()
  return copy(selection = path, expanded = expanded.addAll(ancestors), collapsed = collapsed.removeAll(ancestors))
}
