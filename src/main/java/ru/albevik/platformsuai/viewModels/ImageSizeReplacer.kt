/*
 * Turns any regex match into s= with the mobile image size, ignoring the matched text.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.repository.news.MediaService

internal object ImageSizeReplacer : (MatchResult) -> CharSequence {
    override fun invoke(it: MatchResult): CharSequence =
        "s=${MediaService.ImageSize.Mobile.size}"
}
