package ru.albevik.platformsuai.database

import org.mongodb.kbson.ObjectId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.Links

/*
 * Links data class for data base storage
 */
@Serializable
class LinksDataBase : RealmObject {

    @PrimaryKey
    var id: ObjectId
    var next: String?
    var previous: String?

    constructor() : this(ObjectId(), null, null)
    /**
     * Each conversion gets a fresh ObjectId, so it never reuses a stored record's primary key.
     */
    constructor(links: Links) : this(ObjectId(), links.next, links.previous)
    constructor(id: ObjectId, next: String?, previous: String?) {
        this.id = id
        this.next = next
        this.previous = previous
    }

    fun fromDataBase(): Links {
        return Links(this)
    }

    /**
     * Prints only the two links; the id is left out.
     */
    override fun toString(): String {
        return "{ next = $next prev = $previous }"
    }

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
