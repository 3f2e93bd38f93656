/*
 * Backs the report success screen; its loading flag starts false and nothing here changes it, and
 * closing only asks the report navigator to finish the report flow.
 */
package com.mitanix.feature_report.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import reportnavigation.ReportNavigator

class CreateReportSuccessViewModel(
    private val reportNavigator: ReportNavigator,
) :ViewModel(), LoadingAwareViewModel {

    override val loading = MutableLiveData(false)

    fun closeReport() {
        reportNavigator.finishReport()
    }
}
