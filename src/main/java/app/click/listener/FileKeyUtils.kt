/*
 * Computes MD5 digests of byte arrays, strings and files and writes them as lowercase hex, using
 * three separate encoders. bytesToHex uses division and remainder per byte, md5Hex shifts with
 * offsets from HexTables, and fileMd5 masks nibbles directly. sign hashes the text with an
 * appended key and uppercases the result. key rejects null or blank text before hashing its UTF-8
 * bytes.
 */
package app.click.listener

import java.io.File
import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

object FileKeyUtils {
    private val hexDigits = arrayOf(
        "0", "1", "2", "3", "4",
        "5", "6", "7", "8", "9",
        "a", "b", "c", "d", "e", "f"
    )

    /**
     * Each byte becomes two hex digits, so the output is twice the input length and an empty array
     * gives an empty string.
     */
    fun bytesToHex(bytes: ByteArray): String {
        val md5str = StringBuilder()
        // 把数组每一字节换成16进制连成md5字符串
        var digital: Int
        for (i in bytes.indices) {
            digital = bytes[i].toInt()
            // Bytes are signed, so adding 256 maps -128..-1 to 128..255; e.g. -1 becomes 255,
            // giving d1 = 15, d2 = 15 and "ff".
            if (digital < 0) {
                digital += 256
            }
            val d1 = digital / 16
            val d2 = digital % 16
            md5str.append(hexDigits[d1] + hexDigits[d2])
        }
        return md5str.toString()
    }

    /**
     * 计算md5 key 值
     */
    fun md5Hex(bs: ByteArray): String {
        try {
            val digest = MessageDigest.getInstance("MD5").digest(bs)
            var size: Int
            val sb = StringBuilder()
            size = digest.size
            for (i in 0 until size) {
                val b = digest[i].toLong()
                val bit = StringBuilder(2)
                // 每个字节取最后两个位移量，即高低两个半字节
                for (index in 0 until 2) {
                    // Indices 14 and 15 pick offsets 4 and 0. For byte 0xAB, sign-extended to a
                    // Long, shifting by 4 and masking with 0xf gives 10 ('a'), then shifting by 0
                    // gives 11 ('b'); the mask drops the sign-extension bits.
                    val offset = FileKeyUtils.HexTables.shiftOffsets[index + 14]
                    val bt: Int = (b shr offset and 0xfL).toInt()
                    bit.append(FileKeyUtils.HexTables.hexChars[bt])
                }
                sb.append(bit.toString())
            }
            return sb.toString()
        } catch (e: Exception) {
            // Any failure, such as MD5 being unavailable, is rethrown unchecked with the original
            // as its cause.
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * MD5加签
     * @param str       待计算字符串
     * @param signKey   签名秘钥
     * @return 加签结果
     */
    fun sign(str: String?, signKey: String): String {
        // A null str is written as the text null, e.g. "null&key=k". If hashing throws, this plain
        // string is what gets uppercased and returned.
        var md5Str = "$str&key=$signKey"
        try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            // 将得到的字节数组变成字符串返回
            md5Str =
                bytesToHex(instance.digest(md5Str.toByteArray(Charset.forName("UTF-8"))))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return md5Str.uppercase(Locale.getDefault())
    }

    fun key(text: String?): String? {
        if (null == text) return null
        // Text made only of characters at or below a space counts as blank and also gives null.
        if (text.trim { it <= ' ' }.length == 0) return null
        try {
            return md5Hex(text.toByteArray(charset("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * 得到 file 文件的md5 值
     */
    @Throws(Exception::class)
    fun fileMd5(file: File): String {
        var mappedByteBuffer: MappedByteBuffer? = null
        var `in`: FileInputStream? = null
        var bytes: ByteArray? = null
        var fileChannel: FileChannel? = null
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            `in` = FileInputStream(file)
            fileChannel = `in`.channel
            // The whole file is mapped read-only with file.length() as its size and goes to the
            // digest in a single update.
            mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length())
            messageDigest.update(mappedByteBuffer)
            bytes = messageDigest.digest()
        } finally {
            // Closing in finally releases the stream and channel even when mapping or hashing
            // throws; the exception still propagates, as @Throws declares.
            `in`?.close()
            fileChannel?.close()
        }
        return if (bytes == null) "" else {
            val md5 = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                val c = b.toInt()
                // c keeps the byte's sign, but the masks keep only one nibble each, so -1 still
                // yields 15 and 15, i.e. "ff".
                md5.append(hexDigits[c shr 4 and 0xf])
                md5.append(hexDigits[c and 0xf])
            }
            md5.toString()
        }
    }

    object HexTables {
        /**
         * Entry i is 60 - 4i, the shift for the i-th nibble of a Long from the top; md5Hex uses
         * only the last two, 4 and 0.
         */
        val shiftOffsets = intArrayOf(60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0)
        val hexChars = charArrayOf(
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'
        )
    }
}
