package com.ralvilix.core.domain.search

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectLink

/** Resolves a web link to the page it stands for. */
interface ContentRepository {
    suspend fun getContent(url: String): Result<RedirectLink>
}
