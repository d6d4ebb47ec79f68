/*
 * Returns the first result whose groupId equals groupId, or null when the resource, its data or
 * its results are null, or nothing matches.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.data.newtimetable.TimetableGroup
import ru.albevik.platformsuai.util.Resource

private fun findTimetableGroup(groupId: Int, resource: Resource<TimetableResponseData<TimetableGroup>>?): TimetableGroup? {
    return resource?.data?.results?.find { it.groupId == groupId }
}
