// Stand-in for the host IDE's API (database query language): SQL over the database's datoms, run by H2 in memory.
package com.jetbrains.rhizomedb.rql

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.entityTypeIdent
import com.jetbrains.rhizomedb.q
import com.jetbrains.rhizomedb.impl.Registry
import java.sql.DriverManager
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties

data class QueryResult(val columnLabels: List<String>, val rows: List<List<Any?>>)

/**
 * Loads the database into a private in-memory H2 database: one table per entity type (its simple name), with
 * a column `eid` and a column per attribute that its entity interface declares or its entities hold (its name after
 * '/'); references are eids, other values strings.
 * Then runs [query] there.
 */
fun executeQuery(db: DB, query: String): QueryResult {
  val byEntity = db.q(null, null, null).groupBy { it.eid }
  val byType = byEntity.keys.groupBy { db.entityType(it) }
  val url = "jdbc:h2:mem:;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=USER,VALUE,KEY,TYPE"
  val tables = HashSet<String>()
  DriverManager.getConnection(url).use { connection ->
    for (typeEid in db.q(null, EntityType.ident.attr, null).map { it.eid }) {
      val ident = db.entityTypeIdent(typeEid)!!
      val table = ident.substringAfterLast('.')
      if (!tables.add(table.lowercase())) continue
      val eids = byType[typeEid].orEmpty()
      // declared attribute -> whether it refers to an entity
      val declared = Registry.typeClass(ident)?.memberProperties.orEmpty().filter { it.isAbstract }.associate {
        Attribute<Any>(Registry.attributeOf(it)) to ((it.returnType.classifier as? KClass<*>)?.isSubclassOf(Entity::class) == true)
      }
      // column name -> attribute; of two attributes with one name, the last wins
      val columns = (declared.keys + eids.flatMap { byEntity.getValue(it) }.map { it.attr })
        .distinct().filter { it != Entity.type.attr }
        .associateBy { Registry.ident(it.id).substringAfter('/') }.filterKeys { !it.equals("eid", ignoreCase = true) }
      val names = columns.keys.toList()
      val definitions = listOf("\"eid\" INT") + names.map {
        val attr = columns.getValue(it)
        "\"$it\" " + if (attr.schema.isRef || declared[attr] == true) "INT" else "VARCHAR"
      }
      connection.createStatement().use { it.execute("CREATE TABLE \"$table\" (${definitions.joinToString()})") }
      val insert = "INSERT INTO \"$table\" VALUES (${List(names.size + 1) { "?" }.joinToString()})"
      connection.prepareStatement(insert).use { statement ->
        for (eid in eids) {
          val values = byEntity.getValue(eid).associateBy { it.attr }
          statement.setInt(1, eid)
          names.forEachIndexed { i, name ->
            val datom = values[columns.getValue(name)]
            statement.setObject(i + 2, datom?.let { if (it.attr.schema.isRef) it.value else it.value.toString() })
          }
          statement.executeUpdate()
        }
      }
    }
    connection.createStatement().use { statement ->
      statement.executeQuery(query).use { result ->
        val meta = result.metaData
        val labels = (1..meta.columnCount).map { meta.getColumnLabel(it) }
        val rows = mutableListOf<List<Any?>>()
        while (result.next()) rows.add((1..meta.columnCount).map { result.getObject(it) })
        return QueryResult(labels, rows)
      }
    }
  }
}
