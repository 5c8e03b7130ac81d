/*
 * Enables the submit button only while the editor holds text that is not blank after trimming.
 * This stops a blank message, which PostMessageTask's constructor rejects, from being submitted
 * once the text has changed.
 */
package com.cyvotia.app572368.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

    final MessagePostageActivity activity;

    MessageTextWatcher(MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        // For example, text of only spaces trims to length 0 and disables the button.
        if (text == null || text.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
