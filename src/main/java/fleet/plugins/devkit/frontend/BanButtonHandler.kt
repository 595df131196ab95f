package fleet.plugins.devkit.frontend

import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.common.topology.ServiceProviderEntity
import noria.ui.events.HandlerScope

class BanButtonHandler(private val pluginScope: PluginScope, private val provider: ServiceProviderEntity) : Function1<HandlerScope, Unit> {
  override fun invoke(p1: HandlerScope) {
    pluginScope.saga { BanProviderAction(provider)(this) }
  }

}
