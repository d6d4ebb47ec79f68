/*
 * Runs a login screen that signs a user in with two steps. Tapping enter reads the trimmed login
 * and password, authenticates on an IO coroutine and, on success, passes the returned token type
 * and access token to a second authorization call. A separate collector started in onViewCreated
 * watches the view model's user flow. On success it loads the user with photo, sets the timetable
 * group or teacher id, plays the done animation, stores login data and after one second asks a
 * StartActivity host to open the main activity. Errors from either path show a toast and, for
 * credential errors, mark both fields until the shared text watcher clears them on the next edit.
 */
package ru.albevik.platformsuai.android.ui.start.authorization

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import java.util.Timer

import kotlin.concurrent.timerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.StartActivity
import ru.albevik.platformsuai.android.databinding.FragmentAuthorizationBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.data.authorization.UserData
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel

class AuthorizationFragment : Fragment(R.layout.fragment_authorization) {

    // logging
    private val diagnostics: Logging by inject()

    // view
    private val binding get() = _binding!!
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, including from coroutines that outlive the view.
     */
    private var _binding: FragmentAuthorizationBinding? = null

    // viewmodel
    private val timetableViewModel : NewTimetableViewModel by inject()

    // coroutines
    private val job = Job()
    /**
     * Login requests run here on the IO dispatcher under job, so onDestroyView can cancel them
     * with cancelChildren while job itself stays usable if the view is created again.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Kept so onDestroyView can stop the user-flow collector started in onViewCreated.
     */
    private var jobUserObserver: kotlinx.coroutines.Job? = null
    /**
     * Holds the pending one-second navigation task so it can be cancelled if the view is destroyed
     * first.
     */
    private var timer: Timer? = null
    private val userDataViewModel: UserDataViewModel by viewModel()

    // variable data
    var userData: UserData = UserData("", "")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthorizationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the same watcher instance that onViewCreated added keeps the edit texts from
        // referring back to this fragment after the view is gone.
        binding.edittextLogin.removeTextChangedListener(textWatcher)
        binding.edittextPassword.removeTextChangedListener(textWatcher)
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Cancels only in-flight login coroutines, not job, so later clicks can still launch into
        // ioScope.
        job.cancelChildren()
        timer?.cancel()
        binding.buttonEnter.dispose()
        jobUserObserver?.cancel()
        // Cleared last, because every step above still reads binding.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        binding.edittextLogin.addTextChangedListener(textWatcher)
        binding.edittextPassword.addTextChangedListener(textWatcher)

