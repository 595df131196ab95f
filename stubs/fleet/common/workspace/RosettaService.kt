// Stand-in for the host IDE's API (workspace): tells whether the process runs translated (x86-64 on an ARM Mac).
package fleet.common.workspace

import fleet.common.topology.ServiceEntity
import fleet.common.topology.implementation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface RosettaService : ServiceEntity<Rosetta> {
  suspend fun isRosettaEmulation(): Boolean = implementation.isRosettaEmulation()
}

/** Translation happens only to x86-64 processes on macOS; the kernel then says so through `sysctl.proc_translated`. */
class Rosetta {
  suspend fun isRosettaEmulation(): Boolean = withContext(Dispatchers.IO) {
    val os = System.getProperty("os.name").lowercase()
    val arch = System.getProperty("os.arch").lowercase()
    if ("mac" !in os || arch !in setOf("x86_64", "amd64")) return@withContext false
    runCatching {
      val process = ProcessBuilder("sysctl", "-in", "sysctl.proc_translated").redirectErrorStream(true).start()
      process.inputStream.bufferedReader().readText().trim().also { process.waitFor() } == "1"
    }.getOrDefault(false)
  }
}
