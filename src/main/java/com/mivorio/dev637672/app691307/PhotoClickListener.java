/*
 * One callback; the implementer decides how to open the photo at pos.
 */
package com.mivorio.dev637672.app691307;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {

    void openPhoto(int pos);
}
