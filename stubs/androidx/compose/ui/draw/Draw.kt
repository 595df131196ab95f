// Stand-in for the host IDE's UI framework (drawing hints).
package androidx.compose.ui.draw

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier

fun Modifier.clip(shape: RoundedCornerShape): Modifier = this
