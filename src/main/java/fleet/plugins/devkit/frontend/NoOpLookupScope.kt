/*
 * Empty lookup-scope initializer; applying it adds nothing to the scope.
 */
package fleet.plugins.devkit.frontend

import noria.model.LookupScope

internal val NoOpLookupScope: LookupScope.() -> Unit = {}
