package androidx.databinding

import android.view.View
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BottomSheetCustomBinding
import com.ralvilix.digital.mns.databinding.FragmentMyAccountBinding
import com.ralvilix.digital.mns.databinding.FragmentSignInBinding
import com.ralvilix.digital.mns.databinding.FragmentSignUpBinding
import com.ralvilix.digital.mns.databinding.PhoneSelectorBinding
import com.ralvilix.digital.mns.databinding.PhoneViewBinding
import com.ralvilix.digital.mns.databinding.ViewContactDetailsFormBinding

/**
 * The mapper DataBindingUtil instantiates, written by hand as the data-binding compiler would make
 * it: layout id -> binding class of the app's layouts.
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        addMapper(AppDataBinderMapper())
    }

    private class AppDataBinderMapper : DataBinderMapper() {
        private val binders: Map<Int, (View) -> ViewDataBinding> = mapOf(
            R.layout.fragment_my_account to ::FragmentMyAccountBinding,
            R.layout.fragment_sign_in to ::FragmentSignInBinding,
            R.layout.fragment_sign_up to ::FragmentSignUpBinding,
            R.layout.view_contact_details_form to ::ViewContactDetailsFormBinding,
            R.layout.phone_view to ::PhoneViewBinding,
            R.layout.phone_selector to ::PhoneSelectorBinding,
            R.layout.bottom_sheet_custom to ::BottomSheetCustomBinding,
        )

        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = binders[layoutId]?.invoke(view)
        override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int) =
            binders[layoutId]?.invoke(views[0])
        override fun getLayoutId(tag: String?) = 0
        override fun convertBrIdToString(localId: Int): String? = if (localId == 2) "viewModel" else null
    }
}
