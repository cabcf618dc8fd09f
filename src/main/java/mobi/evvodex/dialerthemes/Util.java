/*
 * Holds one static flag, speakerOff, shared across the process and starting as true.
 */
package mobi.evvodex.dialerthemes;

public class Util {

    public static boolean speakerOff=true;

}
