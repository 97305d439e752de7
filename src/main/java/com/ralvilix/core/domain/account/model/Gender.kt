/*
 * The two gender values an account can hold.
 */
package com.ralvilix.core.domain.account.model

enum class Gender { Male, Female }
