// Stand-in for the host IDE's API (dock connectors): names of the paths the launcher sets up.
package fleet.dock.connectors

import fleet.dock.api.DockPathKey

object DockPathKeys {
  val appCDSDumpPath = DockPathKey("appCDSDumpPath")
  val appCDSBuildClassListExecutablePath = DockPathKey("appCDSBuildClassListExecutablePath")
  val appCDSDumpExecutablePath = DockPathKey("appCDSDumpExecutablePath")
}
