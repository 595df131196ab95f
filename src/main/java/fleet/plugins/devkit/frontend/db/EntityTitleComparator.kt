package fleet.plugins.devkit.frontend.db

// Orders (entity, title) pairs by their title.
class EntityTitleComparator<T> : Comparator<T> {
      override fun compare(a1: T, a2: T): Int {
        return compareValues(a1.let { a1X ->
          val p1 = a1X as Pair<*, *>
          p1.second as String?
        }, a2.let { a2X ->
          val p2 = a2X as Pair<*, *>
          p2.second as String?
        })
      }
    }
