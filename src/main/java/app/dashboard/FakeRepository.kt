package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import repository.WidgetRepository

/** The source of the sign-in and pending-user widgets, whose content is fixed: it never loads. */
class FakeRepository : WidgetRepository {
    override val loading: LiveData<Boolean> = MutableLiveData(false)

    override fun refresh(force: Boolean): Job? = null
}
