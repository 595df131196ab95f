/*
 * Json builder settings that turn on indented, pretty-printed output.
 */
package fleet.plugins.devkit.frontend

import kotlinx.serialization.json.JsonBuilder

private object PrettyJsonConfig : (JsonBuilder) -> Unit {
  override fun invoke(json: JsonBuilder) {
    json.prettyPrint = true
  }
}
