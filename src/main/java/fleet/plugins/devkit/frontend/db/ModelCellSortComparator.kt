/*
 * Sorts rows by their first cell; every row must start with a String.
 */
package fleet.plugins.devkit.frontend.db

class ModelCellSortComparator : Comparator<List<*>> {
  override fun compare(o1: List<*>, o2: List<*>): Int {
    return compareValues(o1.first() as String, o2.first() as String)
  }
}
