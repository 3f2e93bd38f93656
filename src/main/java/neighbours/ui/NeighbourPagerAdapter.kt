/*
 * Pages neighbour lists with one NeighbourListFragment per location. The Long of each pair is both
 * the fragment argument and the item id.
 */
package neighbours.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitanix.feature_neighbours.ui.view.NeighbourListFragment

class NeighbourPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {


    private var locationIds: List<Pair<String, Long>>? = null
    /**
     * Replacing the list refreshes every page, and null empties the pager.
     */
    fun setLocationIds(list: List<Pair<String, Long>>?) {
        locationIds = list
        notifyDataSetChanged()
    }


    override fun createFragment(position: Int): Fragment {
        return NeighbourListFragment().apply {
            // Only the Long of the pair is passed; the String is not read here.
            arguments = bundleOf(
                "locationId" to locationIds?.get(position)?.second,
            )

        }
    }

    override fun getItemCount(): Int = locationIds?.size ?: 0

    /**
     * FragmentStateAdapter keeps fragments by these ids, so containsItem must agree with getItemId
     * for pages of removed locations to be dropped.
     */
    override fun getItemId(position: Int): Long =
        locationIds?.get(position)?.second ?: position.toLong()

    override fun containsItem(itemId: Long): Boolean =
        locationIds?.any { it.second == itemId } == true


}
