// Stands in for firebase-database (the Realtime Database client), which no registry here serves and
// whose server the app can't reach: a working JSON tree kept in memory, with child paths, writes,
// value listeners and snapshots mapped onto plain classes. Starting data can come from the JSON
// file that the system property "firebase.stub.data" names (its "database" object is the tree).
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.TreeMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * An in-memory tree stands in for the Realtime Database: calls run synchronously on the calling
 * thread, with no server, sync or offline cache, and data lasts only for the process.
 */
class FirebaseDatabase private constructor() {
    // Nodes are never changed once built: a write builds new maps along its path.
    private var root: Any? = toTree(seedData("database"))
    private val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()

    fun getReference(path: String) = DatabaseReference(this, split(path))

    @Synchronized internal fun read(path: List<String>): Any? =
        path.fold(root) { node, key -> (node as? Map<*, *>)?.get(key) }

    /** Writes every path of [changes] at once, then tells each listener whose value changed. */
    @Synchronized internal fun write(changes: Map<List<String>, Any?>) {
        val before = listeners.map { read(it.first) }
        for ((path, value) in changes) root = put(root, path, toTree(value))
        listeners.toList().zip(before).filter { (l, old) -> read(l.first) != old }
            .forEach { (l, _) -> l.second.onDataChange(DataSnapshot(l.first.lastOrNull(), read(l.first))) }
    }

    @Synchronized internal fun listen(path: List<String>, listener: ValueEventListener, keep: Boolean) {
        if (keep) listeners += path to listener
        // Listeners hear the value at once on the calling thread, unlike the real client, which
        // calls back later on the main thread; onCancelled is never called here.
        listener.onDataChange(DataSnapshot(path.lastOrNull(), read(path)))
    }

    @Synchronized internal fun unlisten(path: List<String>, listener: ValueEventListener) {
        listeners.remove(path to listener)
    }

    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = TreeMap<String, Any?>(keyOrder).apply { (node as? Map<String, Any?>)?.let { putAll(it) } }
        val child = put(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    companion object {
        private val single by lazy { FirebaseDatabase() }

        @JvmStatic fun getInstance() = single
    }
}

open class Query internal constructor(internal val db: FirebaseDatabase, internal val path: List<String>) {
    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(path.lastOrNull(), db.read(path)))

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = db.listen(path, listener, false)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener =
        listener.also { db.listen(path, it, true) }

    fun removeEventListener(listener: ValueEventListener) = db.unlisten(path, listener)
}

class DatabaseReference internal constructor(db: FirebaseDatabase, path: List<String>) : Query(db, path) {
    fun child(path: String) = DatabaseReference(db, this.path + split(path))

    /**
     * The write and its listener calls happen before the already successful task is returned; the
     * real client completes the task once the server confirms.
     */
    fun setValue(value: Any?): Task<Void> = Tasks.forResult<Void>(null).also { db.write(mapOf(path to value)) }

    /** Merges: only the given children (or child paths) are replaced. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> =
        Tasks.forResult<Void>(null).also { db.write(update.mapKeys { path + split(it.key) }) }
}

class DataSnapshot internal constructor(val key: String?, private val node: Any?) {
    fun exists() = node != null

    /** Maps become maps, maps keyed 0..n-1 lists, numbers Long or Double, as the real client gives. */
    val value: Any? get() = plain(node)

    val children: Iterable<DataSnapshot>
        get() = (node as? Map<String, Any?>)?.map { DataSnapshot(it.key, it.value) } ?: emptyList()

    fun <T> getValue(type: Class<T>): T? = convert(value, type) as T?

    fun <T> getValue(type: GenericTypeIndicator<T>): T? =
        convert(value, (type.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]) as T?
}

abstract class GenericTypeIndicator<T>

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor(val message: String) {
    fun toException() = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)

object ServerValue {
    /** Replaced by the time of the write when it is stored. */
    @JvmField val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}

