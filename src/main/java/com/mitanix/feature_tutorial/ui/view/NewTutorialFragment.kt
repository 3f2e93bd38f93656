package com.mitanix.feature_tutorial.ui.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import eu.sharry.swp.port7.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tutorial's last page (500): a hexagon for each feature with its title (the settings name the
 * feature's icon, which has no art here); done finishes the tutorial and opens the app.
 */
class NewTutorialFragment : Fragment(R.layout.fragment_new_tutorial) {

    private val viewModel: NewTutorialViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        val icons = view.findViewById<LinearLayout>(R.id.tutorialIcons)
        viewModel.featureIcons.observe(viewLifecycleOwner) { list ->
            icons.removeAllViews()
            list?.forEach { icon ->
                icons.addView(HexagonSurfaceView(view.context), LinearLayout.LayoutParams(HEXAGON_SIZE, HEXAGON_SIZE))
                icons.addView(TextView(view.context).apply { text = icon.tutorialFeature.title })
            }
        }
        view.findViewById<View>(R.id.tutorialDone).setOnClickListener { viewModel.completeTutorial() }
    }

    private companion object {
        const val HEXAGON_SIZE = 96
    }
}
