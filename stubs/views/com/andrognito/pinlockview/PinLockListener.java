// Stand-in for the PIN lock library's listener, which no registry serves: hears the whole PIN.
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);
}
