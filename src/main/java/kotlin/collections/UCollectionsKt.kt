/*
 * Implements zzfx by calling zzd() on zzng.zza's value cast to zznj, and adds a Java-static helper
 * that copies a UInt collection into an IntArray.
 */
package kotlin.collections

import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zznj
import com.google.android.gms.measurement.internal.zzfx

class UCollectionsKt : zzfx {
    override fun zza(): Any? = (zzng.zza.get() as zznj).zzd()

    companion object {
        // Copies the raw values of a collection of UInt into a new IntArray.
        @JvmStatic
        fun toUIntArray(collection: Collection<*>): IntArray {
            val result = IntArray(collection.size)
            val iterator = collection.iterator()
            var index = 0
            while (iterator.hasNext()) {
                // A UInt above Int.MAX_VALUE keeps its bits and turns negative, so 4294967295u
                // becomes -1, and an element that is not a UInt throws ClassCastException.
                result[index] = (iterator.next() as UInt).toInt()
                index++
            }
            return result
        }
    }
}
