// Stands in for the native key library (cheung.aescheck, a JNI .so that cannot load on a JVM):
// getKey() gives the AES key of the request signing/encryption, here from -Dstub.aesKey
// (the server stand-in reads the same property and default).
package cheung.aescheck;

public final class Check {
    private Check() {
    }

    public static String getKey() {
        return System.getProperty("stub.aesKey", "0123456789abcdef");
    }
}
