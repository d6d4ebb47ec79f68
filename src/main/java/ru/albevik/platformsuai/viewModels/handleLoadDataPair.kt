/*
 * Handles a pair of a load flag and cached lesson-type rows. A true flag asks the view model to
 * load lesson types. Otherwise the cached rows are converted and emitted as a success into the
 * lesson-type flow.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import ru.albevik.platformsuai.database.timetable.TypeLessonDataBase
import ru.albevik.platformsuai.data.newtimetable.TypesLessons
import ru.albevik.platformsuai.util.Resource

suspend fun handleLoadDataPair(
    vm: NewTimetableViewModel,
    scope : CoroutineScope,
    pair: Pair<Boolean?, List<TypeLessonDataBase>?>
) {
    // Only an exact true triggers loading, while false and null fall through to the cached list.
    if (pair.first == true) {
        println("need loadTypesLessons")
        vm.loadTypesLessons()

        // Cancels the passed scope once loading has been requested.
        scope.cancel()
    } else {
        println("no need loadTypesLessons")

        // A null list emits nothing and leaves the scope uncancelled.
        pair.second?.also {
            println("set types lessons")
            it.map { typeLessonDB ->
                typeLessonDB.fromDataBase()
            }.also { types ->
                vm._typesLessonsStateFlow.emit(
                    Resource.Success(
                        TypesLessons(types)
                    )
                )

                // The scope is cancelled only after the emit returns.
                scope.cancel()
            }
        }

    }


}