private fun split(path: String) = path.split('/').filter { it.isNotEmpty() }

private val keyOrder = compareBy<String>({ it.toIntOrNull() == null }, { it.toIntOrNull() }, { it })

/** The "[section]" part of the starting-data file, or null when no file is named. */
internal fun seedData(section: String): Any? = System.getProperty("firebase.stub.data")
    ?.let { fromJson(JSONObject(File(it).readText()).opt(section)) }

private fun fromJson(json: Any?): Any? = when (json) {
    is JSONObject -> json.keys().asSequence().associateWith { fromJson(json.get(it)) }
    is JSONArray -> List(json.length()) { fromJson(json.get(it)) }
    JSONObject.NULL -> null
    else -> json
}

private fun fields(type: Class<*>): List<Field> = generateSequence(type) { it.superclass }
    .flatMap { it.declaredFields.asSequence() }
    .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
    .onEach { it.isAccessible = true }.toList()

/** A written value as stored: maps and objects become sorted maps, lists maps keyed by index. */
private fun toTree(value: Any?): Any? = when (value) {
    null, is String, is Boolean -> value
    // Uses the device clock, where the real client stores the server's time.
    ServerValue.TIMESTAMP -> System.currentTimeMillis()
    is Double, is Float -> value.toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
    is Number -> value.toLong()
    is Map<*, *> -> value.entries.mapNotNull { (k, v) -> toTree(v)?.let { k.toString() to it } }
        .toMap(TreeMap(keyOrder)).ifEmpty { null }
    is Iterable<*> -> toTree(value.withIndex().associate { it.index.toString() to it.value })
    else -> toTree(fields(value.javaClass).associate { it.name to it.get(value) })
}

private fun plain(node: Any?): Any? = if (node !is Map<*, *>) node else {
    val values = node.values.map { plain(it) }
    // Only keys exactly 0..n-1 become a list here; the real client also turns mostly filled
    // integer keys into a list with null gaps.
    if (node.keys.withIndex().all { (i, k) -> k == i.toString() }) values
    else node.keys.zip(values).toMap(LinkedHashMap())
}

private fun convert(value: Any?, type: Type): Any? {
    if (value == null) return null
    val args = (type as? ParameterizedType)?.actualTypeArguments
    val raw = when (type) {
        is ParameterizedType -> type.rawType
        is WildcardType -> return convert(value, type.upperBounds[0])
        else -> type
    } as Class<*>
    fun fail(): Nothing = throw DatabaseException("Failed to convert value of type ${value.javaClass.name} to ${raw.name}")
    fun number() = value as? Number ?: fail()
    return when (raw.name) {
        "java.lang.Object" -> value
        "java.lang.String" -> value as? String ?: fail()
        "boolean", "java.lang.Boolean" -> value as? Boolean ?: fail()
        "int", "java.lang.Integer" -> number().toInt()
        "long", "java.lang.Long" -> number().toLong()
        "double", "java.lang.Double" -> number().toDouble()
        "float", "java.lang.Float" -> number().toFloat()
        else -> when {
            Map::class.java.isAssignableFrom(raw) -> (value as? Map<*, *> ?: fail())
                .entries.associate { it.key.toString() to convert(it.value, args?.get(1) ?: Any::class.java) }
            List::class.java.isAssignableFrom(raw) -> (value as? List<*> ?: (value as? Map<*, *>)?.values ?: fail())
                .map { convert(it, args?.get(0) ?: Any::class.java) }
            else -> {
                val map = value as? Map<*, *> ?: fail()
                val obj = try { raw.getDeclaredConstructor().newInstance() } catch (e: NoSuchMethodException) {
                    throw DatabaseException("Class ${raw.name} does not define a no-argument constructor.")
                }
                // Fields, private ones too, are set directly by name, while the real mapper uses
                // public fields and bean setters.
                fields(raw).forEach { f -> map[f.name]?.let { f.set(obj, convert(it, f.genericType)) } }
                obj
            }
        }
    }
}
