package com.mitanix.baseapp.domain.entity

/** One of the user's sites (locations of the building); the default one is chosen first. */
data class Site(val id: String, val name: String, val isDefault: Boolean)
