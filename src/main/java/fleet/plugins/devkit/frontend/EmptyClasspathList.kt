/*
 * State update that clears the classpath list, ignoring its current contents.
 */
package fleet.plugins.devkit.frontend

import fleet.java.protocol.ClasspathEntry

internal val emptyClasspathList: ((List<ClasspathEntry>) -> List<ClasspathEntry>) = {
  emptyList()
}
