/*
 * Shows one news publication and lets the user like it, bookmark it and jump to news filtered by
 * one of its tags. When the view is created, the fragment starts coroutines that watch the view
 * model for this publication's photos, content and the current user. In onStart, if the network is
 * available, it asks the view model to load the content, favorite state and gallery. Each time a
 * flow emits, the matching publication is found by id and drawn into the binding. Its HTML body
 * has its quote and bullet spans restyled. The coroutine jobs are kept in fields and cancelled in
 * onDestroyView before the binding is cleared.
 */
package ru.albevik.platformsuai.android.ui.main.detailnews

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.stfalcon.imageviewer.StfalconImageViewer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentDetailNewsBinding
import ru.albevik.platformsuai.android.databinding.ViewImageOverlayBinding
import ru.albevik.platformsuai.android.tools.TypeResourceForNews
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.getToken
import ru.albevik.platformsuai.android.tools.Utils.loadImage
import ru.albevik.platformsuai.android.tools.network.ConnectivityLiveData
import ru.albevik.platformsuai.data.authorization.UserWithPhoto
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.news.tags.TagFilter
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.repository.news.MediaService
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewsViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel
import ru.albevik.platformsuai.viewModels.updateLikeFromView
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
import com.smarteist.autoimageslider.SliderAnimations

/**
 * The layout passed to the constructor is not used for inflation, because onCreateView inflates
 * the view binding itself.
 */
class DetailNewsFragment : Fragment(R.layout.fragment_detail_news) {

    /**
     * Filled by the user-info collector. While it is null, setLike skips the local like update and
     * only sends the server request.
     */
    internal var userData: UserWithPhoto? = null
    internal val diagnostics: Logging by inject()
    private val args: DetailNewsFragmentArgs by navArgs()
    private val newsViewModel: NewsViewModel by viewModel()
    private val userDataViewModel: UserDataViewModel by viewModel()
    private var _binding: FragmentDetailNewsBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    internal val binding get() = _binding!!

    /**
     * These jobs run in lifecycleScope, which follows the fragment's lifecycle rather than its
     * view's, so they are stored here and cancelled in onDestroyView.
     */
    private var jobPhotos: Job? = null
    private var jobNewsArticle: Job? = null
    private var jobUserInfo: Job? = null
    /**
     * loadData compares this adapter's images with each gallery result to decide whether to redraw
     * the photos. A tap on a photo opens the full-screen viewer.
     */
    internal val sliderAdapter = SliderAdapter { openViewer(it) }

    /**
     * Holds the publication's node, target, category and tag chips. Tapping a chip navigates away
     * with that filter applied.
     */
    private val tagFiltersAdapter = DetailChipAdapter { goToNewsFragment(it) }

    /**
     * Lazy because requireContext only works once the fragment is attached. The first read happens
     * in onViewCreated or in a like click.
     */
    private val token by lazy { requireContext().getToken() }

    private val connectivityLiveData: ConnectivityLiveData by inject()

