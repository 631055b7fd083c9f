/*
 * Style for guided actions with an editable description, used by ParentalControlFragment. For such
 * actions it posts a DeferredAction on the item view to run after 500 ms, then applies the default
 * IME setup.
 */
package ru.bellevio.android.iptv.common.leanback.parent;

import android.view.View;

import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import app.deferred.DeferredAction;

final class EditableActionsStylist extends GuidedActionsStylist {

    @Override
    protected final void setupImeOptions(ViewHolder viewHolder, GuidedAction action) {
        if (action.isDescriptionEditable()) {
            final View v = viewHolder.itemView;
            v.postDelayed(new DeferredAction(v, 0), 500);
        }
        super.setupImeOptions(viewHolder, action);
    }
}
