// Stand-in for the host IDE's API (icons): icons known by name.
package fleet.frontend.icons

data class IconKey(val name: String)

object IconKeys {
  val healthCheck = IconKey("healthCheck")
  val database = IconKey("database")
  val reload = IconKey("reload")
}
