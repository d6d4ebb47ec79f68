/*
 * Plays a theme-matched Lottie splash animation while it watches network connectivity, then
 * decides where the app goes next. When connected and a login flag is saved in the "userData"
 * preferences, it loads the user with the stored token and collects the result. On success it
 * stores the refreshed token, sets the timetable group or teacher id, and hands off to the
 * activity's main screen once the animation is done. Errors show a dialog that closes the app, or
 * they clear the login and open onboarding. With no saved login it opens onboarding, and with no
 * connection it shows a network error dialog; every connectivity emission shares one alertDialog
 * field and one collector job.
 */
package ru.albevik.platformsuai.android.ui.start.splash

import android.animation.Animator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.util.Timer
import javax.net.ssl.HttpsURLConnection
import kotlin.concurrent.timerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.StartActivity
import ru.albevik.platformsuai.android.databinding.FragmentSplashBinding
import ru.albevik.platformsuai.android.databinding.LayoutErrorNetworkBinding
import ru.albevik.platformsuai.android.databinding.LayoutErrorServerBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.android.tools.network.ConnectivityLiveData
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel

/**
 * The view comes from the binding inflated in onCreateView, so the layout id passed to the
 * constructor is not what produces the view used here.
 */
class SplashFragment : Fragment(R.layout.fragment_splash) {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentSplashBinding? = null
    /**
     * Reading this outside the onCreateView to onDestroyView window throws a NullPointerException
     * from the non-null assertion, and that includes any callback that runs after the view is
     * gone.
     */
    val binding get() = _binding!!
    /**
     * Holds the dialog on screen. Each create* method dismisses or reuses the one before, so
     * dismiss() reaches every dialog shown.
     */
    var alertDialog: AlertDialog? = null

    /**
     * Koin resolves this on first access, not when the fragment is built.
     */
    val diagnostics: Logging by inject()
    val userDataViewModel: UserDataViewModel by inject()
    val timetableViewModel: NewTimetableViewModel by inject()

    /**
     * Observed with viewLifecycleOwner in onViewCreated, so the observer is removed when the view
     * is destroyed.
     */
    private val connectivityLiveData: ConnectivityLiveData by inject()

    /**
     * The coroutine collecting dataUserLiveData; it is cancelled before each relaunch and in
     * onDestroyView, so at most one collector runs per view.
     */
    private var job: Job? = null

    /**
     * Holds the token from the last Success result and stays empty until one arrives; logout sends
     * whatever value it holds at that moment.
     */
    var token = ""

    /**
     * If a dialog already exists it is reused and its content is swapped for the connect-to-wifi
     * layout; otherwise a new empty dialog is created first. Its one call site runs it only when
     * alertDialog is already non-null.
     */
    private fun createComeConnectAlertDialog() {
        alertDialog = if (alertDialog != null) alertDialog!! else {
            val builder = AlertDialog.Builder(requireContext())
            builder.create()
        }

        alertDialog!!.setContentView(R.layout.layout_connect_to_wifi)
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        alertDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog!!.show()

    }

    /**
     * Replaces any current dialog with the server error layout, and the close button is its only
     * action. It is reached for errors other than HTTP 502 whose message does not contain the
     * invalid-token description.
     */
    fun createErrorConnectAlertDialog() {
        alertDialog?.dismiss()
        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.create()
        alertDialog = dialog
        // The layout is inflated with no parent because the dialog, not a view hierarchy, takes
        // ownership of it through setView.
        LayoutErrorServerBinding.bind(layoutInflater.inflate(R.layout.layout_error_server, null))
            .apply {
                buttonCloseErrorServer.setOnClickListener {
                    diagnostics.appendLog(diagnostics.i(
                        this@SplashFragment,
                        "closeErrorConnectAlertDialog"
                    ).msg)
                    alertDialog?.dismiss()
                    // finishAndRemoveTask ends the activity and removes its task from recents, so
                    // closing this dialog closes the app.
                    requireActivity().finishAndRemoveTask()
                }
                // The view is set on the dialog before show() is called below.
                dialog.setView(root)
            }
        alertDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog!!.show()
    }

