/*
 * Shows every image from the view model's list repository in a vertical column and scrolls to the
 * image that was tapped to open it. That image comes from the "galleryJson" argument, a Gallery
 * whose index points into its own list. The column is rebuilt on each list update, and loading is
 * started from onStart.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.content.contentList
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_about.ui.viewmodel.GalleryListViewModel
import eu.sharry.swp.port7.R
import gallery.json.GallerySerializer
import viewutils.ImageLoader

/** The gallery (69, opened on a tapped image, "galleryJson"): the building's images, the tapped one in view. */
internal class GalleryFragment : Fragment() {
    private val viewModel: GalleryListViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, getString(R.string.widget_title_gallery))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = view.findViewById<LinearLayout>(R.id.contentRows)
        val opened = arguments?.getString("galleryJson")?.let(GallerySerializer::fromJson)
        viewModel.listRepository.list.observe(viewLifecycleOwner) { images ->
            rows.removeAllViews()
            images.orEmpty().forEach { image ->
                rows.addView(ImageView(requireContext()).apply {
                    contentDescription = image.desktopUrl
                    adjustViewBounds = true
                    ImageLoader.load(this, image)
                })
            }
            // Finds the opened image by equality in the loaded list; an index out of range, an
            // image not in the list or a null list gives no child, so nothing scrolls. The scroll
            // is posted so that it runs after layout, when the child's top is known.
            opened?.let { images?.indexOf(it.list.getOrNull(it.index)) }?.let(rows::getChildAt)?.let { image ->
                (rows.parent as View).post { (rows.parent as View).scrollTo(0, image.top) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }
}
