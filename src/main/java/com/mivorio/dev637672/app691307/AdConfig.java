/*
 * Holds only the Placement enum, and the private constructor prevents instances.
 */
package com.mivorio.dev637672.app691307;

public final class AdConfig {

    private AdConfig() {
    }

    /** Where on a screen an ad is shown. */
    public enum Placement {
        CONTENT
    }
}
