// Stand-in for Firebase Dynamic Links (firebase-dynamic-links-ktx), a discontinued cloud service that
// needs a Firebase project. No link is ever resolved here: the app then reads the intent's own data.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks get() = FirebaseDynamicLinks
