/*
 * Subclasses implement only onPasscodeChanged; the other two TextWatcher callbacks are left empty.
 */
package passcode;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a passcode field and hands its whole current text to onPasscodeChanged after every edit,
 * including the edit made when the field is cleared.
 */
public abstract class PasscodeTextWatcher implements TextWatcher {
    private final EditText passcodeField;

    public PasscodeTextWatcher(EditText passcodeField) {
        this.passcodeField = passcodeField;
    }

    public abstract void onPasscodeChanged(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field given at construction, not the Editable passed in. It therefore reports
        // that field's text even if the watcher is attached to another view.
        onPasscodeChanged(passcodeField.getText().toString());
    }
}
