// Stand-in for the Facebook SDK's CallbackManager: the activity hands every result to it. The
// stand-in login runs in a dialog, not in another activity, so no result is ever its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Returns true when the result belonged to a login; the stand-in starts no login activity. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
