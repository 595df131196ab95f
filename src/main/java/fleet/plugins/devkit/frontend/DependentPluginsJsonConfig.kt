/*
 * Configures JSON decoding to skip keys the target type doesn't declare.
 */
package fleet.plugins.devkit.frontend

import kotlinx.serialization.json.JsonBuilder

internal val DependentPluginsJsonConfig: JsonBuilder.() -> Unit = {
  ignoreUnknownKeys = true
}
