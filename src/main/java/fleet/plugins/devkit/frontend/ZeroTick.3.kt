package fleet.plugins.devkit.frontend

internal object ZeroTick : () -> Int {
  override fun invoke() = 0
}