    /**
     * Makes the abstract bold and appends "\n\n" with the second newline at half size, which gives
     * a smaller gap before the body. For "Abc" (lastIndex 2) the result is "Abc\n\n", with bold on
     * 0..3 and the half-size span on 4..5.
     */
    private fun formatSubTitle(str: String): Spannable {
        return SpannableStringBuilder(str).apply {
            insert(str.lastIndex + 1, "\n\n")
            setSpan(
                RelativeSizeSpan(0.5f),
                str.lastIndex + 2,
                str.lastIndex + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Uses collectLatest, so only the newest user resource is handled. Success stores the user,
     * Error is logged, and any other state is ignored.
     */
    private fun getInfoAboutUser() {
        jobUserInfo = lifecycleScope.launch {
            userDataViewModel.dataUserWithPhotoData.collectLatest { resource ->
                if (resource is Resource.Success) {
                    userData = resource.data.user
                } else if (resource is Resource.Error) {
                    diagnostics.appendLog(
                        diagnostics.e(
                            this,
                            "loading user status: ${resource.status} message: ${resource.message}"
                        ).msg
                    )
                }
            }
        }
    }

    /**
     * Replaces the value of each "s=" query parameter with the large image size, so the viewer
     * loads bigger images than the slider does. For example, "x?id=7&s=small" becomes "x?id=7&s="
     * followed by that size. A URL without "s=" is returned unchanged.
     */
    private fun getLargePhotos(photos: List<String>): List<String> {
        return photos.map { photo ->
            Regex("s=([^&]*)").replace(photo) { "s=${MediaService.ImageSize.LARGE.size}" }
        }
    }

    /**
     * The destination check stops a second tap, or a tap after navigation has already happened,
     * from popping or navigating again.
     */
    private fun goToNewsFragment(tagFilter: TagFilter) {
        val destination = findNavController().currentDestination
        if (destination != null && destination.id == R.id.detailNewsFragment) {
            // The filter is set before leaving, so the news list can apply it once it is shown.
            newsViewModel.setTagFilter(tagFilter)

            // When this screen was opened from the paginated list, popping the back stack returns
            // to that list. Otherwise the activity is asked to switch to news, which does nothing
            // if the activity is not a MainActivity.
            if (args.typeResourse == TypeResourceForNews.Pagination.name) {
                findNavController().popBackStack()
                diagnostics.appendLog(diagnostics.i(this, "navigateToPreviousFragment").msg)
            } else (requireActivity() as? MainActivity)?.clickOnNewsItem()
        }
    }

    /**
     * Starts two collectors that both use newsId to pick this publication out of shared data: one
     * for the gallery and one for the article itself.
     */
    private fun loadData(newsId: Int) {
        println("load data")
        jobPhotos = lifecycleScope.launch {
            // The gallery map is keyed by the publication id as a string. Emissions that have no
            // entry for this id are ignored.
            newsViewModel.galleryPhotos.collectLatest { resources ->
                resources[newsId.toString()]?.let { resource ->
                    if (resource is Resource.Success) {

                        binding.progressBar.visibility = View.GONE

                        // Prevents the slider or image from being rebuilt when the same resource
                        // is emitted again.
                        if (sliderAdapter.images != resource) {
                            // More than one URL uses the auto-cycling slider. One URL, or none,
                            // switches to the single image view instead.
                            if (resource.data.urls.size > 1) {
                                binding.imageSlider.apply {
                                    // A new adapter is built from a copy of the URL list, and its
                                    // clicks open the viewer at the slider's current page.
                                    setSliderAdapter(
                                        SliderAdapter(resource.data.urls.toMutableList()) { list ->
                                            openViewer(list)
                                        }
                                    )
                                    setIndicatorEnabled(true)
                                    setIndicatorAnimation(IndicatorAnimationType.WORM)
                                    setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
                                    startAutoCycle()
                                }
                                diagnostics.appendLog(
                                    diagnostics.i(
                                        this@DetailNewsFragment,
                                        "create full screen viewer photos"
                                    ).msg
                                )
                            } else {
                                // The slider is hidden even when there are no URLs, so an empty
                                // gallery leaves the single image view visible but with no image
                                // and no click handler.
                                binding.imageSlider.visibility = View.GONE
                                binding.imageNews.visibility = View.VISIBLE

                                if (resource.data.urls.isNotEmpty()) {
                                    binding.imageNews.loadImage(resource.data.urls.first())
                                    binding.imageNews.setOnClickListener {
                                        openViewer(resource.data.urls)
                                    }
                                }

                                diagnostics.appendLog(
                                    diagnostics.i(this, "create imageView for show one photo").msg
                                )

                            }
                        }
                    } else {
                        // Any gallery resource other than Success is logged through the error
                        // channel.
                        diagnostics.appendLog(
                            diagnostics.e(
                                this@DetailNewsFragment,
                                "loading images status: ${resource.status} message: ${resource.message}"
                            ).msg
                        )
                    }
                }
            }
        }

        diagnostics.appendLog(
            diagnostics.i(this, "navigate to current fragment from ${args.typeResourse}").msg
        )

        // The source of the article depends on where the user came from: the home screen list, the
        // bookmarks list, or the paginated news state. If no publication with this id is found,
        // nothing is drawn.
        jobNewsArticle = lifecycleScope.launch {
            when (args.typeResourse) {
                TypeResourceForNews.Home.name -> {
                    newsViewModel.pubsForFirstScreen.collectLatest { resource ->
                        if (resource is Resource.Success) {
                            resource.data.find { it.pubId == newsId }?.let { pub ->
                                setInBindingFromPub(binding, pub)
                            }
                        }
                        if (resource is Resource.Error) {
                            diagnostics.appendLog(
                                diagnostics.e(
                                    this,
                                    "loading pub status: ${resource.status} message: ${resource.message}"
                                ).msg
                            )
                        }
                    }
                }
                TypeResourceForNews.Bookmarks.name -> {
                    newsViewModel.bookmarks.collectLatest { data ->
                        data?.find { it.data?.pubId == newsId }?.let { resource ->
                            if (resource is Resource.Success) {
                                setInBindingFromPub(binding, resource.data)
                            }
                            if (resource is Resource.Error) {
                                diagnostics.appendLog(
                                    diagnostics.e(
                                        this,
                                        "loading pub status: ${resource.status} message: ${resource.message}"
                                    ).msg
                                )
                            }
                        }
                    }
                }
                else -> {
                    newsViewModel.state.collectLatest { state ->

                        if (state.isSuccess()) {
                            // The paginated state can hold items of other types, so only Pub
                            // instances are searched.
                            state.dataValue()?.filterIsInstance<Pub>()?.find { pub -> pub.pubId == newsId }
                                ?.let { pub ->
                                    setInBindingFromPub(binding, pub)
                                }
                        }

                        if (state.isFailed()) {
                            diagnostics.appendLog(
                                diagnostics.e(this, "loading pub message: ${state.errorValue()}").msg
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing beyond logging when the list is empty. Otherwise it pauses the slider's
     * auto-cycle so the slider stays on the photo being viewed.
     */
    internal fun openViewer(photos: List<String>) {
        diagnostics.appendLog(diagnostics.i(this, "openViewer photos, count photos: ${photos.size}").msg)
        if (photos.isNotEmpty()) {
            binding.imageSlider.stopAutoCycle()
            val layout =
                LayoutInflater.from(requireContext()).inflate(R.layout.view_image_overlay, null, false)
            val overlayBinding = ViewImageOverlayBinding.bind(layout)

            // The status bar stays visible (withHiddenStatusBar(false)), so the close button is
            // pushed below it. Its top margin is the system status bar height plus 4 pixels.
            val statusBarHeightId = resources.getIdentifier(
                "status_bar_height", "dimen",
                "android"
            )

            (overlayBinding.posterOverlayDeleteButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin =
                    resources.getDimensionPixelSize(statusBarHeightId) + 4
                overlayBinding.posterOverlayDeleteButton.layoutParams = this
            }

            val viewer =
                StfalconImageViewer.Builder(requireContext(), getLargePhotos(photos)) { view, image ->
                    Glide.with(requireContext()).load(image).into(view)
                }.withHiddenStatusBar(false).withOverlayView(layout).withStartPosition(
                    when {
                        // With several photos the viewer opens at the slider's current page, and
                        // the change listener keeps the slider in step as the user swipes. A
                        // single photo always starts at 0.
                        photos.size > 1 -> binding.imageSlider.currentPagePosition
                        else -> 0
                    }
                ).withImageChangeListener { position ->
                    if (photos.size > 1) binding.imageSlider.sliderPager.currentItem = position
                }.withDismissListener {
                    // Auto-cycle is only restarted for the slider case, since a single photo is
                    // shown in the plain image view.
                    if (photos.size > 1) binding.imageSlider.startAutoCycle()
                }.show(true)

            overlayBinding.posterOverlayDeleteButton.setOnClickListener {
                diagnostics.appendLog(diagnostics.i(this, "dismiss full screen viewer photos").msg)
                viewer.dismiss()
            }
        }
    }

    /**
     * Restyles quote and bullet spans in place and returns the same builder. The ranges of the
     * quotes are recorded before any text is inserted, so that each quote can be compared with the
     * next.
     */
    private fun replaceQuoteSpans(spannable: SpannableStringBuilder): Spannable {

        val quoteSpans: Array<out QuoteSpan> = spannable.getSpans(
            0, spannable.length, QuoteSpan::class.java
        )

        val quoteSpansIndexList = quoteSpans.map {
            Pair(spannable.getSpanStart(it), spannable.getSpanEnd(it))
        }

        var flag = false

        quoteSpans.forEachIndexed { i, quoteSpan ->
            if (i != quoteSpansIndexList.lastIndex) {
                // flag is set when this quote does not end exactly where the next one starts. For
                // ranges [0,5) and [5,9) it stays false, so the first quote gets only a leading
                // newline and the last gets both. Adjacent quotes therefore form one block with a
                // single trailing break.
                if (quoteSpansIndexList[i].second != quoteSpansIndexList[i + 1].first) flag = true
            }

            // Positions are read from the live builder rather than from the recorded list, so they
            // already include newlines inserted for earlier quotes.
            val spanStart = spannable.getSpanStart(quoteSpan)
            val spanEnd = spannable.getSpanEnd(quoteSpan)

            spannable.removeSpan(quoteSpan)

            spannable.setSpan(
                CustomQuoteSpan(
                    Color.parseColor("#00000000"), 8f,
                    40f, spanStart, spanEnd
                ),
                spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The newline goes in at the quote's start. Because the span's start is exclusive, the
            // custom quote span shifts to spanStart+1..spanEnd+1, which is exactly the range the
            // 1.2x size span covers.
            spannable.insert(spanStart, "\n")
            spannable.setSpan(
                RelativeSizeSpan(0.5f),
                spanStart,
                spanStart + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                RelativeSizeSpan(1.2f),
                spanStart + 1,
                spanEnd + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            if (quoteSpan == quoteSpans.last() || flag) {
                // The trailing newline goes in at the shifted end, and the exclusive end keeps it
                // outside the quote. flag is then reset so the next quote is judged on its own.
                spannable.insert(spanEnd + 1, "\n")
                spannable.setSpan(
                    RelativeSizeSpan(0.5f),
                    spanEnd + 1,
                    spanEnd + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                flag = false
            }
        }

        val bulletSpans = spannable.getSpans(
            0, spannable.length, BulletSpan::class.java
        )

        bulletSpans.forEachIndexed { _, bulletSpan ->
            val spanStart = spannable.getSpanStart(bulletSpan)
            val spanEnd = spannable.getSpanEnd(bulletSpan)

            spannable.removeSpan(bulletSpan)

            // The gap and radius values 4 and 5 are passed through Utils.pixel before the span is
            // built.
            val gapWidth = Utils.pixel(requireContext(), 4).toInt()
            val bulletRadius = Utils.pixel(requireContext(), 5).toInt()

            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the bullet's start position is
            // included in the bullet.
            spannable.setSpan(
                ImprovedBulletSpan(gapWidth, bulletRadius),
                spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * The local like update needs the loaded user. The server request is sent either way, using
     * the cached token.
     */
    private fun setLike(newsId: Int) {
        if (userData != null) newsViewModel.updateLikeFromView(newsId, userData!!)
        newsViewModel.setLikes(idNew = newsId.toString(), token = token)
    }

    /**
     * Called on every matching emission, so it redraws the whole screen from the latest copy of
     * the publication.
     */
    internal fun setInBindingFromPub(binding: FragmentDetailNewsBinding, data: Pub) {
        lifecycleScope.launch {
            // Chips are listed in this order: nodes, targets, categories, then tags.
            tagFiltersAdapter.submitList(
                data.nodes + data.targets + data.categories + data.tags
            )
        }
        binding.fabAddLike.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                when {
                    // The like icon is filled when the current user's own like is set. The
                    // bookmark icon is filled when the publication is a favorite.
                    data.likePagination.selfContext.self -> R.drawable.ic_like_fill
                    else -> R.drawable.ic_like
                },
                requireContext().theme
            )
        )
        binding.buttonAddBookmark.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                when {
                    data.isFavorite.fav -> R.drawable.ic_bookmark_fill
                    else -> R.drawable.ic_bookmark
                },
                requireContext().theme
            )
        )
        binding.textTitleNewDetail.text = data.title
        binding.textDateTimeDetail.text = DataTime(data.date).dateAndTime
        // When content is null, the body text and link handling are left as they were.
        data.content?.let { content ->
            binding.textContentNew.text = TextUtils.concat(
                formatSubTitle(data.abstract),
                replaceQuoteSpans(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Unknown tags are ignored
                        Html.fromHtml(
                            content,
                            Html.FROM_HTML_MODE_LEGACY,
                            ImageGetter(requireContext(), binding.textContentNew)
                        ) { _, _, _, _ -> }.let { spanned -> SpannableStringBuilder(spanned) }
                    } else {
                        // The parsed HTML is wrapped in a SpannableStringBuilder because
                        // replaceQuoteSpans inserts text and changes spans. The bold abstract goes
                        // in front of the body.
                        Html.fromHtml(content).let { spanned -> SpannableStringBuilder(spanned) }
                    }
                )
            )
            // Required so that links in the HTML can be clicked.
            binding.textContentNew.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The jobs are cancelled before _binding is cleared so that no collector touches the binding
     * afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        jobPhotos?.cancel()
        jobNewsArticle?.cancel()
        jobUserInfo?.cancel()
        // The adapter lives as long as the fragment, so it is detached here to stop it referring
        // to the destroyed RecyclerView.
        binding.recyclerFiltersDetail.adapter = null
        _binding = null
    }

    /**
     * Runs on every start, including a return from the background, so the data is requested again
     * each time. When offline, only a toast is shown and the collectors keep showing whatever the
     * flows already hold.
     */
    override fun onStart() {
        super.onStart()
        if (connectivityLiveData.isNetworkAvailable()) {
            CoroutineScope(ioDispatcher).launch { newsViewModel.loadNewsContent(args.newsId) }
            newsViewModel.loadIsFavoritePost(args.newsId)
            newsViewModel.loadGallery(args.mediaNewsId.toString(), args.newsId.toString())
        } else Toast.makeText(requireContext(), "No network", Toast.LENGTH_SHORT).show()
    }

    /**
     * Sets up the back, bookmark and like buttons. The back button uses the same destination check
     * as goToNewsFragment to avoid popping twice.
     */
    private fun setOnClickListener(newsId: Int) {
        binding.buttonBack.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "buttonBack.onClick").msg)
            val destination = findNavController().currentDestination
            if (destination != null && destination.id == R.id.detailNewsFragment) {
                diagnostics.appendLog(diagnostics.i(this, "returnToPreviousFragment").msg)
                findNavController().popBackStack()
            }
        }

        val bookmarkFill = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_bookmark_fill,
            requireContext().theme
        )

        binding.buttonAddBookmark.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "buttonAddBookmark.onClick").msg)
            // Drawables from the same resource share a constantState, so this tells whether the
            // icon currently shows the filled bookmark. The icon is flipped right away, before the
            // view model is asked to change the bookmark. The next publication emission then
            // redraws it from the real favorite state.
            if (binding.buttonAddBookmark.drawable?.constantState == bookmarkFill?.constantState) {
                binding.buttonAddBookmark.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_bookmark,
                        requireContext().theme
                    )
                )
            } else {
                binding.buttonAddBookmark.setImageDrawable(bookmarkFill)
            }
            newsViewModel.addBookmarks(args.newsId)
        }

        binding.fabAddLike.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "fabAddLike.onClick").msg)
            setLike(newsId)
        }
    }

    /**
     * loadData starts its collectors before the chip adapter is attached. This is safe because
     * setInBindingFromPub submits to the adapter field whether or not it is attached yet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: $args").msg)
        loadData(args.newsId)
        binding.recyclerFiltersDetail.adapter = tagFiltersAdapter
        getInfoAboutUser()
        setOnClickListener(args.newsId)
        // Reports a view of this publication on the IO dispatcher. This is also the first read of
        // the lazy token.
        lifecycleScope.launch(ioDispatcher) { newsViewModel.postViews(args.newsId.toString(), token) }
    }
}
