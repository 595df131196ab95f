// Stand-in for the host IDE's API (UI framework bindings): running code outside of any view.
package noria

/** The values a view's code is bound to; [empty] binds none. */
class Bindings private constructor() {
  companion object {
    val empty = Bindings()
  }
}

/** Runs [f] outside of any view, with the given bindings. */
fun <T> withoutNoria(bindings: Bindings, f: () -> T): T = f()
