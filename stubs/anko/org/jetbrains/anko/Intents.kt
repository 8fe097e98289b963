// Stand-in for the part of Anko (not served by the registry) that this app calls:
// startActivity<T>(vararg pairs) builds an explicit Intent with the pairs as extras.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable

inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    val extras = Bundle()
    params.forEach { (key, value) ->
        when (value) {
            null -> extras.putSerializable(key, null)
            is Int -> extras.putInt(key, value)
            is Long -> extras.putLong(key, value)
            is Boolean -> extras.putBoolean(key, value)
            is String -> extras.putString(key, value)
            is Serializable -> extras.putSerializable(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    startActivity(intent.putExtras(extras))
}
