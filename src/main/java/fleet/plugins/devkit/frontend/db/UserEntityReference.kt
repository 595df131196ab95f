/*
 * Property reference used to look up the views showing a viewer entity.
 */
package fleet.plugins.devkit.frontend.db

import fleet.frontend.navigation.ViewEntity

internal val userEntityReference = ViewEntity::userEntity
