/*
 * Builds the Koin module bodies for the app's features as lambdas with a Module receiver. Each
 * body registers network APIs and repositories with single (one shared instance per container),
 * mappers and list adapters with factory (a new instance per request), and screen view models with
 * viewModel (one per ViewModelStoreOwner). Many entries hand construction to a helper that
 * receives the Scope as this and the definition parameters as it. Types such as Environment,
 * AppAnalyticsLogger and NetworkRequestFactory are not declared in these bodies, so get() finds
 * them only in another module loaded into the same container.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.category.CategoryApi
import com.ralvilix.core.data.category.CategoryRepositoryImpl
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.data.loyalty.LoyaltyRepositoryImpl
import com.ralvilix.core.data.loyalty.model.OTPGenerationMapper
import com.ralvilix.core.data.profile.ProfileApi
import com.ralvilix.core.data.profile.ProfileRepositoryImpl
import com.ralvilix.core.data.profile.address.AddressApi
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.data.profile.card.CardsApi
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.usecase.LoyaltyUserDetailUseCase
import com.ralvilix.core.presentation.account.address.adapters.AddressListAdapter
import com.ralvilix.core.presentation.account.card.adapters.SavedCardsAdapter
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.account.viewmodel.RedeemInStoreViewModel
import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetViewAdapter
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.core.presentation.shop.adapters.ExpandableCategoryAdapter
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named

// The module bodies that MNSAppKt.kt's module vals are built from, made of the Definition and Factory
// classes of this package.

internal val searchModuleDefinition: Module.() -> Unit = {
    single { SearchApiDefinition(this, it) }

    factory { SearchSuggestionMapperDefinition(this, it) }
    single { SearchRepositoryDefinition(this, it) }

    viewModel { SearchViewModelDefinition(this, it) }

    factory { CategorySuggestionsAdapterDefinition(this, it) }
}

/**
 * The mapper is a factory, but the single repository asks for it only once, so the repository
 * keeps that first mapper, and the Environment brand name it was built with, for as long as Koin
 * holds the repository. Both adapters destructure their first definition parameter as the
 * listener, so a caller must inject them with parametersOf(listener); without that parameter,
 * resolution fails. Each injection yields a new adapter, so two screens never share one.
 */
internal val categoryModuleDefinition: Module.() -> Unit = {
    single<CategoryApi> { categoryApiDefinition(it) }

    factory<CategoryMapper> { CategoryMapper(get<Environment>().brandName) }
    single<CategoryRepository> { CategoryRepositoryImpl(get<CategoryApi>(), get<CategoryMapper>(), get<Environment>()) }

    viewModel<CategoryViewModel> { CategoryViewModel(get<CategoryRepository>(), get<AppAnalyticsLogger>()) }

    // The click listener is passed in as the first definition parameter
    factory<CategoryAdapter> { (listener: ItemClickListener<Category>) -> CategoryAdapter(listener, get<AppAnalyticsLogger>()) }

    factory<ExpandableCategoryAdapter> { (listener: ItemClickListener<Category>) -> ExpandableCategoryAdapter(listener, get<AppAnalyticsLogger>()) }
}

/**
 * Dependencies are resolved with get() only when first requested, so an unregistered type fails at
 * that moment, not when the module loads. The adapters take their listener (and the item layout)
 * through parametersOf, in that order.
 */
internal val homeModuleDefinition: Module.() -> Unit = {

    // data
    single { HomeApiDefinition(this, it) }
    factory { HomeSlotsMapperDefinition(this, it) }

    // domain
    single { HomeRepositoryDefinition(this, it) }

    // presentation
    viewModel { HomeViewModelDefinition(this, it) }
    viewModel { BasketViewModel(get(), get(), get(), get(), get(), get(), get()) }

    factory { (layout: Int, listener: ItemClickListener<Asset>) -> HorizontalAssetViewAdapter(layout, listener) }
    factory { (listener: ItemClickListener<Asset>) -> BannerView.BannerAdapter(listener) }
    factory { ProductItemAdapterDefinition(this, it) }
}

/**
 * Passing createdAtStart = false keeps each single lazy, which is also Koin's default: the APIs
 * and repositories are built on first request, not when the container starts. The AddressApi
 * single is created by NetworkRequestFactory from the AddressApi interface class.
 * NetworkRequestFactory must therefore be declared in a loaded module before AddressApi is first
 * requested, or that request fails.
 */
internal val accountModuleDefinition: Module.() -> Unit = {
    single<ProfileApi>(createdAtStart = false) { ProfileApiFactory(this, it) }

    factory { ProfileMapperFactory(this, it) }
    factory { ProfileUpdateMapper() }
    factory { ChangePasswordMapper() }
    factory { RegisterMapper() }
    factory { PreferenceMapper() }

    single<ProfileRepository>(createdAtStart = false) {
        // The six typed get() calls follow the constructor's parameter order. The mappers are
        // factories, yet this single asks for each of them only once, so the repository holds one
        // instance of each for as long as Koin keeps it.
        ProfileRepositoryImpl(
            get<ProfileApi>(),
            get<ProfileMapper>(),
            get<ProfileUpdateMapper>(),
            get<ChangePasswordMapper>(),
            get<RegisterMapper>(),
            get<PreferenceMapper>()
        )
    }

    // Address
    single<AddressApi>(createdAtStart = false) { get<NetworkRequestFactory>().createApiService(AddressApi::class.java) }
    factory { AddressMapper() }
    factory<AddressListMapper> { AddressListMapperFactory(this, it) }
    factory<AddressDeleteMapper> { AddressDeleteMapperFactory(this, it) }
    single<AddressRepository>(createdAtStart = false) { AddressRepositoryFactory(this, it) }
    factory<AddressListAdapter> { AddressListAdapterFactory(this, it) }

    // Cards
    single<CardsApi>(createdAtStart = false) { CardsApiFactory(this, it) }
    factory<CardMapper> { CardMapperFactory(this, it) }
    factory<SignedCardMapper> { SignedCardMapperFactory(this, it) }
    factory<DeleteCardMapper> { DeleteCardMapperFactory(this, it) }
    single<CardRepository>(createdAtStart = false) { CardRepositoryFactory(this, it) }
    factory<SavedCardsAdapter> { SavedCardsAdapterFactory(this, it) }

    viewModel<AccountViewModel> { AccountViewModelFactory(this, it) }
}

