/*
 * Hosts a WebView that loads the map page named by the navigation argument link, with JavaScript,
 * DOM storage and cache-first loading turned on. It exposes itself to the page as the JavaScript
 * object "Android". When the page calls openClassRoom, the fragment navigates to the classroom
 * detail screen, then has MapViewModel load the building's classroom categories and then its
 * classrooms. Console messages from the page go to the app log. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package ru.albevik.platformsuai.android.ui.main.map

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentMapBinding
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.viewModels.MapViewModel

class MapFragment : Fragment(R.layout.fragment_map) {
    private val diagnostics: Logging by inject()
    private val mapViewModel: MapViewModel by inject()

    private val args: MapFragmentArgs by navArgs()

    private var _binding: FragmentMapBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, and reading it outside that span
     * throws.
     */
    private val binding: FragmentMapBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Turns on hardware acceleration for the whole window, which the WebView's hardware layer
        // set below needs in order to take effect.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        _binding = FragmentMapBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Cleared so the fragment keeps no reference to the destroyed views.
        _binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.name}").msg)
        // Added before the load, so the page sees it: the page hands a chosen classroom to openClassRoom.
        binding.root.addJavascriptInterface(this, "Android")
        binding.root.loadUrl(args.link)
        binding.root.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.root.settings.javaScriptEnabled = true
        // Uses cached resources whenever present, even if expired, and goes to the network only on
        // a cache miss.
        binding.root.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        binding.root.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        binding.root.settings.domStorageEnabled = true
        binding.root.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                diagnostics.appendLog(diagnostics.i(this@MapFragment ,"${consoleMessage.messageLevel().name}: ${consoleMessage.message()}").msg)
                // Returning true marks the message as handled, so WebView does not log it again
                // itself.
                return true
            }
        }
    }

    /**
     * Called by the map page for the classroom chosen on it: opens its detail sheet and loads the
     * building's classrooms and their categories from the indoor-map host, which the sheet shows.
     */
    @JavascriptInterface
    fun openClassRoom(chooseClassRoomId: String, buildingId: String, floor: Int) {
        // Calls through a JavascriptInterface arrive on a WebView background thread.
        // lifecycleScope runs the navigation on the main thread and cancels the loads if the
        // fragment's lifecycle ends.
        lifecycleScope.launch {
            findNavController().navigate(
                MapFragmentDirections.actionMapFragmentToDetailClassRoomFragment(chooseClassRoomId, buildingId, floor)
            )
            // The suspend calls run in order, so the classroom load starts only after the category
            // load returns.
            mapViewModel.loadCategoriesClassRoomsSuspend(buildingId)
            mapViewModel.loadClassRoomsSuspend(buildingId)
        }
    }
}
