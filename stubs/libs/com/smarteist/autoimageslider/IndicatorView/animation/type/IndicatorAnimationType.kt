// Stand-in for com.github.smarteist:autoimageslider (no registry serves it): the members the app calls, written from its calls.
package com.smarteist.autoimageslider.IndicatorView.animation.type

/** How the page indicator marks the current page: WORM stretches its dot into a bar. */
enum class IndicatorAnimationType { WORM }
