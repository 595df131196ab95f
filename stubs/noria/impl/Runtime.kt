// Stand-in for the host IDE's UI framework (compiled-code runtime): scope keys and closures.
package noria.impl

import noria.NoriaContext
import noria.NoriaState

object Runtime {
  fun enterScope(context: NoriaContext, key: Int) = context.ui.enter(key)
  fun exitScope(context: NoriaContext) = context.ui.exit()
  fun <F> closure(captured: Array<out Any?>, f: F): F = f
}

fun NoriaState.enterScope(key: Any?) = host.enter(key)
fun NoriaState.exitScope() = host.exit()
