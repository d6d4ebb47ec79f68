/*
 * Shows one site's publications as expandable groups, one per category, stacked in a single
 * ConcatAdapter. onViewCreated observes publicationsLiveData, which is keyed by site id. It takes
 * the entry for args.siteId, groups successful data by category, and hands each group to
 * addAdapter, which either creates a child adapter or updates the existing one. A child-attach
 * listener asks the view model for more data when the last row scrolls in. onDestroyView closes
 * the observer, detaches the adapter and listener, and clears the binding.
 */
package ru.albevik.platformsuai.android.ui.main.publications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.icerock.moko.mvvm.livedata.Closeable
import dev.icerock.moko.mvvm.livedata.addCloseableObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentPublicationsBinding
import ru.albevik.platformsuai.android.tools.ConcatItemDecoration
import ru.albevik.platformsuai.android.tools.ExpandableItemAnimator
import ru.albevik.platformsuai.data.handbook.teachers.CategoryPublication
import ru.albevik.platformsuai.data.handbook.teachers.Publication
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.HandbookViewModel

class PublicationsFragment : Fragment(R.layout.fragment_publications) {

	/**
	 * Set only between onCreateView and onDestroyView; binding throws outside that window, so late
	 * callbacks use _binding?. instead.
	 */
	private var _binding: FragmentPublicationsBinding? = null
	private val binding: FragmentPublicationsBinding
		get() = _binding!!

	private val diagnostics: Logging by inject()

	private val args by navArgs<PublicationsFragmentArgs>()

	private val viewModel by viewModel<HandbookViewModel>()

	private var observerPublications: Closeable? = null
	/**
	 * With view types not isolated, child adapters share one view-type pool, so equal view types
	 * must mean equal layouts.
	 */
	private val concatAdapterConfig: ConcatAdapter.Config = ConcatAdapter.Config.Builder()
		.setIsolateViewTypes(false)
		.build()

	private var listener: RecyclerView.OnChildAttachStateChangeListener? = null
	/**
	 * Kept on the fragment rather than the view, so child adapters survive view recreation and are
	 * updated in place when the observer fires again.
	 */
	val adapter: ConcatAdapter = ConcatAdapter(concatAdapterConfig)

	private fun addAdapter(
		categoryPublication: CategoryPublication,
		publications: List<Publication>,
	) {
		// Matching is by category equality, which keeps at most one child adapter per category.
		val adapterAlreadyAdded: Boolean = adapter.adapters
			.filterIsInstance<ItemsExpandableAdapterPublication>()
			.any { adapter -> adapter.categoryPublication == categoryPublication }

		if (adapterAlreadyAdded) {
			adapter.adapters
				.filterIsInstance<ItemsExpandableAdapterPublication>()
				.find { it.categoryPublication == categoryPublication }?.let {
					// Submits only when list contents differ. After the diff is applied, the last
					// row is re-bound on a posted task, and this is skipped if the view is gone by
					// then.
					if (it.diff.currentList != publications) {
						it.diff.submitList(publications) {
							_binding?.recyclerPublication?.post {
								it.notifyItemRangeChanged(it.itemCount - 1, 1)
							}
						}
					}
				}
			return
		}
		val expandableAdapter = ItemsExpandableAdapterPublication(categoryPublication)
		expandableAdapter.diff.submitList(publications)
		adapter.addAdapter(expandableAdapter)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_binding = FragmentPublicationsBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
		// Closed before the binding is cleared so no further updates arrive for a destroyed view.
		observerPublications?.close()
		binding.recyclerPublication.adapter = null
		listener?.let { listener ->
			binding.recyclerPublication.removeOnChildAttachStateChangeListener(listener)
		}
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)

		// Loads more publications once the last item is attached
		listener = object : RecyclerView.OnChildAttachStateChangeListener {
			// Read once when the listener is built; no layout manager is set here, so the cast
			// relies on the layout giving the RecyclerView a LinearLayoutManager.
			val layoutManager =
				binding.recyclerPublication.layoutManager as LinearLayoutManager

			override fun onChildViewAttachedToWindow(view: View) {
				val totalItems = adapter.itemCount
				val childPositionView = binding.recyclerPublication.getChildAdapterPosition(view)

				// Example: 20 items, the view at position 19 attaches, 8 children, and the last
				// visible position is 19. Since 19 > 4, more publications are loaded.
				if (childPositionView >= totalItems - 1
					&& layoutManager.findLastVisibleItemPosition() > binding.recyclerPublication.childCount - 4) {
					viewModel.loadPublications(args.siteId)
				}
			}

			override fun onChildViewDetachedFromWindow(view: View) {}
		}

		// Minimum height is 60% of the screen height, so 2000 px gives 1200 px.
		binding.root.minimumHeight = (requireContext().resources.displayMetrics.heightPixels * 60) / 100
		binding.recyclerPublication.adapter = adapter
		binding.recyclerPublication.itemAnimator = ExpandableItemAnimator()

		val drawableForSplit = ResourcesCompat.getDrawable(
			resources, R.drawable.layer_education, requireContext().theme)

		drawableForSplit?.let {
			binding.recyclerPublication.addItemDecoration(ConcatItemDecoration(it))
		}

		// One expandable adapter per publication category
		observerPublications = viewModel.publicationsLiveData.addCloseableObserver { resources ->
			val resource = resources[args.siteId] ?: return@addCloseableObserver
			when (resource) {
				is Resource.Success -> {
					resource.data.publications
						.groupBy { it.category }
						.forEach { (categoryPublication, publications) ->
							addAdapter(categoryPublication, publications)
						}
				}
				is Resource.Error -> {
					diagnostics.appendLog(diagnostics.e(
						this,
						"loading publications status: $resource message: ${resource.message}"
					).msg)
				}
				else -> {}
			}
		}

		// Attached after the adapter and observer are set up, and removed in onDestroyView.
		listener?.let { binding.recyclerPublication.addOnChildAttachStateChangeListener(it) }
	}
}
