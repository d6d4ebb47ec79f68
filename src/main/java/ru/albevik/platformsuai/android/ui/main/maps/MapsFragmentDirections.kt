/*
 * Builds the navigation action from the maps screen to the map screen, carrying a building's name
 * and link as Bundle arguments. The private constructor leaves the companion factory as the way to
 * obtain an action.
 */
package ru.albevik.platformsuai.android.ui.main.maps

import android.os.Bundle

import androidx.navigation.NavDirections

import ru.albevik.platformsuai.android.R

public class MapsFragmentDirections private constructor() {
  public data class ActionMapsFragmentToMapFragment(
    public val name: String,
    public val link: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_mapsFragment_to_mapFragment

    public override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read, keyed "name" and "link" for the destination to
        // read back.
        val result = Bundle()
        result.putString("name", this.name)
        result.putString("link", this.link)
        return result
      }
  }

  public companion object {
    public fun actionMapsFragmentToMapFragment(name: String, link: String): NavDirections =
        ActionMapsFragmentToMapFragment(name, link)
  }
}
