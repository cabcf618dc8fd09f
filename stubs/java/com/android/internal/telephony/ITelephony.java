// Compile-time stand-in for the platform's hidden telephony interface, declaring endCall().
// The build removes its class file after compiling, so at run time the platform's own is loaded.
package com.android.internal.telephony;

public interface ITelephony {

    boolean endCall();
}
