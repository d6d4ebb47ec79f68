/*
 * Shows three autocomplete dropdowns that filter teachers by position, department (in the faculty
 * field) and subunit (in the division field), plus buttons to reset and to confirm. onViewCreated
 * fills each dropdown from its own HandbookViewModel flow and puts a "-Нет-" entry with id -1 at
 * the top, which stands for "no filter". Picking an entry writes its id and text into the view
 * model, or clears that filter. The three collecting jobs and the binding are torn down together
 * in onDestroyView. Confirm asks the view model to rebuild teacher pagination and then pops the
 * back stack of the grandparent fragment's nav controller.
 */
package ru.albevik.platformsuai.android.ui.main.filterteachers

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentFilterTeachersBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.data.handbook.teachers.DepartmentFilter
import ru.albevik.platformsuai.data.handbook.teachers.Position
import ru.albevik.platformsuai.data.handbook.teachers.SubParent
import ru.albevik.platformsuai.data.handbook.teachers.Subunit
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.HandbookViewModel

class FilterTeachersFragment : Fragment(R.layout.fragment_filter_teachers) {

    private var _binding: FragmentFilterTeachersBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private val viewModel: HandbookViewModel by viewModel()
    private val diagnostics: Logging by inject()

    /**
     * The collector handles are kept so onDestroyView can cancel them. They run in the fragment's
     * lifecycleScope, which outlives the view.
     */
    private var jobPositions: Job? = null
    private var jobSubunits: Job? = null
    private var jobDepartments: Job? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFilterTeachersBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Cancelling before _binding is nulled matters: a collector that is still running would
        // call binding.editText… and fail on the null binding.
        jobSubunits?.cancel()
        jobPositions?.cancel()
        jobDepartments?.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        // The adapters start empty and are only filled when the matching flow emits
        // Resource.Success.
        val positionsAdapter = PositionsArrayAdapter(requireContext(), ArrayList())
        val subunitsAdapter = SubunitsArrayAdapter(requireContext(), ArrayList())
        val departmentsAdapter = DepartmentsFilterArrayAdapter(requireContext(), ArrayList())

        binding.editTextFilterPosition.setAdapter(positionsAdapter)
        // The faculty field is backed by departments, and the division field by subunits.
        binding.editTextFilterFaculty.setAdapter(departmentsAdapter)
        binding.editTextFilterDivision.setAdapter(subunitsAdapter)
        val background = if (with(Utils) { requireContext().isDarkThemeOn() }) R.drawable.autocomplete_dropdown_dark
        else R.drawable.autocomplete_dropdown
        binding.editTextFilterPosition.setDropDownBackgroundResource(background)
        binding.editTextFilterFaculty.setDropDownBackgroundResource(background)
        binding.editTextFilterDivision.setDropDownBackgroundResource(background)
        // Integer math multiplies before dividing, so a 2400 px tall screen gives a 1200 px
        // drop-down. Dividing first would lose precision on odd heights.
        val height = requireContext().resources.displayMetrics.heightPixels * 50 / 100
        binding.editTextFilterPosition.dropDownHeight = height
        binding.editTextFilterFaculty.dropDownHeight = height
        binding.editTextFilterDivision.dropDownHeight = height

