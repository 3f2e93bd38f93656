/*
 * Shows one canteen's lunch menus, each as a row with its title and photo count plus a button that
 * adds a photo. The view model's menu state and menus are observed only once the canteen list
 * contains the id from the arguments. The state then sets the header title, and each menu list
 * rebuilds the rows. A button remembers its menu and opens the image picker, and the picked URI
 * goes to the view model with that menu.
 */
package com.mitanix.feature_canteen.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.content.contentList
import com.mitanix.component_canteen.domain.entity.LunchMenu
import eu.sharry.swp.port7.R
import lunchmenu.LunchMenuUploadViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import uc.CanteenListRepository

/**
 * A canteen (17, 1600; "canteenItemId") with its lunch menus; a photo of a menu, picked on the
 * device, is added to it and uploaded in the background.
 */
class CanteenFragment : Fragment() {
    private val canteens: CanteenListRepository by inject()
    // Made once the canteen is among the loaded canteens (its factory picks it by id).
    private val viewModel: LunchMenuUploadViewModel by viewModel { parametersOf(requireArguments()) }
    private var photoMenu: LunchMenu? = null
    /**
     * A cancelled pick gives a null uri and adds nothing; after recreation photoMenu is null again
     * and the result is dropped.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val menu = photoMenu ?: return@registerForActivityResult
        uri?.let { viewModel.addPhoto(menu, it.toString()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.contentList(container, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val id = requireArguments().getLong("canteenItemId")
        canteens.list.observe(viewLifecycleOwner) { list ->
            if (list?.any { it.id == id } != true || viewModel.menuState.hasObservers()) return@observe
            viewModel.menuState.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.contentTitle).text = it?.name }
            viewModel.lunchMenus.observe(viewLifecycleOwner) { showMenus(view, it) }
        }
        canteens.refresh()
    }

    private fun showMenus(view: View, menus: List<LunchMenu>?) {
        val rows = view.findViewById<LinearLayout>(R.id.contentRows)
        // Cleared first so each emission replaces the rows rather than appending to them.
        rows.removeAllViews()
        menus.orEmpty().forEach { menu ->
            rows.addView(TextView(requireContext()).apply {
                text = getString(R.string.lunch_menu_row, menu.title.orEmpty(), menu.images.orEmpty().size)
            })
            rows.addView(Button(requireContext()).apply {
                text = getString(R.string.lunch_menu_add_photo)
                setOnClickListener {
                    photoMenu = menu
                    pickPhoto.launch("image/*")
                }
            })
        }
    }
}
