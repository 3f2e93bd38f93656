package com.mitanix.baseapp.ui.view.view

/** A request to open [content] (a dashboard item), answered under [requestCode]. */
data class NavigationEvent(val content: Any, val requestCode: Int = 0)
