package fleet.plugins.devkit.frontend.db

// Orders (entity, title) pairs by their title.
class EntityTitleComparator : Comparator<Pair<*, String>> {
      override fun compare(a1: Pair<*, String>, a2: Pair<*, String>): Int {
        return compareValues(a1.second, a2.second)
      }
    }
