// Stand-in for the unserved DiscreteScrollView library: only the members this app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Changes an item's look by how far it is from the centre: position 0 is centred, -1 and 1 are one
 * item width to the left and right (and further away).
 */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
