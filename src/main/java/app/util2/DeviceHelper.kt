/*
 * Holds stateless device and string helpers. getDeviceId tries cloud UUID properties, then a
 * reflective service call, and otherwise builds a random 16-byte Base64 token. createRomAdapter
 * maps Build.BRAND to a RomInfoProvider, using getSystemProperty probes as a fallback. The
 * extensions provide null-tolerant blank checks, null-safe equality, SHA-1 hex hashing and a
 * length-prefixed gzip Base64 encoding.
 */
package app.util2

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import app.common.PropertyReader
import app.common.StringChecks
import app.dialog3.DialogHelper
import app.rom.RomInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.Random
import java.util.zip.GZIPOutputStream

object DeviceHelper {
    fun getDeviceId(context: Context): String? {
        // The cloud lookup runs only if StringChecks treats its literal null argument as empty;
        // otherwise id stays null.
        val isEmpty = StringChecks.isNullOrEmpty(null)
        var id: String? = null

        if (isEmpty) {
            id = ""
            // readCloudPropertyId
            var oaid = PropertyReader.read("ro.aliyun.clouduuid", "")
            if (TextUtils.isEmpty(oaid)) {
                oaid = PropertyReader.read("ro.sys.aliyun.clouduuid", "")
            }
            // A missing class or method, or a non-String result, throws and is swallowed, leaving
            // id empty; a null result sets id to null.
            if (TextUtils.isEmpty(oaid)) {
                // read aliyun service
                try {
                    val clazz = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID")
                    val method = clazz.getMethod("getCloudUUID")
                    val result = method.invoke(null)
                    id = result as String?
                } catch (e: Exception) {
                    // ignore
                }
            } else {
                id = oaid
            }
        }

        // The fallback packs four Ints into 16 bytes: seconds since epoch, the low 32 bits of
        // nanoTime and two random values, taking the first four bytes of each intToBytes result.
        if (StringChecks.isNullOrEmpty(id)) {
            val timestamp = (System.currentTimeMillis() / 1000).toInt()
            val nano = System.nanoTime().toInt()
            val rand = Random().nextInt()
            val counter = Random().nextInt()
            
            val array1 = DialogHelper.intToBytes(timestamp)
            val array2 = DialogHelper.intToBytes(nano)
            val array3 = DialogHelper.intToBytes(rand)
            val array4 = DialogHelper.intToBytes(counter)
            
            val combined = ByteArray(16)
            System.arraycopy(array1, 0, combined, 0, 4)
            System.arraycopy(array2, 0, combined, 4, 4)
            System.arraycopy(array3, 0, combined, 8, 4)
            System.arraycopy(array4, 0, combined, 12, 4)
            
            // 16 bytes encode to 24 Base64 characters, two of them padding, kept on one line by
            // NO_WRAP.
            id = Base64.encodeToString(combined, Base64.NO_WRAP)
        }
        return id
    }


