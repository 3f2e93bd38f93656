/*
 * A view model with only a loading flag, which starts false and is never changed here.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel

class UpdatedAppViewModel : ViewModel(), LoadingAwareViewModel {

    override val loading = MutableLiveData<Boolean>(false)

}
