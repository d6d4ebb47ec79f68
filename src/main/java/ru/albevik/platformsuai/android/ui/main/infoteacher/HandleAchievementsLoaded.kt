/*
 * Applies one achievements load result to the teacher info fragment. A success adds the
 * achievements button with its count. An error swaps in an ErrorItem at the button's position and
 * writes the failure to diagnostics.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import kotlinx.coroutines.CoroutineScope
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.handbook.teachers.Achievement
import ru.albevik.platformsuai.util.Resource

internal suspend fun handleAchievementsLoaded(
        fragment: InfoTeacherFragment,
        scope: CoroutineScope,
        respData: Map<Int, Resource<ResponseData<Achievement>>>,
    ) {
        // The map is keyed by site user id, so a result for another user, or a missing entry,
        // returns with no change.
        val achievementsRes = respData[fragment.args.userSiteId] ?: return

        // Only Success and Error are handled; any other Resource state leaves the fragment as it
        // is.
        when (achievementsRes) {
            is Resource.Success -> {
                fragment.addButtonInLiveData(
                    fragment.achievementButtonInfo,
                    achievementsRes.data.count,
                )
            }
            is Resource.Error -> {
                fragment.liveData.value?.let { info ->
                    if (info.filterIsInstance<ErrorItem>().isEmpty()) {
                        // The list is rebuilt from its ButtonInfo entries only, sorted by ord. The
                        // ErrorItem takes the achievement button's ord, so it sits where that
                        // button would be. Other item types are dropped.
                        fragment.liveData.value =
                            info.filterIsInstance<ButtonInfo>()
                                .sortedWith(AchievementsErrorComparator()) +
                            ErrorItem(
                                "Проблема с загрузкой образований",
                                ord = fragment.achievementButtonInfo.ord,
                            )
                    }
                }
                // The error is logged even when an ErrorItem was already shown.
                fragment.diagnostics.appendLog(
                    fragment.diagnostics.e(
                        scope,
                        "loading teacher's achievements status: ${achievementsRes.status} message: ${achievementsRes.message}",
                    ).msg,
                )
            }
        }
    }
