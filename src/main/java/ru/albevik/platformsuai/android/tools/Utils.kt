/*
 * Gathers stateless helpers that screens call directly: loading images with Glide once an
 * ImageView has been laid out, animating a view's height open or closed, turning an error message
 * and HTTP status into Russian user text, reading the "userData" preferences, and small UI
 * conveniences. getMessage classifies its message through getResourceErrorMessage, so the
 * ErrorsRequest constants decide which text is shown. collapse and expand start their animation
 * and return its duration so callers can time follow-up work. getToken and getUserAccount both
 * read the same "userData" preferences file.
 */
package ru.albevik.platformsuai.android.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.todkars.shimmer.ShimmerRecyclerView

import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.data.authorization.UserAccount
import ru.albevik.platformsuai.util.Resource

object Utils {

    fun ImageView.loadImage(uri: String, isNeedSkipCache: Boolean = false) {
        // Posted so that the view's measured size is known
        post {
            // The target size is the width and height read inside the posted block. The memory
            // cache is skipped only on request, and the disk cache is always off, so every call
            // loads from the source again.
            val options =
                RequestOptions()
                    .override(width, height)
                    .centerCrop()
                    .skipMemoryCache(isNeedSkipCache)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            // Only exceptions thrown while building and starting the request are caught here, and
            // they are dropped silently.
            try {
                Glide.with(this)
                    .load(uri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options).into(this)
            } catch (e: Exception) {
                // Loading failures are ignored
            }
        }
    }

    fun ImageView.loadImageWithoutAnimation(uri: String, errorUri: String? = null) {
        // Posted so that the view's measured size is known
        post {
            val options =
                RequestOptions()
                    .override(width, height)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            val request = Glide.with(this).load(uri)
            // The error URI becomes Glide's fallback request for a failed load. Unlike loadImage,
            // there is no crossfade, the memory cache stays on and nothing is caught.
            if (errorUri != null) {
                request
                    .error(errorUri)
                    .apply(options).into(this)
            } else {
                request
                    .apply(options).into(this)
            }
        }
    }

