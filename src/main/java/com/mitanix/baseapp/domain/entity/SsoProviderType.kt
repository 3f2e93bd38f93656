/*
 * Three fixed provider types; their ordinals follow declaration order.
 */
package com.mitanix.baseapp.domain.entity

enum class SsoProviderType { OKTA, AZURE, GOOGLE }
