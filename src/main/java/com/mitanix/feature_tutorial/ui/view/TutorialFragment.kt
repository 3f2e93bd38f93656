/*
 * Lists the tutorial features as text rows and forwards next and skip taps to TutorialViewModel,
 * which also observes the view's lifecycle; each feature emission rebuilds the rows from scratch.
 */
package com.mitanix.feature_tutorial.ui.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import eu.sharry.swp.port7.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tutorial's first page (202, the onboarding): the building's tutorial features, next (500)
 * and skip (finishes the tutorial as skipped and opens the app).
 */
class TutorialFragment : Fragment(R.layout.fragment_tutorial) {

    private val viewModel: TutorialViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model receives the view's lifecycle events for as long as the view lives.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        val features = view.findViewById<LinearLayout>(R.id.tutorialFeatures)
        viewModel.tutorialFeatures.observe(viewLifecycleOwner) { list ->
            features.removeAllViews()
            // A null list only clears the rows. Each feature shows title and description on
            // separate lines, a null part left out: title "Doors" with no description gives
            // "Doors", and both null give an empty row.
            list?.forEach { feature ->
                features.addView(TextView(view.context).apply { text = listOfNotNull(feature.title, feature.description).joinToString("\n") })
            }
        }
        view.findViewById<View>(R.id.tutorialNext).setOnClickListener { viewModel.navigateToNext() }
        view.findViewById<View>(R.id.tutorialSkip).setOnClickListener { viewModel.finishTutorial(true) }
    }
}
