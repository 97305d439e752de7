// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the receiver of the Firebase
// extension properties (dynamicLinks). The real one needs a google-services configuration.
package com.google.firebase.ktx

object Firebase
