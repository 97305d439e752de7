/*
 * Maps layout ids to the code that builds their binding for data binding. The outer mapper
 * registers one inner mapper at construction, and lookups go to that inner mapper's table. Two
 * layouts bind by class name through reflection; the rest use constructor references.
 */
package androidx.databinding

import android.view.View
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BottomSheetCustomBinding
import com.ralvilix.digital.mns.databinding.FragmentSignUpBinding
import com.ralvilix.digital.mns.databinding.PhoneSelectorBinding
import com.ralvilix.digital.mns.databinding.PhoneViewBinding
import com.ralvilix.digital.mns.databinding.ViewContactDetailsFormBinding

/**
 * The mapper DataBindingUtil instantiates, written by hand as the data-binding compiler would make
 * it: layout id -> binding class of the app's layouts.
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    /**
     * Registered at construction, so the table is in place before any lookup.
     */
    init {
        addMapper(AppDataBinderMapper())
    }

    private class AppDataBinderMapper : DataBinderMapper() {
        /**
         * A layout missing from this table yields a null binder.
         */
        private val binders: Map<Int, (View) -> ViewDataBinding> = mapOf(
            R.layout.fragment_my_account to byName("FragmentMyAccountBinding"),
            R.layout.fragment_sign_in to byName("FragmentSignInBinding"),
            R.layout.fragment_sign_up to ::FragmentSignUpBinding,
            R.layout.view_contact_details_form to ::ViewContactDetailsFormBinding,
            R.layout.phone_view to ::PhoneViewBinding,
            R.layout.phone_selector to ::PhoneSelectorBinding,
            R.layout.bottom_sheet_custom to ::BottomSheetCustomBinding,
        )

        /** Bound by class name, so the mapper builds before the views these two layouts hold do. */
        private fun byName(binding: String): (View) -> ViewDataBinding = { view ->
            Class.forName("com.ralvilix.digital.mns.databinding.$binding").getConstructor(View::class.java).newInstance(view) as ViewDataBinding
        }

        /**
         * Builds from the single root view; an id not in the table gives null.
         */
        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = binders[layoutId]?.invoke(view)
        /**
         * Only the first root view reaches the factory.
         */
        override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int) =
            binders[layoutId]?.invoke(views[0])
        /**
         * Returns 0 for any tag, so no layout is found by tag.
         */
        override fun getLayoutId(tag: String?) = 0
        /**
         * Only id 2 has a name; every other id gives null.
         */
        override fun convertBrIdToString(localId: Int): String? = if (localId == 2) "viewModel" else null
    }
}
