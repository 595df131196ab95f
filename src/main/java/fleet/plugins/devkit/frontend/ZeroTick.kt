/*
 * Supplies the constant integer zero each time it is invoked.
 */
package fleet.plugins.devkit.frontend

internal object ZeroTick : () -> Int {
  override fun invoke(): Int {
    return 0
  }
}
