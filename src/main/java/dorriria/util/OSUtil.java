/*
 * Tells whether the JVM's os.name system property begins with Windows.
 */
package dorriria.util;

public class OSUtil{

	public static boolean isWindows(){
		return System.getProperty("os.name").startsWith("Windows");
	}
}
