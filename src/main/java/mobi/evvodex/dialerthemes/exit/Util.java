/*
 * Holds one global flag, speakerOff, which starts true and is shared by every caller.
 */
package mobi.evvodex.dialerthemes.exit;

public class Util {
	
	public static boolean speakerOff = true;
}
