package com.ralvilix.mns

import org.koin.dsl.module

/**
 * createdAtStart = false in every module below means Koin builds nothing when the module loads.
 * Each instance is created on its first request, so a missing dependency only shows up at that
 * first get. The definition blocks hold the actual bindings; these vals only wrap them.
 */
val coreModule = module(createdAtStart = false, moduleDeclaration = coreModuleDefinition)

val configModule = module(createdAtStart = false, moduleDeclaration = configModuleDefinition)

val authModule = module(createdAtStart = false, moduleDeclaration = authModuleDefinition)

val wishlistModule = module(createdAtStart = false, moduleDeclaration = wishlistModuleDefinition)

val accountModule = module(createdAtStart = false, moduleDeclaration = accountModuleDefinition)

val orderModule = module(createdAtStart = false, moduleDeclaration = orderModuleDefinition)

val socialModule = module(createdAtStart = false, moduleDeclaration = socialModuleDefinition)

val deliverySlotsModule = module(createdAtStart = false, moduleDeclaration = deliverySlotsModuleDefinition)

val coroutineModule = module(createdAtStart = false, moduleDeclaration = coroutineModuleDefinition)