        binding.editTextFilterPosition.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val positionEntity = binding.editTextFilterPosition.adapter.getItem(position) as Position
            diagnostics.appendLog(diagnostics.i(this, "choose position id: ${positionEntity.id} name: ${positionEntity.name}").msg)
            // An id of -1 marks the "-Нет-" entry. Choosing it empties the field and removes the
            // position filter instead of storing -1.
            if (positionEntity.id != -1) {
                binding.editTextFilterPosition.setText(
                    Editable.Factory.getInstance().newEditable(positionEntity.name)
                )
                viewModel.setPosition(positionEntity.id, positionEntity.name)

            } else {
                binding.editTextFilterPosition.setText(
                    Editable.Factory.getInstance().newEditable("")
                )
                binding.editTextFilterPosition.clearFocus()
                // Called with no arguments, so the view model's default parameters apply.
                viewModel.setPosition()
            }
            binding.editTextFilterPosition.clearFocus()
        }

        binding.editTextFilterDivision.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val subunit = binding.editTextFilterDivision.adapter.getItem(position) as Subunit
            // Subunits are shown and stored by their code, not by a name.
            diagnostics.appendLog(diagnostics.i(this, "choose subunit id: ${subunit.id} name: ${subunit.code}").msg)
            if (subunit.id != -1) {
                binding.editTextFilterDivision.setText(Editable.Factory.getInstance().newEditable(subunit.code))
                // Both the id and the shown code are stored. The code is used later as fallback
                // text when a reloaded list lacks this id.
                viewModel.setSubunit(subunit.id, subunit.code)
            }
            else {
                binding.editTextFilterDivision.setText(Editable.Factory.getInstance().newEditable(""))
                binding.editTextFilterDivision.clearFocus()
                viewModel.setSubunit()
            }
            binding.editTextFilterDivision.clearFocus()
        }

        binding.editTextFilterFaculty.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val department = binding.editTextFilterFaculty.adapter.getItem(position) as DepartmentFilter
            diagnostics.appendLog(
                diagnostics.i(
                    this,
                    "choose department id: ${department.id} name: ${department.code}"
                ).msg
            )
            if (department.id != -1) {
                binding.editTextFilterFaculty.setText(Editable.Factory.getInstance().newEditable(department.code))
                // A department choice is stored through setSubParent, and its id is what the
                // departments collector compares with subParentId.
                viewModel.setSubParent(department.id, department.code)
            }
            else {
                binding.editTextFilterFaculty.setText(Editable.Factory.getInstance().newEditable(""))
                binding.editTextFilterFaculty.clearFocus()
                viewModel.setSubParent()
            }
            binding.editTextFilterFaculty.clearFocus()
        }

        binding.buttonDeleteFilters.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "buttonDeleteFilters.onClick").msg)
            // Only the three text fields and focus are reset here. The stored filter ids are reset
            // only as far as clearTeacherPagination does so.
            binding.editTextFilterPosition.setText(
                Editable.Factory.getInstance().newEditable("")
            )
            binding.editTextFilterPosition.clearFocus()

            binding.editTextFilterDivision.setText(
                Editable.Factory.getInstance().newEditable("")
            )
            binding.editTextFilterDivision.clearFocus()

            binding.editTextFilterFaculty.setText(
                Editable.Factory.getInstance().newEditable("")
            )
            binding.editTextFilterFaculty.clearFocus()

            viewModel.clearTeacherPagination()
        }

        jobPositions = lifecycleScope.launch {
            // collectLatest cancels an unfinished block when a newer value arrives, so only the
            // newest list fills the adapter. Statuses other than Success and Error are ignored.
            viewModel.positionsFiltersLiveData.collectLatest { status ->
                if (status is Resource.Success) {
                    // The list is cleared first so a repeat emission does not duplicate entries.
                    // The sentinel is then added so it sits at index 0, ahead of the server
                    // results.
                    positionsAdapter.clear()
                    positionsAdapter.add(Position(-1, "-Нет-", -1))
                    positionsAdapter.addAll(status.data.results)
                    positionsAdapter.notifyDataSetChanged()
                    // This restores the field's text for a filter chosen earlier. If the id is
                    // missing from the new results, the name saved by setPosition is shown
                    // instead.
                    if (viewModel.positionId != null) {
                        val pos = status.data.results.find { it.id == viewModel.positionId }
                        val name = pos?.name ?: viewModel.namePosition
                        binding.editTextFilterPosition.setText(Editable.Factory.getInstance().newEditable(name))
                    }
                }
                else if (status is Resource.Error) {
                    // On failure the adapter keeps whatever it last held, and the error is only
                    // logged.
                    diagnostics.appendLog(diagnostics.e(this, "loading positions status: ${status.status} message: ${status.message}").msg )

                }
            }
        }

        jobSubunits = lifecycleScope.launch {
            viewModel.subunitsFiltersLiveData.collectLatest { status ->
                if (status is Resource.Success) {
                    subunitsAdapter.clear()
                    // This is the same sentinel rule as for positions: id -1 at index 0 means "no
                    // subunit filter".
                    subunitsAdapter.add(Subunit(-1, "-Нет-", -1))
                    subunitsAdapter.addAll(status.data.results)
                    subunitsAdapter.notifyDataSetChanged()
                    if (viewModel.subunitId != null) {
                        val sub = status.data.results.find { it.id == viewModel.subunitId }
                        // The fallback is the code saved with setSubunit, used when the reloaded
                        // list no longer contains subunitId.
                        val code = sub?.code ?: viewModel.nameSubunit
                        binding.editTextFilterDivision.setText(
                            Editable.Factory.getInstance().newEditable(
                                code
                            )
                        )
                    }
                }
                else if (status is Resource.Error) {
                    diagnostics.appendLog(diagnostics.e(this, "loading subunits status: ${status.status} message: ${status.message}").msg )

                }
            }
        }

        jobDepartments = lifecycleScope.launch {
            viewModel.departmentsFilterLiveData.collectLatest { status ->
                if (status is Resource.Success) {
                    departmentsAdapter.clear()
                    // The department sentinel also needs a SubParent. Its ids are set to -1 like
                    // the outer ones so it can never match a real record.
                    departmentsAdapter.add(
                        DepartmentFilter(
                            code = "-Нет-",
                            id = -1,
                            parent = -1,
                            sub_parent = SubParent(
                                code = "-Нет",
                                id = -1,
                                depName = "",
                                parent = -1,
                                sub_parent = -1
                            )
                        )
                    )
                    departmentsAdapter.addAll(status.data.results)
                    departmentsAdapter.notifyDataSetChanged()
                    // This mirrors the position restore: a find by subParentId, falling back to
                    // nameSubParent.
                    if (viewModel.subParentId != null) {
                        val subParent = status.data.results.find { it.id == viewModel.subParentId }
                        val code = subParent?.code ?: viewModel.nameSubParent
                        binding.editTextFilterFaculty.setText(
                            Editable.Factory.getInstance().newEditable(
                                code
                            )
                        )
                    }
                }
                else if (status is Resource.Error) {
                    // Errors leave the adapter unchanged. Only the department list's status and
                    // message are logged.
                    diagnostics.appendLog(diagnostics.e(this, "loading departments status: ${status.status} message: ${status.message}").msg )

                }
            }
        }

        binding.buttonConfirm.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "buttonConfirm.onClick").msg)
            // Pagination is updated before navigating, so the teacher list reflects the new
            // filters when this screen closes.
            viewModel.updateTeacherPagination()
            // Navigation runs only while the nearest nav controller still reports this filter
            // screen as its current destination.
            if (findNavController().currentDestination?.id ==
                R.id.filterTeachersFragment) {
                    diagnostics.appendLog(diagnostics.i(this, "navigateToPreviousFragment").msg)
                // Every link is a safe call, so nothing happens when there is no parent or
                // grandparent fragment.
                parentFragment?.parentFragment?.findNavController()?.popBackStack()
            }

        }
    }
}
