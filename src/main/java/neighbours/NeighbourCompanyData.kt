/*
 * Supplies one neighbour company by id. getCompany returns only the copy found in the repository's
 * list at construction. load fetches a fresh copy from NeighboursApi for the AsyncItemLoader base,
 * which is given IoDispatcher.
 */
package neighbours

import com.mitanix.baseapp.domain.entity.Company
import company.CompanyListRepository
import api.NeighboursApi
import loader.AsyncItemLoader
import network.ApiResultHandler.handle
import dispatcher.IoDispatcher

class NeighbourCompanyData(
    private val companyId: Long,
    neighboursCompaniesListRepository: CompanyListRepository,
    private val neighboursApi: NeighboursApi
) : AsyncItemLoader<Company>(IoDispatcher) {

    // Taken once from the already loaded list when the loader is created
    private val cachedCompany: Company? =
        neighboursCompaniesListRepository.list.value?.firstOrNull { it.id == companyId }

    fun getCompany(): Company? {
        return cachedCompany
    }

    /**
     * Returns null unless handle runs the block, which is the only place foundCompany is set; the
     * block maps the response's company to the domain type.
     */
    override fun load(): Company? {
        var foundCompany: Company? = null
        handle(neighboursApi.getCompany(companyId)) {
            foundCompany = it.company.mapCompany()
        }
        return foundCompany
    }

}
