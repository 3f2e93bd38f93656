package neighbours

import api.NeighboursApi
import org.koin.dsl.module
import retrofit2.Retrofit

/** The neighbours screens: the API and the list of locations. */
val neighboursModule = module {
    single { get<Retrofit>().create(NeighboursApi::class.java) }
    single { NeighboursListLoader(get()) }
}
