/*
 * Lists the user's accounts, remembers which one was picked, and points the timetable at that
 * account. onViewCreated collects the user flow. Each successful result builds a new adapter from
 * the saved position and fills it with userAccounts. Picking a row saves its index under
 * "userData"/"positionStudent", sets the group or teacher id, and refreshes MainActivity. The
 * binding only exists between onCreateView and onDestroyView.
 */
package ru.albevik.platformsuai.android.ui.main.changepersonalarea

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentChangePersonalAreaBinding
import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel

class ChangePersonalAreaFragment : Fragment(R.layout.fragment_change_personal_area) {

    val diagnostics: Logging by inject()

    private var _binding: FragmentChangePersonalAreaBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding: FragmentChangePersonalAreaBinding
        get() = _binding!!

    val viewModel: UserDataViewModel by viewModel()
    private val timetableViewModel: NewTimetableViewModel by viewModel()
    private var adapter: ChangePersonalAreaAdapter? = null

    /**
     * Kept so onDestroyView can stop the collection, because lifecycleScope lives longer than the
     * view.
     */
    private var job: Job? = null
    /**
     * When nothing is saved, the default is teachers.lastIndex + students.lastIndex + 1. For
     * example, 2 teachers and 3 students give 1 + 2 + 1 = 4, and both lists empty give -1.
     */
    private fun getStudentPosition(user: User): Int {
        val sharedPrefs =
            requireContext().getSharedPreferences("userData", Context.MODE_PRIVATE)
        return sharedPrefs.getInt("positionStudent", user.teachers.lastIndex + user.students.lastIndex + 1) // Default value
    }

    /**
     * apply() writes the index in the background. The next getStudentPosition reads it from the
     * same preferences file.
     */
    private fun changeStudentPosition(position: Int) {
        diagnostics.appendLog(diagnostics.i(this, "changeStudentPosition: $position").msg)
        val sharedPrefs =
            requireContext().getSharedPreferences("userData", Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()

        editor.putInt("positionStudent", position)
        editor.apply()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChangePersonalAreaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        job?.cancel()
        binding.recyclerPersonalArea.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        (binding.recyclerPersonalArea.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        job = lifecycleScope.launch {
            viewModel.getUser()
                .collectLatest {
                    if (it is Resource.Success) {
                        adapter =
                            ChangePersonalAreaAdapter(getStudentPosition(it.data)) { position ->
                                changeStudentPosition(position)
                                // position indexes userAccounts (students, then teachers), as in Utils.getUserAccount
                                val account = it.data.userAccounts[position]
                                // Students are set by group id and anyone else by teacher id. The
                                // safe cast skips the refresh when the host is not MainActivity.
                                if (account.isStudent) timetableViewModel.setUserGroupId(account.timetableId)
                                else timetableViewModel.setUserTeacherId(account.timetableId)
                                (requireActivity() as? MainActivity)?.updateGroup()
                            }
                        binding.recyclerPersonalArea.adapter = adapter
                        adapter?.submitList(it.data.userAccounts)
                    }
                }
        }

    }
}
