// Stand-in for the host IDE's UI framework (units).
package androidx.compose.ui.unit

/**
 * Printing a Dp gives Dp(value=…) here, not Compose's "….dp".
 */
@JvmInline
value class Dp(val value: Float) : Comparable<Dp> {
  operator fun plus(other: Dp) = Dp(value + other.value)
  operator fun times(n: Int) = Dp(value * n)
  override fun compareTo(other: Dp): Int = value.compareTo(other.value)
}

val Int.dp: Dp get() = Dp(toFloat())
val Double.dp: Dp get() = Dp(toFloat())
operator fun Dp.times(n: Float) = Dp(value * n)
operator fun Int.times(d: Dp) = Dp(this * d.value)
fun min(a: Dp, b: Dp): Dp = if (a < b) a else b
