/*
 * Produces the rows and cell renderers of the health check topology tree. Hosts list their service
 * providers sorted by presentable name, and providers list their services sorted by api. Two label
 * renderers wrap the text in the default tree decoration and highlight the characters matching the
 * tree's matcher. The connection renderer dims the label while the connection is inactive.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.lookup

import fleet.common.topology.ClientConnectionEntity
import fleet.common.topology.HostEntity
import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.isActive
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.text.NoriaParagraphStyle

import noria.NoriaContext
import noria.ReadScope
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier

// Service providers running on the host, ordered by their presentable name.
fun ReadScope.hostServiceItems(hostEntity: HostEntity): List<TreeItem<Any>> {
  // All providers whose host attribute is this host; an empty result gives an empty list.
  val providers = lookup(ServiceProviderEntity::host, hostEntity)
  return providers.sortedBy { it.presentableName }.map { provider -> provider.treeItem() }
}

// Renders the connection label, shown with the secondary text color while the connection is inactive.
fun ClientConnectionEntity.treeItem(label: String): NoriaContext.(TreePath, TreeItemOpts) -> Unit = { path, opts ->
  TreeItemDecoration(path, opts, {
    // Row colors come from the item options, so selection and focus states follow the tree.
    itemCellColors(it)
  }, modifier = defaultTreeItemDecorationModifier()) { _, _, colors ->
    UiText(
      buildStringWithMatcher(label, opts.matcher, color = if (this@treeItem.isActive) colors.text else colors.secondaryText),
      paragraphStyle = NoriaParagraphStyle.multiline,
    )
  }
}

/**
 * Same decoration as above, but the label always uses the normal text color.
 */
fun treeItem(label: String): NoriaContext.(TreePath, TreeItemOpts) -> Unit = { path, opts ->
  TreeItemDecoration(path, opts, {
    itemCellColors(it)
  }, modifier = defaultTreeItemDecorationModifier()) { _, _, colors ->
    UiText(
      buildStringWithMatcher(label, opts.matcher, color = colors.text),
      paragraphStyle = NoriaParagraphStyle.multiline,
    )
  }
}

// Services of the provider, ordered by their api.
fun ReadScope.serviceItems(provider: ServiceProviderEntity): List<TreeItem<Any>> {
  // Services whose provider attribute is this provider. The sort is stable, so services with equal
  // api keep their lookup order.
  val services = lookup(ServiceEntity<*>::provider, provider)
  return services.sortedBy { it.api }.map { it.treeItem() }
}