        // The previous user is cleared before each attempt, and the button starts its loading
        // animation, which only the error paths or the done animation end.
        binding.buttonEnter.setOnClickListener {
            userDataViewModel.clearUser()
            diagnostics.appendLog(diagnostics.i(this, "buttonEnter.onClick").msg)
            binding.buttonEnter.startAnimation()
            ioScope.launch {
                userData = UserData(
                    binding.edittextLogin.text?.trim().toString(),
                    binding.edittextPassword.text?.trim().toString(),
                )
                diagnostics.appendLog(diagnostics.i(this, "logging in pro.guap").msg)
                // On Success the two token parts are joined with a space, e.g. token_type "Bearer"
                // and access_token "abc" give "Bearer abc". The return value of
                // authorizationUserOnToken is not read here. Loading does nothing, so the button
                // keeps spinning.
                when(val resultData = userDataViewModel.authorizationUserFromProGuap(userData)) {
                    is Resource.Success -> {
                        diagnostics.appendLog(diagnostics.i(this, "logging in mobile.guap").msg)
                        val fullToken = "${resultData.data.token_type} ${resultData.data.access_token}"
                        userDataViewModel.authorizationUserOnToken(fullToken)
                    }

                    is Resource.Loading -> {}
                    is Resource.Error -> {
                        diagnostics.appendLog(diagnostics.i(this, "status: ${resultData.status} message: ${resultData.message}").msg)
                        // toasts and view errors must be shown on the main thread
                        withContext(Dispatchers.Main) {
                            // Only credential errors mark both input fields; every other error
                            // just shows the toast.
                            if (Utils.getResourceErrorMessage(resultData.message) == Resource.ErrorsRequest.ERROR_USER_CREDENTIALS) {
                                Toast.makeText(
                                    requireContext(),
                                    Utils.getMessage(
                                        resultData.message,
                                        resultData.status
                                    ),
                                    Toast.LENGTH_SHORT
                                ).show()
                                binding.containerEdittextLogin.error = "Проверьте правильность ввода логина"
                                binding.containerEdittextPassword.error = "Проверьте правильность ввода пароля"
                                binding.containerEdittextLogin.isErrorEnabled = true
                                binding.containerEdittextPassword.isErrorEnabled = true
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    Utils.getMessage(
                                        resultData.message,
                                        resultData.status
                                    ),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // Reached for both error kinds, so the user can try again.
                            binding.buttonEnter.revertAnimation()
                        }
                    }
                }
            }
        }

        binding.buttonBackAuthorization.setOnClickListener {
            // Pops only when the current destination is this fragment, so a late or repeated tap
            // cannot pop some other screen.
            val fragmentAuthorization = findNavController().currentDestination
            if (fragmentAuthorization != null) {
                if(fragmentAuthorization.id == R.id.authorizationFragment) {
                    findNavController().popBackStack()
                }
            }
        }

        // collectLatest cancels handling of an earlier emission if a new one arrives while it is
        // still suspended. Because lifecycleScope follows the fragment, jobUserObserver is also
        // cancelled by hand in onDestroyView.
        jobUserObserver = lifecycleScope.launch {
            userDataViewModel.getUser().collectLatest { resultData: Resource<User> ->
                if(resultData is Resource.Success) {
                    diagnostics.appendLog(diagnostics.i(this, "log in user id: ${resultData.data.userId}").msg)
                    // The user id is passed as a string together with the raw token from the user
                    // result, not the combined type-and-token string built in the click handler.
                    userDataViewModel.loadUserWithPhoto(
                        resultData.data.userId.toString(),
                        resultData.data.token.token
                    )
                    val account = Utils.getUserAccount(
                        requireContext(),
                        resultData.data
                    )
                    // An account that is neither student nor teacher leaves both timetable ids
                    // unchanged.
                    if (account.isStudent) {
                        timetableViewModel.setUserGroupId(account.timetableId)
                    } else if (account.isTeacher){
                        timetableViewModel.setUserTeacherId(account.timetableId)
                    }
                    // The non-null assertion on the bitmap throws if the check drawable cannot be
                    // loaded.
                    binding.buttonEnter.doneLoadingAnimation(
                        fillColor = ResourcesCompat.getColor(
                            resources, R.color.color_button, requireContext().theme
                        ),
                        bitmap = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_check,
                            requireContext().theme
                        )?.toBitmap()!!
                    )
                    // The username comes from the last click's userData, so a success emitted
                    // before any click saves an empty username.
                    saveUserData(userData.username, resultData.data.token.token)
                    // The one-second delay lets the check animation show before navigating. The
                    // task runs on the Timer thread and is cancelled when the view is destroyed.
                    val mTimer = Timer()
                    timer = mTimer
                    // The cast yields null if the fragment is detached or hosted elsewhere, and
                    // then the task does nothing.
                    mTimer.schedule(timerTask {
                        (activity as? StartActivity)?.goToMainActivity()
                    }, 1000)
                }
                else if (resultData is Resource.Error) {
                    diagnostics.appendLog(diagnostics.i(this, "status: ${resultData.status} message: ${resultData.message}").msg)
                    if (Utils.getResourceErrorMessage(resultData.message) == Resource.ErrorsRequest.ERROR_USER_CREDENTIALS) {
                        Toast.makeText(
                            requireContext(),
                            Utils.getMessage(
                                resultData.message,
                                resultData.status
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        binding.containerEdittextLogin.error = "Проверьте правильность ввода логина"
                        binding.containerEdittextPassword.error = "Проверьте правильность ввода пароля"
                        binding.containerEdittextLogin.isErrorEnabled = true
                        binding.containerEdittextPassword.isErrorEnabled = true
                    } else {
                        Toast.makeText(
                            requireContext(),
                            Utils.getMessage(
                                resultData.message,
                                resultData.status
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    binding.buttonEnter.revertAnimation()
                }
            }
        }
    }

    /**
     * One watcher serves both fields. Any edit in either clears the errors on both, which undoes
     * the credential-error marking above.
     */
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            binding.containerEdittextLogin.error = null
            binding.containerEdittextLogin.isErrorEnabled = false
            binding.containerEdittextPassword.error = null
            binding.containerEdittextPassword.isErrorEnabled = false
        }
    }

    private fun saveUserData(username: String, token: String) {
        diagnostics.appendLog(diagnostics.i(this, "saveUserData").msg)
        // Writes the "isLogin", "username" and "token" keys to the private "userData" preferences
        // file. apply stores them asynchronously, without waiting for the disk write.
        val sharedPreferences = requireContext().getSharedPreferences("userData", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isLogin", true)
        editor.putString("username", username)
        editor.putString("token", token)
        editor.apply()
    }
}