    fun Context.isDarkThemeOn(): Boolean {
        // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both give false.
        return resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    fun collapse(v: View): Long {
        // The starting height is the current measured height, which shrinks linearly in
        // interpolated time toward zero.
        val finalHeight = v.measuredHeight
        val animation: Animation =
            object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // On the last frame the view becomes GONE instead of getting height zero, and
                    // layoutParams.height keeps its last intermediate value.
                    if (interpolatedTime == 1f) {
                        v.visibility = View.GONE
                    } else {
                        // For example, with a finalHeight of 300 and an interpolatedTime of 0.5,
                        // the height is 300 - 150 = 150.
                        v.layoutParams.height = finalHeight - (finalHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                // Returning true tells the framework that this animation changes the view's layout
                // bounds.
                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
        animation.interpolator = DecelerateInterpolator()
        // The duration in milliseconds equals the height in dp, truncated: 301 px at density 2.0
        // gives 150.5, which becomes 150 ms.
        animation.duration = (finalHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(animation)
        return animation.duration
    }

    fun expand(v: View): Long {
        // The view is measured at the parent's exact width with an unbounded height to find its
        // natural height. The parent must be a View, or the cast throws.
        val containerView = v.parent as View
        val parentWidth = containerView.width

        val widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)

        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(widthSpec, heightSpec)

        val finalHeight = v.measuredHeight
        // The view starts one pixel tall and is made visible before the animation grows it.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation: Animation =
            object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // Mid-animation, a finalHeight of 200 at time 0.25 gives 50. The last frame
                    // switches to WRAP_CONTENT, so later content changes resize the view normally.
                    v.layoutParams.height =
                        if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                        else (finalHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
        animation.interpolator = DecelerateInterpolator()
        animation.duration = (finalHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(animation)
        return animation.duration
    }

    fun getMessage(message: String, status: Int): String {
        // Status 502 overrides the message classification completely.
        if (status == 502) {
            return "Сервер обновляется, подождите немного"
        } else {
            return when (getResourceErrorMessage(message)) {
                // Each branch except timeout adds the error-code line only when status is
                // non-zero; a zero status leaves a trailing newline. A null classification falls
                // to the connection-problem text.
                Resource.ErrorsRequest.ERROR_USER_CREDENTIALS -> "Неверные данные введены, проверьте правильность\n${if (status != 0) "Код ошибки: $status" else ""}"

                Resource.ErrorsRequest.ERROR_TIMEOUT ->
                    "Время запроса превысило максимальное, попробуйте повторить загрузку"

                Resource.ErrorsRequest.ERROR_SERIALIZATION ->
                    "Какая-то проблема с десериализацией данных, попробуйте повторить загрузку\n${if (status != 0) "Код ошибки: $status" else ""}"

                Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN ->
                    "Что-то не так с запросом\n${if (status != 0) "Код ошибки: $status" else ""}"

                Resource.ErrorsRequest.ERROR_UNKNOWN ->
                    "Возникла неизвестная ошибка, попробуйте повторить загрузку\n${if (status != 0) "Код ошибки: $status" else ""}"

                else -> {
                    ("Возникла неизвестная ошибка, проверьте подключение к интернету\n${if (status != 0) "Код ошибки: $status" else ""}")
                }
            }
        }
    }

    /**
     * Returns the first constant in declaration order whose desc the message contains, or null
     * when none does; getMessage maps null to its connection-problem text.
     */
    fun getResourceErrorMessage(message: String): Resource.ErrorsRequest? {
        Resource.ErrorsRequest.values().forEach {
            if (message.contains(it.desc)) {
                return it
            }
        }
        return null
    }

    /**
     * Gives an empty string when no token is stored.
     */
    fun Context.getToken(): String =
        this
            .getSharedPreferences("userData", Context.MODE_PRIVATE)
            .getString("token", "") ?: ""

    /**
     * The stored "positionStudent" index picks the account. With no stored value, the default
     * index is teachers.lastIndex + students.lastIndex + 1, so 1 teacher and 2 students give 0 + 1
     * + 1 = 2.
     */
    fun getUserAccount(context: Context, user: User): UserAccount {
        val userAccounts = user.userAccounts
        return userAccounts[
            context
                .getSharedPreferences("userData", Context.MODE_PRIVATE)
                .getInt(
                    "positionStudent",
                     user.teachers.lastIndex + user.students.lastIndex + 1
                )]
    }

    /**
     * For example, 16 dp at density 3.0 gives 48f pixels.
     */
    fun pixel(context: Context, dp: Int): Float {
        return dp * context.resources.displayMetrics.density
    }

    fun String.isEmailValid(): Boolean {
        // An empty string is rejected. Any other string must match Android's email pattern in
        // full.
        return (isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches())
    }

    fun <T : Any> Fragment.setBackStackData(key: String, data: T, doBack: Boolean = true) {
        // The result goes into the previous back-stack entry's SavedStateHandle. If there is no
        // previous entry, nothing is stored, but the pop still happens when doBack is true.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(key, data)
        if (doBack) findNavController().popBackStack()
    }

    fun setTextInClipBoard(context: Context, label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clipData)
        // label is the clip's label and also the toast text.
        Toast.makeText(context, label, Toast.LENGTH_SHORT).show()
    }

    /**
     * The state check keeps an already showing shimmer from being started again. tryHideShimmer
     * below likewise calls hideShimmer only while the shimmer is showing.
     */
    inline fun ShimmerRecyclerView.tryShowShimmer() {
        if (!isShimmerShowing) {
            showShimmer()
        }
    }

    inline fun ShimmerRecyclerView.tryHideShimmer() {
        if (isShimmerShowing) {
            hideShimmer()
        }
    }

}