    /**
     * Same dismiss-then-build pattern as the server error dialog, but with the network error
     * layout; it is shown whenever connectivity reports no connection.
     */
    private fun createErrorNetworkAlertDialog() {
        alertDialog?.dismiss()
        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.create()
        alertDialog = dialog
        LayoutErrorNetworkBinding.bind(
            layoutInflater.inflate(
                R.layout.layout_error_network,
                null
            )
        ).apply {
            buttonCloseErrorNetwork.setOnClickListener {
                diagnostics.appendLog(diagnostics.i(
                    this@SplashFragment,
                    "closeErrorNetworkAlertDialog"
                ).msg)
                alertDialog?.dismiss()
                requireActivity().finishAndRemoveTask()
            }
            dialog.setView(root)
        }
        alertDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog!!.show()

    }

    /**
     * Reuses the server error layout and overrides its title and description to say the server is
     * updating and the user should wait. It is chosen for HTTP 502 (bad gateway) responses.
     */
    fun createUpdateServerAlertDialog() {
        alertDialog?.dismiss()
        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.create()
        alertDialog = dialog
        LayoutErrorServerBinding.bind(layoutInflater.inflate(R.layout.layout_error_server, null)).apply {
            textError.text = "Сервер обновляется"
            textErrorDesc.text = "Подождите немного"
            buttonCloseErrorServer.setOnClickListener {
                diagnostics.appendLog(diagnostics.i(
                    this@SplashFragment,
                    "closeUpdateServerAlertDialog"
                ).msg)
                alertDialog?.dismiss()
                requireActivity().finishAndRemoveTask()
            }
            dialog.setView(root)
        }
        alertDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog!!.show()
    }

    /**
     * If "isLogin" was never written, this falls back to false, so a fresh install takes the
     * onboarding path.
     */
    private fun hasUserData(): Boolean {
        val sharedPreferences =
            requireContext().getSharedPreferences("userData", AppCompatActivity.MODE_PRIVATE)
        return sharedPreferences.getBoolean("isLogin", false)
    }

    /**
     * Sends the logout request with the current token field, then clears the whole "userData"
     * file, both isLogin and the token. The next check of hasUserData therefore returns false.
     */
    fun logout() {
        userDataViewModel.logout(token)
        val sharedPreferences =
            requireContext().getSharedPreferences("userData", AppCompatActivity.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            clear()
            // apply() writes to disk asynchronously but updates the in-memory preferences at once.
            apply()
        }
    }

