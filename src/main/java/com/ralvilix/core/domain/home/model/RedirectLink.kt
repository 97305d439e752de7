package com.ralvilix.core.domain.home.model

import java.io.Serializable

/**
 * Where a tap leads: type is the page, link the url (made absolute for external links before they
 * are resolved), params the page's arguments; internalExternalType is the backend's
 * "Internal"/"External".
 */
data class RedirectLink(
    val title: String,
    val imageUrl: String?,
    val type: RedirectPage,
    var link: String,
    val params: Map<String, Any?>,
    val internalExternalType: String? = null
) : Serializable
