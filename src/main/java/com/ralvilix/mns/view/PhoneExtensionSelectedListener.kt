/*
 * Listens to a phone-extension spinner and copies the chosen item's text into the PhoneSelector's
 * selectedExt and the form view's selectedMobileExtension. It also sets the flag image from the
 * iconRes typed array at the selected position. As a result, the form's extension follows the
 * spinner until a later selection replaces it.
 */
package com.ralvilix.mns.view

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.content.res.TypedArray
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.digital.core.view.PhoneSelector

private const val PHONE_EXTENSION_HK = "+852"
private const val PHONE_EXTENSION_CN = "+86"

class PhoneExtensionSelectedListener(
    private val selector: PhoneSelector,
    private val adapter: ArrayAdapter<*>,
    private val iconRes: TypedArray,
    private val block: (ContactDetails) -> Unit,
    private val formView: ContactDetailsFormView,
    private val details: ContactDetails?
) : AdapterView.OnItemSelectedListener {


    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // toString gives the item's text whatever type the adapter holds.
        selector.selectedExt = parent.getItemAtPosition(position).toString()

        formView.selectedMobileExtension = selector.selectedExt
        // Each branch reads the resource at the same position. The branches differ only in the
        // second argument, which getResourceId returns when that index holds no resource.
        when (selector.selectedExt) {
            PHONE_EXTENSION_HK -> {
                selector.selectorBinding.flagImageView.setImageResource(
                    iconRes.getResourceId(
                        position, 0
                    )
                )
            }
            PHONE_EXTENSION_CN -> {
                selector.selectorBinding.flagImageView.setImageResource(
                    iconRes.getResourceId(position, 1)
                )
            }
            else -> {
                selector.selectorBinding.flagImageView.setImageResource(
                    iconRes.getResourceId(position, 2)
                )
            }
        }
    }

    /**
     * Leaves both extension values as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
