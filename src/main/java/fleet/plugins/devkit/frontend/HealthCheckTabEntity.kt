package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.LegacyEntity

interface HealthCheckTabEntity : LegacyEntity
