/*
 * Koin definitions for access. Each is a single, built once on first request and shared after
 * that.
 */
package com.mitanix.library_access.di

import cc.CardListRepository
import cc.ParkingApi
import cc.ParkingRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.domain.entity.CardProvider
import network.AccessApi
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import service.CardService
import service.SettingsService

/** The access APIs on the app's Retrofit, the building's card provider, the access repositories and the widgets' services. */
val accessModule = module {
    // Both APIs are created from the one Retrofit instance another module supplies, so they share
    // its base URL and client.
    single { get<Retrofit>().create(AccessApi::class.java) }
    single { get<Retrofit>().create(ParkingApi::class.java) }
    // valueOf needs the exact enum name: "hid" resolves, while "HID" or an unknown provider throws
    // IllegalArgumentException when this single is first requested.
    single(named(BuildingConfig.qualifier())) { CardProvider.valueOf(BuildingConfig.primaryCardProvider) }
    single { CardListRepository() }
    single { ParkingRepository() }
    // Koin resolves the five get() calls by type from the loaded modules.
    single { AccessMessageRepository(get(), get(), get(), get(), get()) }
    single { CardService(get()) }
    single { SettingsService(get()) }
}
