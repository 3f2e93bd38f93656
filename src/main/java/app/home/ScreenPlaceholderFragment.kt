package app.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Stands in for a first screen whose fragment the first commit does not have (see nav_main.xml):
 * it shows the destination's title, passed as the "title" string resource argument.
 */
class ScreenPlaceholderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            textSize = 22f
            text = requireArguments().getInt("title").takeIf { it != 0 }?.let { getString(it) }
        }
}
