// Stand-in for the native key library cheung.aescheck (a JNI library that cannot load on a JVM): the key is the
// setting -Dstub.aesKey, the same one the server stand-in (stubserver) uses.
package cheung.aescheck;

public class Check {
    public static String getKey() {
        return System.getProperty("stub.aesKey", "0123456789abcdef");
    }
}
