/*
 * Failure-path state update that empties the classpath list regardless of contents.
 */
package fleet.plugins.devkit.frontend

import fleet.java.protocol.ClasspathEntry

internal val emptyClasspathOnFailure: (List<ClasspathEntry>) -> List<ClasspathEntry> = { _ ->
  emptyList()
}
