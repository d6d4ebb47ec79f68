// Stand-in for com.github.smarteist:autoimageslider (no registry serves it): the members the app calls, written from its calls.
package com.smarteist.autoimageslider

/** How pages move: SIMPLETRANSFORMATION slides them side by side, untransformed. */
enum class SliderAnimations { SIMPLETRANSFORMATION }