    /**
     * Any Throwable from the reflective SystemProperties.get call is swallowed, so a failed read
     * returns the empty string.
     */
    fun getSystemProperty(key: String): String? {
        var result: String? = ""
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getDeclaredMethod("get", String::class.java)
            result = method.invoke(null, key) as String?
        } catch (e: Throwable) {
            // ignore
        }
        return result
    }

    /**
     * Checks run in order and the first match wins; case is ignored, so an upper-case brand still
     * matches its lower-case entry. An empty brand returns null at once.
     */
    fun createRomAdapter(context: Context): RomInfoProvider? {
        val brand = Build.BRAND
        if (TextUtils.isEmpty(brand)) return null

        when {
            brand.equals("huawei", ignoreCase = true) ||
            brand.equals("honor", ignoreCase = true) ||
            brand.equals("华为", ignoreCase = true) -> return EmuiAdapter()
            
            brand.equals("xiaomi", ignoreCase = true) || brand.equals("redmi", ignoreCase = true) || brand.equals(
                "meitu",
                ignoreCase = true
            ) || brand.equals("小米", ignoreCase = true) || brand.equals("blackshark", ignoreCase = true) -> return XiaomiAdapter()

            brand.equals("vivo", ignoreCase = true) -> return VivoAdapter()

            brand.equals("oppo", ignoreCase = true) ||
            brand.equals("oneplus", ignoreCase = true) ||
            brand.equals("realme", ignoreCase = true) -> return OppoAdapter()

            brand.equals("lenovo", ignoreCase = true) ||
            brand.equals("zuk", ignoreCase = true) -> return LenovoAdapter()

            brand.equals("nubia", ignoreCase = true) -> return NubiaAdapter(0)

            brand.equals("samsung", ignoreCase = true) -> return SamsungAdapter()
            
            else -> {
                // An unlisted brand that reports either EMUI version property gets EmuiAdapter
                // before the last two names are tried; a failed property read is empty and counts
                // as absent.
                val emui = getSystemProperty("ro.build.version.emui")
                val platemuiform = getSystemProperty("hw_sc.build.platform.version")
                if (!TextUtils.isEmpty(emui) || !TextUtils.isEmpty(platemuiform)) {
                    return EmuiAdapter()
                }
                
                if (brand.equals("meizu", ignoreCase = true) || brand.equals("mblu", ignoreCase = true)) {
                    return MeizuAdapter()
                }
            }
        }

        return null
    }


    /**
    *  创建协程
    * @param [block] 代码块
    */
    suspend fun <R> runSuspendBlock(
        block: suspend CoroutineScope.() -> R
    ):R{
        // coroutineScope suspends until block and every coroutine it launches have finished; a
        // failure cancels the rest and is rethrown.
        return coroutineScope(block)
    }

    /**
     * let always returns, so the elvis branch runs only for a null map; a missing key also yields
     * d.
     */
    fun Map<String, String>?.getMapValue(key: String, d: String): String {
        this?.let {
            return it[key] ?: d;
        } ?: return d
    }

    /**
     * True for null, empty or whitespace-only text as judged by Character.isWhitespace; " a "
     * returns false on reaching index 1.
     */
    fun String?.isBlank(): Boolean {
        if (this == null) return true
        val len = this.length
        if (len == 0) return true
        var x = 0
        while (x < len) {
            if (!Character.isWhitespace(this[x++])) {
                return false
            }
        }
        return true
    }

    /**
     * Both null gives true, exactly one null gives false, and otherwise the contents are compared.
     */
    fun String?.equalsNullSafe(other: String?): Boolean {
        return if (this == null) other == null else this == other
    }

    fun String?.isNotBlank(): Boolean {
        return !this.isBlank()
    }

    /**
     * Null or blank input yields null instead of a hash; the UTF-8 bytes are hashed, and any
     * exception also yields null.
     */
    fun String?.sha1Hex(): String? {
        return try {
            if (this.isBlank()) return null
            val digest = MessageDigest.getInstance("SHA-1")
            digest.update(this!!.toByteArray())
            val messageDigest: ByteArray = digest.digest()
            // Create Hex String
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // %02x prints a negative Byte as unsigned, so -1 becomes "ff"; 20 digest bytes
                // give 40 hex characters.
                hexString.append(String.format("%02x", aMessageDigest))
            }
            hexString.toString()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The output is a 4-byte little-endian length, counted in UTF-16 chars rather than bytes,
     * followed by the gzip of the UTF-8 bytes: "héllo" gets prefix 05 00 00 00 over a body
     * compressed from 6 bytes. A null receiver fails at this!! and, like any exception, returns
     * "". URL_SAFE without NO_WRAP can add line breaks.
     */
    fun String?.gzipBase64(): String {
        try {
            val lengthbyte = ByteBuffer.allocate(Int.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(this!!.length).array()
            val out = ByteArrayOutputStream(this.length)
            val gunzip = GZIPOutputStream(out)
            gunzip.write(this.toByteArray())
            // Closing the gzip stream before out is read writes the gzip trailer into the buffer.
            gunzip.close()
            out.close()
            val destinationx = ByteArray(lengthbyte.size + out.toByteArray().size)
            System.arraycopy(lengthbyte, 0, destinationx, 0, lengthbyte.size)
            System.arraycopy(out.toByteArray(), 0, destinationx, lengthbyte.size, out.toByteArray().size)
            return Base64.encodeToString(destinationx, Base64.URL_SAFE)
        } catch (e: Exception) {
            return ""
        }
    }

}
