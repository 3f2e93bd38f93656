package extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Shows the up arrow on the host's support action bar (the fragment's own toolbar). */
fun Fragment.configureSupportActionBar() {
    (requireActivity() as AppCompatActivity).supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowTitleEnabled(true)
    }
}
