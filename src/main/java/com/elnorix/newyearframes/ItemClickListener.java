/*
 * Callback given the clicked row's view and its adapter position.
 */
package com.elnorix.newyearframes;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
