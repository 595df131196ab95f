// Stand-in for the host IDE's API (focus): the text renderer has no focus.
package fleet.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

fun Modifier.defaultFocusOnEnter(requester: FocusRequester): Modifier = this
