// Stand-in for the host IDE's UI framework (compose runtime part): state holders and composition locals.
package androidx.compose.runtime

import noria.NoriaContext

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable

interface State<out T> {
  val value: T
}

/** A value the host provides to the views it renders, such as the plug-in scope or the window. */
open class CompositionLocal<T>(val name: String, val default: () -> T) {
  /** The value the host provides for this local to the view being rendered. */
  context(context: NoriaContext)
  val current: T
    get() = context.getCurrent(this)

  override fun toString(): String = name
}

/** Keeps the value between renders, at the position of the call. */
fun <T> NoriaContext.remember(init: () -> T): T = ui.slot(null) { init() }
