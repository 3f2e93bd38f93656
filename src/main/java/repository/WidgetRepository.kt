package repository

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Job

/** A source of one dashboard widget's content: the dashboard refreshes it and rebuilds once none is loading. */
interface WidgetRepository {
    val loading: LiveData<Boolean>

    fun refresh(force: Boolean = false): Job?
}

/** A widget source that pages: whether more items than shown exist, and how many there are. */
interface PagedWidgetRepository : WidgetRepository {
    val hasMore: LiveData<Boolean>
    val count: LiveData<Int>
}
