package building

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import company.CompanyLookupResult

/** The companies an e-mail address may belong to, kept for the user to pick theirs (company, location, building). */
class BuildingClarificationRepository {
    private val companies = MutableLiveData<List<CompanyLookupResult.LookupCompany>>(emptyList())

    fun saveCompanies(list: List<CompanyLookupResult.LookupCompany>) {
        companies.postValue(list)
    }

    fun observeCompanies(): LiveData<List<CompanyLookupResult.LookupCompany>> = companies
}
