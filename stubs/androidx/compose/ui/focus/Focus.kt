// Stand-in for the host IDE's UI framework (focus).
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

class FocusRequester

fun Modifier.focusRequester(requester: FocusRequester): Modifier = this
