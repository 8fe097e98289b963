/*
 * Holds the row types the cleaner screens list, each with a mutable isChecked flag for selection,
 * plus byte-size formatting and a file search by extension. FileScanner walks the whole external
 * storage tree and collects the matching files into a list; callers pass one of its extension
 * sets.
 */
package cleaner.core.file.file.scan

import android.graphics.drawable.Drawable
import android.os.Environment
import java.io.File
import java.util.Locale

/** type 1: image, 2: video. */
class MediaItem(val url: String, val size: Long, val type: Int, var isChecked: Boolean = false)

class AudioFile(val path: String, val size: Long, var isChecked: Boolean = false)

class InstallPkgInfo(val path: String, val name: String, val icon: Drawable?, val size: Long, var isChecked: Boolean = false)

object FileSizeFormatter {
    fun format(bytes: Long): String = when {
        bytes < 1024 -> "${bytes}B"
        // Thresholds are powers of 1024: 1536 bytes gives "1.5KB", and 1L shl 20 (1048576) itself
        // already moves on to "1.0MB".
        bytes < 1L shl 20 -> String.format(Locale.US, "%.1fKB", bytes / 1024.0)
        bytes < 1L shl 30 -> String.format(Locale.US, "%.1fMB", bytes / 1048576.0)
        else -> String.format(Locale.US, "%.1fGB", bytes / 1073741824.0)
    }
}

object FileScanner {
    val IMAGE = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
    val VIDEO = setOf("mp4", "3gp", "mkv", "avi", "mov")
    val AUDIO = setOf("mp3", "wav", "aac", "m4a", "amr", "flac", "ogg")
    val APK = setOf("apk")

    /** Files (sub-folders included) under external storage whose extension, in any case, is in [exts]. */
    fun scan(exts: Set<String>): List<File> = Environment.getExternalStorageDirectory().walk()
        .filter { it.isFile && it.extension.lowercase() in exts }.toList()
}
