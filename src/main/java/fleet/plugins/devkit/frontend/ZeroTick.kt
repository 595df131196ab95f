package fleet.plugins.devkit.frontend

private object ZeroTick : () -> Int {
  override fun invoke(): Int = 0
}
