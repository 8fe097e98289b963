package app.core.common.lib.speed

import java.util.Locale

class SizeEntry(val value: Double, val unit: String)

object SizeUtils {

    /** Under 1024 KB the value stays in KB; from there on it is given in MB. */
    fun formartkbSize(kb: Long): SizeEntry =
        if (kb < 1024) SizeEntry(kb.toDouble(), "KB") else SizeEntry(kb / 1024.0, "MB")

    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}
