/*
 * Supplies a function object that always returns an empty list of JVM projects.
 */
package fleet.plugins.devkit.frontend

import fleet.java.protocol.JvmProject

internal object EmptyProjectList: () -> List<JvmProject> {
  override fun invoke(): List<JvmProject> = emptyList()
}
