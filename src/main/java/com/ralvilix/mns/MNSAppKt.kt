/*
 * Declares seventeen top-level Koin modules, each built by module() from the declaration value
 * with the matching prefix. All of them pass the same createdAtStart flag, so they differ only in
 * the definitions they wrap.
 */
package com.ralvilix.mns

import org.koin.dsl.module

/**
 * createdAtStart = false means single definitions in this module are created on first request
 * rather than when Koin starts.
 */
val coreModule = module(createdAtStart = false, moduleDeclaration = coreModuleDefinition)

val configModule = module(createdAtStart = false, moduleDeclaration = configModuleDefinition)

val authModule = module(createdAtStart = false, moduleDeclaration = authModuleDefinition)

val wishlistModule = module(createdAtStart = false, moduleDeclaration = wishlistModuleDefinition)

val searchModule = module(createdAtStart = false, moduleDeclaration = searchModuleDefinition)

val categoryModule = module(createdAtStart = false, moduleDeclaration = categoryModuleDefinition)

val homeModule = module(createdAtStart = false, moduleDeclaration = homeModuleDefinition)

val brandModule = module(createdAtStart = false, moduleDeclaration = brandModuleDefinition)

/**
 * Building the module only wraps its declaration; nothing is resolved until the module is loaded
 * and one of its definitions is requested.
 */
val accountModule = module(createdAtStart = false, moduleDeclaration = accountModuleDefinition)

val orderModule = module(createdAtStart = false, moduleDeclaration = orderModuleDefinition)

val productModule = module(createdAtStart = false, moduleDeclaration = productModuleDefinition)

val storeModule = module(createdAtStart = false, moduleDeclaration = storeModuleDefinition)

val socialModule = module(createdAtStart = false, moduleDeclaration = socialModuleDefinition)

val contentModule = module(createdAtStart = false, moduleDeclaration = contentModuleDefinition)

val deliverySlotsModule = module(createdAtStart = false, moduleDeclaration = deliverySlotsModuleDefinition)

val loyaltyModule = module(createdAtStart = false, moduleDeclaration = loyaltyModuleDefinition)

/**
 * Like every other module in this file, this one is lazy; its definitions take effect only once
 * the module value is handed to Koin.
 */
val coroutineModule = module(createdAtStart = false, moduleDeclaration = coroutineModuleDefinition)
