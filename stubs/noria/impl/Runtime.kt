// Stand-in for the host IDE's UI framework (compiled-code runtime): scope keys and closures.
package noria.impl

import noria.NoriaContext

object Runtime {
  fun enterScope(context: NoriaContext, key: Int) = context.ui.enter(key)
  fun exitScope(context: NoriaContext) = context.ui.exit()
  fun <F> closure(captured: Array<out Any?>, f: F): F = f
}

fun NoriaContext.enterScope(key: Int) = Runtime.enterScope(this, key)
fun NoriaContext.exitScope() = Runtime.exitScope(this)