/**
 * The singles here (APIs, repositories and the analytics logger) are one instance per container,
 * shared by everything that resolves them. Each viewModel entry is created once per
 * ViewModelStoreOwner and cleared along with that owner. Definitions called with only it, such as
 * ReOrderProductsAdapterDefinition, are handed the caller's parametersOf values but not the scope.
 */
internal val orderModuleDefinition: Module.() -> Unit = {
    // Basket: the API, the mappers (a new one per injection), the repository and the analytics.
    single { OrderApiDefinition(this, it) }
    factory { OrderMapperDefinition(this, it) }
    factory { OrderWithCouponMapperDefinition(this, it) }
    single { OrderRepositoryDefinition(this, it) }
    single { OrderAnalyticsLoggerDefinition(this, it) }

    // Order history: the user's placed orders, a page at a time, and their list rows.
    single { UserOrderApiDefinition(this, it) }
    factory { OrderListMapperDefinition(this, it) }
    single { ProfileOrderRepositoryDefinition(this, it) }
    factory { OrderListAdapterDefinition(this, it) }
    factory { ReOrderProductsAdapterDefinition(it) }
    factory { ReOrderDetailsProductsAdapterDefinition(it) }

    // Checkout: the order view model, tied to the owning screen's ViewModelStore.
    viewModel { OrderViewModelDefinition(this, it) }

    // Payment
    single { PaymentApiDefinition(this, it) }
    factory { InitPayMapperDefinition(this, it) }
    factory { PayTypeMapperDefinition(this, it) }
    single { PaymentRepositoryDefinition(this, it) }
    viewModel { PaymentViewModelDefinition(this, it) }

    // Adapters of the bag and checkout screens, each given its listener through parametersOf.
    factory { BasketItemAdapterDefinition(it) }
    factory { OrderProductsAdapterDefinition(it) }
    factory { CheckoutCardsAdapterDefinition(this, it) }
    factory { DeliverySlotAdapterDefinition(this, it) }
}

/**
 * RefinementsViewModel is built with no dependencies, so each owner gets a fresh one.
 * SpeechDetectorDefinition, like the adapter definitions given only it, receives the definition
 * parameters without the scope.
 */
internal val productModuleDefinition: Module.() -> Unit = {
    // A new detector for every request, given its result listener and context.
    factory { SpeechDetectorDefinition(it) }
    single { ProductSearchApiFactory(this, it) }
    factory { ProductListMapperFactory(this, it) }
    factory { ProductDetailsMapperFactory(this, it) }
    single { ProductRepositoryFactory(this, it) }
    single { ProductAnalyticsLoggerFactory(this, it) }
    viewModel { RefinementsViewModel() }
    viewModel { ProductsViewModelFactory(this, it) }
    // Each adapter below that takes a listener is built from the definition parameters, so
    // callers must pass them through parametersOf or resolution fails.
    factory { QuantityAdapterFactory(this, it) }
    factory { ProductListStateAdapterDefinition(it) }
    factory { ProductListAdapterDefinition(it) }
    factory { SortOptionListAdapterDefinition(it) }
    factory { FilterListAdapterDefinition(it) }
    factory { CheckableFilterAdapterFactory(this, it) }
    factory { BadgeListAdapterFactory(this, it) }
    factory { ColorVariantAdapterFactory(this, it) }
    factory { DetailListAdapterFactory(this, it) }
    factory { SectionAdapterFactory(this, it) }
    factory { BulletPointAdapterFactory(this, it) }
}

/**
 * The six untyped get() calls let Koin infer each type from LoyaltyRepositoryImpl's constructor,
 * so every parameter type needs a matching definition among the loaded modules. The use case's
 * second argument is looked up by the qualifier named("IoDispatcher"), so the dispatcher must be
 * declared under exactly that name; an unqualified definition of the same type does not match.
 * RedeemInStoreViewModel, like RefinementsViewModel, takes no dependencies.
 */
internal val loyaltyModuleDefinition: Module.() -> Unit = {
    single { LoyaltyApiDefinition(this, it) }
    factory { LoyaltyMapperDefinition(this, it) }
    factory { TransactionsMapperDefinition(this, it) }
    factory { OTPMapperDefinition(this, it) }
    factory { OTPGenerationMapper() }
    single<LoyaltyRepository> { LoyaltyRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    factory { LoyaltyUserDetailUseCase(get(), get(named("IoDispatcher"))) }
    viewModel { LoyaltyViewModel(get(), get(), get()) }
    viewModel { RedeemInStoreViewModel() }
    factory { TransactionListAdapterDefinition(this, it) }
    factory { OfflineRedemptionMapperDefinition(this, it) }
}
