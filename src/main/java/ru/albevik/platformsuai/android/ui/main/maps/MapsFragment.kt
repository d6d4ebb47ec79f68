/*
 * Screen that lists buildings and navigates to the map screen for the one tapped. The binding
 * exists only between onCreateView and onDestroyView. onViewCreated builds the adapter with a
 * click handler that logs and navigates with the building's name and link. It then hands the
 * adapter the ViewModel's building list. The logger and ViewModel are supplied by Koin.
 */
package ru.albevik.platformsuai.android.ui.main.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentMapsBinding
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.viewModels.MapViewModel

class MapsFragment : Fragment(R.layout.fragment_maps) {

    private val diagnostics: Logging by inject()
    private val mapViewModel: MapViewModel by viewModel()
    private var _binding: FragmentMapsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has nulled the backing field.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMapsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before the next line, since binding throws once _binding is null; detaching the
        // adapter lets the old views go.
        binding.recyclerBodies.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        val mapsAdapter = MapsAdapter {
            diagnostics.appendLog(diagnostics.i(this, "card map click: ${it.name}").msg)
            diagnostics.appendLog(diagnostics.i(this, "navigateToMapFragment").msg)
            findNavController().navigate(
                MapsFragmentDirections.actionMapsFragmentToMapFragment(it.name, it.link)
            )
        }
        binding.recyclerBodies.adapter = mapsAdapter
        // The list is read once per view creation; nothing here observes later changes to
        // mapBodiesData.
        mapsAdapter.submitList(mapViewModel.mapBodiesData)
    }
}
