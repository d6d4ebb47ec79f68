/*
 * Builds the navigation action from the info screen to the detail screen. The chosen topic is
 * packed into a Bundle under the key "topic". InfoFragment calls the companion factory, and the
 * navigation controller reads actionId and arguments from the returned object.
 */
package ru.albevik.platformsuai.android.ui.main.info

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.albevik.platformsuai.android.R

class InfoFragmentDirections private constructor() {
  data class ActionInfoFragmentToDetailInfoFragment(
    val topic: TopicGridAdapter.Topic,
  ) : NavDirections {
    override val actionId: Int = R.id.action_infoFragment_to_detailInfoFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Topic is an enum with no Parcelable in its declaration, and every enum is Serializable,
        // so the putSerializable branch is the one taken and the exception is never reached.
        if (Parcelable::class.java.isAssignableFrom(TopicGridAdapter.Topic::class.java)) {
          result.putParcelable("topic", this.topic as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TopicGridAdapter.Topic::class.java)) {
          result.putSerializable("topic", this.topic as Serializable)
        } else {
          throw UnsupportedOperationException(TopicGridAdapter.Topic::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionInfoFragmentToDetailInfoFragment(topic: TopicGridAdapter.Topic): NavDirections =
        ActionInfoFragmentToDetailInfoFragment(topic)
  }
}
