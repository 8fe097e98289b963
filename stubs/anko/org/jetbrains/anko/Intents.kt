// Stand-in for the part of Anko (not served by the registry) that this app calls:
// startActivity<T>(vararg pairs) builds an explicit Intent with the pairs as extras.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    params.forEach { (key, value) -> intent.putExtra(key, value as Serializable?) }
    startActivity(intent)
}
