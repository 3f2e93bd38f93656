/*
 * Carries an optional web URL plus a loading flag that starts false and is never changed here.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel

class QrCodeViewModel(val webUrl: String?) : ViewModel(), LoadingAwareViewModel {
    override val loading = MutableLiveData<Boolean>(false)
}
