package fleet.plugins.devkit.frontend.db

import kotlin.comparisons.compareValues

class ModelCellSortComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    return compareValues((o1 as List<*>).first() as String, (o2 as List<*>).first() as String)
  }
}
