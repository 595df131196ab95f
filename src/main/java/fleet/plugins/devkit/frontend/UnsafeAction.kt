/*
 * Action that gets the sun.misc.Unsafe instance by making its private static theUnsafe field
 * accessible, then makes raw native memory allocate, write and read calls.
 */
package fleet.plugins.devkit.frontend

import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate
import sun.misc.Unsafe

internal object UnsafeAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, context: ActionContext): Propagate {
    val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
    // The field is static, so get receives null as its receiver.
    val unsafe = field.get(null) as Unsafe
    val mem = unsafe.allocateMemory(1)
    unsafe.putAddress(1, 10)
    unsafe.getAddress(mem)
    return Propagate.STOP
  }
}
