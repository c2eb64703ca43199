// Stand-in written for this project for the unserved com.weigan loopview library (not its code).
package com.weigan.loopview;

/**
 * Told the index of the item the user turned the wheel to.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
