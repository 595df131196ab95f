/*
 * State update that swaps in a fixed classpath list, ignoring the list currently held.
 */
package fleet.plugins.devkit.frontend

import fleet.java.protocol.ClasspathEntry

internal class ClasspathListReplacer(
  val classpath: List<ClasspathEntry>
) : (List<ClasspathEntry>) -> List<ClasspathEntry> {
  override fun invoke(current: List<ClasspathEntry>) = classpath
}
