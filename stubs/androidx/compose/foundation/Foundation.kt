// Stand-in for the host IDE's UI framework (foundation modifiers).
package androidx.compose.foundation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

fun Modifier.background(color: Any?): Modifier = this
fun Modifier.border(width: Dp, color: Any?, shape: RoundedCornerShape): Modifier = this
fun Modifier.focusGroup(): Modifier = this
