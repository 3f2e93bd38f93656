/*
 * Derives an SSO provider from a company lookup. The lookup's own identity provider is used when
 * its SSO link is a valid URL. Otherwise the single company's ctaUrl() result is used, and
 * anything else gives null.
 */
package com.mitanix.feature_auth.ui.viewmodel

import com.mitanix.baseapp.domain.entity.SsoProviderType
import company.CompanyLookupResult
import links.isValidUrl

object SsoProviderMapper {
    fun map(result: CompanyLookupResult?): SsoProviderType? =
        when {
            result?.theirIdentityProvider() != null && result.ssoLink()
                ?.let { isValidUrl(it) } == true -> result.theirIdentityProvider()

            result?.theirCompanies() != null && result.theirCompanies()!!
                .count() == 1 && result.theirCompanies()!!.first().ctaUrl() != null -> result.theirCompanies()!!.first().ctaUrl()

            else -> null
        }
}
