/*
 * Stores a group list's links, count and results as a Realm object, built from TabularGroupsData
 * and turned back into it.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

import ru.albevik.platformsuai.data.timetable.TabularGroupsData
import ru.albevik.platformsuai.database.LinksDataBase

public open class TabularGroupsDataBase(
	var links: LinksDataBase?,
	var count: Int,
	var results: RealmList<GroupsDataBase>
) : RealmObject {

	/**
	 * Realm Kotlin needs a no-argument constructor for RealmObject classes; this one starts with
	 * empty links, zero count and no results.
	 */
	constructor() : this(LinksDataBase(), 0, realmListOf())

	/**
	 * Each result is converted separately and then collected into a RealmList.
	 */
	constructor(tabularGroups: TabularGroupsData) : this(
		tabularGroups.links.toDataBase(),
		tabularGroups.count,
		tabularGroups.results.map { it.toDataBase() }.toRealmList()
	)

	override fun toString(): String {
		return "links = ${links} count = ${count} results = ${results}"
	}

	fun fromDataBase(): TabularGroupsData {
		return TabularGroupsData(this)
	}
}
