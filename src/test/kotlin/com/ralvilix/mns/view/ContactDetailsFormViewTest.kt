/*
 * Builds the contact details view on its own, outside any screen, fills its fields by id and reads
 * the result of validateFields. That method returns null and sets an error on the e-mail layout
 * when the e-mail is malformed, and returns the details once the fields are valid.
 */
package com.ralvilix.mns.view

import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.digital.mns.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The register form's contact details (data-bound phone field included): e-mail format and the phone with its extension. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactDetailsFormViewTest {
    /**
     * The view is inflated in a context themed with AppTheme, because Material text fields need
     * such a theme; bindData runs once per test instance.
     */
    private val form = ContactDetailsFormView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).apply { bindData() }

    private fun type(id: Int, text: String) = form.findViewById<TextInputEditText>(id).setText(text)

    @Test fun anEmailWithoutDomainIsRefusedThenAValidFormIsRead() {
        type(R.id.tieFirstName, "Alex"); type(R.id.tieLastName, "Newman"); type(R.id.tieMobileNumber, "509876543")
        type(R.id.tieEmail, "alex.new@")
        assertNull(form.validateFields())
        assertNotNull(form.findViewById<TextInputLayout>(R.id.tilEmail).error)

        type(R.id.tieEmail, "alex.new@example.com")
        val details = form.validateFields()!!
        assertEquals("alex.new@example.com", details.email)
        // Only the number was typed, so the +971 extension is supplied by the form itself.
        assertEquals("+971" to "509876543", details.phone.extension to details.phone.number)
    }
}
