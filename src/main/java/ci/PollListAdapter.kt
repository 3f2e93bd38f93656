package ci

import ke.Poll

/** The poll list's rows. */
class PollListAdapter {
    sealed class PollAdapterItem {
        data class PollItem(val poll: Poll) : PollAdapterItem()
    }
}