    /**
     * An empty token is ignored, so a blank value never overwrites the stored one; only the
     * "token" key is changed.
     */
    fun updateToken(token: String) {
        if (token.isNotEmpty()) {
            diagnostics.appendLog(diagnostics.i(
                this@SplashFragment,
                "updateToken"
            ).msg)
            val sharedPreferences =
                requireContext().getSharedPreferences("userData", AppCompatActivity.MODE_PRIVATE)
            with(sharedPreferences.edit()) {
                putString("token", token)
                apply()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSplashBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Cancelling the job stops the collector before the binding is cleared, so a result that
     * arrives later is not handled against a null binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(
            this@SplashFragment,
            "onDestroyView"
        ).msg)
        job?.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(
            this@SplashFragment,
            "onViewCreated"
        ).msg)
        // The asset is chosen by the current night-mode state each time the view is created.
        binding.viewLottieAnimation.setAnimation(
            if (requireContext().isDarkThemeOn()) {
                "SplashScreenDark.json"
            } else {
                "SplashScreenLight.json"
            }
        )
        binding.viewLottieAnimation.playAnimation()
        // This runs on every connectivity emission while the view exists, so a connection that
        // drops and returns restarts the whole login flow.
        connectivityLiveData.observe(viewLifecycleOwner) { status ->
            when {
                status.isConnected()  -> {
                  diagnostics.appendLog(diagnostics.i("user has network"
                    ).msg)
                    if (hasUserData()) {
                    diagnostics.appendLog(diagnostics.i("user has data for enter"
                        ).msg)
                        val sharedPreferences =
                            requireContext().getSharedPreferences(
                                "userData",
                                AppCompatActivity.MODE_PRIVATE
                            )

                        // A missing key yields the "" default; the elvis operator only covers the
                        // nullable return type of getString.
                        val token = sharedPreferences.getString("token", "")
                        // The result of this request arrives through dataUserLiveData, which the
                        // job below collects.
                        userDataViewModel.loadUser(token?: "")
                        // A dialog left over from an earlier emission, such as the network error
                        // dialog shown before the connection returned, is reused to show the
                        // connect layout.
                        if (alertDialog != null) createComeConnectAlertDialog()

                        // Cancelling first keeps repeated connected emissions from stacking
                        // several collectors on the same flow.
                        job?.cancel()
                        job =
                            lifecycleScope.launch {
                                // With collectLatest, a new value cancels the block still running
                                // for the previous one.
                                userDataViewModel.dataUserLiveData.collectLatest {
                                    when (it) {
                                        is Resource.Success -> {
                                            // The refreshed token is persisted for the next launch
                                            // and kept in the field so logout can send it.
                                            updateToken(it.data.token.token)
                                            this@SplashFragment.token   = it.data.token.token
                                            userDataViewModel.loadUserWithPhoto(
                                                it.data.userId.toString(),
                                                it.data.token.token
                                            )

                                            // Neither branch matches an account that is neither
                                            // student nor teacher, so no timetable id is set for
                                            // it.
                                            val user = Utils.getUserAccount(
                                                requireContext(),
                                                it.data
                                            )

                                            if (user.isStudent) {
                                                timetableViewModel.setUserGroupId(user.timetableId)
                                            } else if (user.isTeacher) {
                                                timetableViewModel.setUserTeacherId(user.timetableId)
                                            }

                                            // If the animation has already finished, the handoff
                                            // waits 500 ms on a Timer. view.post then moves the
                                            // work from the Timer thread back to the main thread
                                            // before it touches the dialog and the activity.
                                            if (!binding.viewLottieAnimation.isAnimating) {
                                                val timer = Timer()
                                                timerTask {
                                                    // The one-shot task cancels its own Timer so the
                                                    // Timer's background thread ends after this single
                                                    // run.
                                                    timer.cancel()
                                                    view.post {
                                                        alertDialog?.dismiss()
                                                        (requireActivity() as StartActivity).goToMainActivity()
                                                    }
                                                }.also { task ->
                                                    timer.schedule(
                                                        task,
                                                        500
                                                    )
                                                }
                                            } else {
                                                // Listeners from earlier emissions are removed so
                                                // that only one handoff to the main screen runs when
                                                // the animation ends.
                                                binding.viewLottieAnimation.removeAllAnimatorListeners()
                                                binding.viewLottieAnimation.addAnimatorListener(object :
                                                    Animator.AnimatorListener {
                                                    override fun onAnimationStart(p0: Animator) {}
                                                    override fun onAnimationEnd(p0: Animator) {
                                                        alertDialog?.dismiss()
                                                        (requireActivity() as StartActivity).goToMainActivity()
                                                    }

                                                    override fun onAnimationCancel(p0: Animator) {}
                                                    override fun onAnimationRepeat(p0: Animator) {}

                                                })
                                            }

                                        }
                                        is Resource.Loading -> {}
                                        is Resource.Error -> {
                                            diagnostics.appendLog(diagnostics.i(
                                                this@SplashFragment,
                                                "status: ${it.status} message: ${it.message}"
                                            ).msg)
                                            // Example: status 502 shows the update dialog. Any
                                            // other status first shows a toast with the status and
                                            // message, then branches on the message text.
                                            when (it.status) {
                                                HttpsURLConnection.HTTP_BAD_GATEWAY -> {
                                                    createUpdateServerAlertDialog()
                                                }
                                                else -> {
                                                    println(it)
                                                    Toast.makeText(
                                                        requireContext(),
                                                        "${it.status}\n${it.message}",
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                    // The invalid-token case is found by substring
                                                    // match. A message that contains the
                                                    // ERROR_NOT_VALID_TOKEN description takes the logout
                                                    // branch, and every other message shows the error
                                                    // dialog.
                                                    if (!it.message.contains(Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc)) {
                                                        createErrorConnectAlertDialog()
                                                    } else {
                                                        // Stored credentials are cleared before moving to
                                                        // onboarding, so the next launch does not retry the
                                                        // same token.
                                                        logout()
                                                        Toast.makeText(
                                                            requireContext(),
                                                            "Ваш токен неверен, необходимо пройти регистрацию заново",
                                                            Toast.LENGTH_SHORT
                                                        ).show()
                                                        // When the Lottie playback has already ended,
                                                        // navigation runs after 200 ms.
                                                        if (!binding.viewLottieAnimation.isAnimating) {
                                                            val timer = Timer()
                                                            timerTask {
                                                                timer.cancel()
                                                                diagnostics.appendLog(diagnostics.i(
                                                                    this@SplashFragment,
                                                                    "navigateToBoardingFragment"
                                                                ).msg)
                                                                view.post {
                                                                    findNavController().navigate(
                                                                        R.id.action_splashFragment_to_onBoardingFragment
                                                                    )
                                                                }
                                                            }.also { task ->
                                                                timer.schedule(
                                                                    task,
                                                                    200
                                                                )
                                                            }
                                                        }
                                                        // This listener is added whether or not the
                                                        // animation is still running, and it is added
                                                        // without removing earlier listeners. It navigates
                                                        // to onboarding 200 ms after an animation end, using
                                                        // the same timer-and-post pattern.
                                                        binding.viewLottieAnimation.addAnimatorListener(
                                                            object :
                                                                Animator.AnimatorListener {
                                                                override fun onAnimationStart(p0: Animator) {}
                                                                override fun onAnimationEnd(p0: Animator) {

                                                                    val timer = Timer()
                                                                    timerTask {
                                                                        timer.cancel()
                                                                        diagnostics.appendLog(diagnostics.i(
                                                                            this@SplashFragment,
                                                                            "navigateToBoardingFragment"
                                                                        ).msg)
                                                                        // Navigation is posted back to the main thread
                                                                        // because the Timer task runs on its own thread.
                                                                        view.post {
                                                                            findNavController().navigate(
                                                                                R.id.action_splashFragment_to_onBoardingFragment
                                                                            )
                                                                        }
                                                                    }.also { task ->
                                                                        timer.schedule(
                                                                            task,
                                                                            200
                                                                        )
                                                                    }

                                                                }

                                                                override fun onAnimationCancel(p0: Animator) {}
                                                                override fun onAnimationRepeat(p0: Animator) {}

                                                            })
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }

                    } else {

                        // No saved login: if the animation has already ended, onboarding opens at
                        // once. Otherwise, once the animation ends, onboarding opens after a 200 ms
                        // delay, posted to the main thread.
                        if (binding.viewLottieAnimation.progress == 1f) {
                            findNavController().navigate(R.id.action_splashFragment_to_onBoardingFragment)
                        } else {
                        // Clearing listeners first stops a listener left by an earlier emission
                        // from also firing at the animation's end.
                        binding.viewLottieAnimation.removeAllAnimatorListeners()
                        binding.viewLottieAnimation.addAnimatorListener(object :
                            Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {}
                            override fun onAnimationEnd(p0: Animator) {

                                // Each animation end gets a fresh Timer, and its task cancels that
                                // Timer after the single run.
                                val timer = Timer()
                                timerTask {
                                    timer.cancel()
                                    diagnostics.appendLog(diagnostics.i(
                                        this@SplashFragment,
                                        "navigateToBoardingFragment"
                                    ).msg)
                                    // NavController calls are made on the main thread, so the
                                    // navigation is posted through the view rather than run on the
                                    // Timer thread.
                                    view.post {
                                        findNavController().navigate(R.id.action_splashFragment_to_onBoardingFragment)
                                    }
                                }.also { task ->
                                    timer.schedule(
                                        task,
                                        200
                                    )
                                }

                            }

                            override fun onAnimationCancel(p0: Animator) {}
                            override fun onAnimationRepeat(p0: Animator) {}

                        })
                        }
                    }
                }
                else -> {
                    // Any status for which isConnected() is false lands here, and the network
                    // error dialog replaces whatever dialog is showing.
                    diagnostics.appendLog(diagnostics.i("no network"
                    ).msg)
                    createErrorNetworkAlertDialog()
                }
            }
        }
    }
}
