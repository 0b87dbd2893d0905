package com.app.microtutorials.data

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

/**
 * Constants for DB Reference
 */
object Constants {

    /**
     * Base node of DB
     */
    val BASE_NODE: DatabaseReference = Firebase.database.getReference("Microtutorials")

}
