/*
 * Runs the settings screen: it loads the dark-theme switch from the current configuration and
 * three notification switches from the "SharedPrefs" preferences, then writes each change back
 * through a single shared editor. Switching the theme sets the app-wide night mode and recreates
 * MainActivity. The navigation buttons move to the about, personal-area and feedback destinations,
 * each only while this fragment is the current destination. Logging out clears server state,
 * view-model data and the "userData" preferences, then replaces the activity with StartActivity.
 */
package ru.albevik.platformsuai.android.ui.main.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.StartActivity
import ru.albevik.platformsuai.android.databinding.FragmentSettingsBinding
import ru.albevik.platformsuai.android.tools.Utils.getToken
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import ru.albevik.platformsuai.viewModels.NewsViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    // Переменные которые меняются внутри класса их нельзя делать val
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val diagnostics: Logging by inject()
    private val userDataViewModel: UserDataViewModel by viewModel()
    private val timetableViewModel: NewTimetableViewModel by inject()
    private val newsViewModel: NewsViewModel by inject()

    /**
     * Read lazily on first use, which is logout, so a context must be attached at that moment.
     */
    private val token by lazy { requireContext().getToken() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Dropping the binding here lets the view hierarchy be collected while the fragment
        // instance lives on in the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)

        // The notification flags live in "SharedPrefs", kept apart from "userData", so logout does
        // not reset them.
        val sharedPrefs = requireContext().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()

        // The switches must be filled before the listeners are attached; otherwise setting
        // switchTheme would fire its listener and recreate the activity while the view is being
        // built.
        getInstances(sharedPrefs)
        setOnCheckedChangeListener(editor)
        setOnClickListener()
    }

    private fun getInstances(sharedPrefs: SharedPreferences) {
        // The theme switch reflects the actual configuration rather than the stored "isDarkMode"
        // key. The notification keys default to false when they were never saved.
        binding.switchTheme.isChecked = requireContext().isDarkThemeOn()
        binding.switchAllNotifications.isChecked = sharedPrefs.getBoolean("isAllNotifications", false)
        binding.switchGroupNotification.isChecked = sharedPrefs.getBoolean("isGroupNotifications", false)
        binding.switchUniverNotification.isChecked = sharedPrefs.getBoolean("isUniversityNotification", false)
    }

    /**
     * Order matters: the token is used for the server logout before anything is cleared, and
     * finish() removes the current activity so Back cannot return to a logged-in screen.
     */
    private fun logout() {
        userDataViewModel.logout(token)
        timetableViewModel.clear()
        newsViewModel.clear()
        val sharedPreferences: SharedPreferences =
            requireContext().getSharedPreferences("userData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
        startActivity(Intent(context, StartActivity::class.java))
        requireActivity().finish()
    }

    private fun setOnCheckedChangeListener(editor: SharedPreferences.Editor) = with(binding) {
        // Tapping the card only flips the switch; the switch's own listener below does the saving
        // and the mode change.
        card1.setOnClickListener { toggleThemeOnClick() }
        // Each change stores the value, applies MODE_NIGHT_YES or MODE_NIGHT_NO app-wide and
        // recreates the activity so the new theme takes effect.
        switchTheme.setOnCheckedChangeListener { _, isDarkTheme ->
            editor.putBoolean("isDarkMode", isDarkTheme)
            diagnostics.appendLog(diagnostics.i(this@SettingsFragment, "isDarkTheme: $isDarkTheme").msg)
            val darkMode = if (isDarkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            AppCompatDelegate.setDefaultNightMode(darkMode)
            (requireActivity() as MainActivity).recreate()
            editor.apply()
        }
        card2.setOnClickListener { toggleAllNotificationsOnClick(editor) }
        card3.setOnClickListener { toggleGroupNotificationOnClick(editor) }
        card4.setOnClickListener { toggleUniversityNotificationOnClick(editor) }
        switchAllNotifications.setOnCheckedChangeListener { _, isChecked ->
            editor.putBoolean("isAllNotifications", isChecked)
            editor.apply()
        }
        switchGroupNotification.setOnCheckedChangeListener { _, isChecked ->
            editor.putBoolean("isGroupNotifications", isChecked)
            editor.apply()
        }
        switchUniverNotification.setOnCheckedChangeListener { _, isChecked ->
            editor.putBoolean("isUniversityNotification", isChecked)
            editor.apply()
        }
        buttonAdditionalInfo.setOnClickListener { openAdditionalInfo() }
    }

    private fun setOnClickListener() = with(binding) {
        logoutTitle.setOnClickListener { logoutOnClick() }
        buttonChangePersonalArea.setOnClickListener { openChangePersonalArea() }
        buttonFeedback.setOnClickListener { openFeedback() }
    }

    fun toggleThemeOnClick() = with(binding) {
        switchTheme.isChecked = !switchTheme.isChecked
        diagnostics.appendLog(diagnostics.i(this@SettingsFragment, "card1.onClick").msg)
    }

    /**
     * Flipping isChecked also fires the switch's checked-change listener, so the key is written by
     * both paths with the same value, for example true after a tap on an unchecked switch.
     */
    fun toggleAllNotificationsOnClick(editor: SharedPreferences.Editor) = with(binding) {
        switchAllNotifications.isChecked = !switchAllNotifications.isChecked
        editor.putBoolean("isAllNotifications", switchAllNotifications.isChecked)
        editor.apply()
    }

    fun toggleGroupNotificationOnClick(editor: SharedPreferences.Editor) = with(binding) {
        switchGroupNotification.isChecked = !switchGroupNotification.isChecked
        editor.putBoolean("isGroupNotifications", switchGroupNotification.isChecked)
        editor.apply()
    }

    fun toggleUniversityNotificationOnClick(editor: SharedPreferences.Editor) = with(binding) {
        switchUniverNotification.isChecked = !switchUniverNotification.isChecked
        editor.putBoolean("isUniversityNotification", switchUniverNotification.isChecked)
        editor.apply()
    }

    fun openAdditionalInfo() {
        val fragment = this@SettingsFragment
        diagnostics.appendLog(diagnostics.i(fragment, "buttonAdditionalInfo.onClick").msg)
        // Navigating only from settingsFragment stops a second quick tap from calling an action
        // that does not exist at the new destination, which NavController would reject with an
        // exception.
        if (findNavController().currentDestination?.id == R.id.settingsFragment) {
            diagnostics.appendLog(diagnostics.i(fragment, "navigateToAboutAppFragment").msg)
            findNavController().navigate(
                SettingsFragmentDirections.actionSettingsFragmentToAboutAppFragment()
            )
        }
    }

    fun openChangePersonalArea() {
        val fragment = this@SettingsFragment
        diagnostics.appendLog(diagnostics.i(fragment, "buttonChangePersonalArea.onClick").msg)
        if (findNavController().currentDestination?.id == R.id.settingsFragment) {
            diagnostics.appendLog(diagnostics.i(fragment, "navigateToChangePersonalAreaFragment").msg)
            // Opens the bottom-sheet container, passing the nested graph to host, an empty
            // argument bundle and the start destination inside that graph.
            findNavController().navigate(
                SettingsFragmentDirections.actionSettingsFragmentToContainerBottomSheetDialogFragment(
                    R.navigation.navigation_change_personal_area,
                    Bundle(),
                    R.id.changePersonalAreaFragment
                )
            )
        }
    }

    fun logoutOnClick() {
        diagnostics.appendLog(diagnostics.i(this@SettingsFragment, "logout from user's account").msg)
        // The toast is shown before logout() finishes the activity and uses the application-backed
        // view context, so it can outlive this screen.
        Toast.makeText(
            binding.root.context,
            "Успешно вышли из аккаунта",
            Toast.LENGTH_SHORT
        ).show()
        logout()
    }

    fun openFeedback() {
        val fragment = this@SettingsFragment
        diagnostics.appendLog(diagnostics.i(fragment, "buttonFeedback.onClick").msg)
        if (findNavController().currentDestination?.id == R.id.settingsFragment) {
            diagnostics.appendLog(diagnostics.i(fragment, "navigateToFeedbackFragment").msg)
            findNavController().navigate(
                R.id.action_settingsFragment_to_feedbackFragment
            )
        }
    }
}
