package neighbours

import api.NeighboursApi
import company.CompanyApi
import company.CompanyListRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The neighbours screens: the API, the list of locations and one company's data. */
val neighboursModule = module {
    single { get<Retrofit>().create(NeighboursApi::class.java) }
    single { NeighboursListLoader(get()) }
    // One neighbour company (by id), seeded from the building's company list (named: the dashboard module's
    // CompanyListRepository factory, loaded after this module, replaces an unnamed one).
    single(named("neighbours")) { CompanyListRepository(get<Retrofit>().create(CompanyApi::class.java)) }
    factory { (companyId: Long) -> NeighbourCompanyData(companyId, get(named("neighbours")), get()) }
}
