// Stand-in for the host IDE's UI framework (shapes).
package androidx.compose.foundation.shape

import androidx.compose.ui.unit.Dp

data class RoundedCornerShape(val radius: Dp)
