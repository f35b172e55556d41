package ellanix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

public class InputWatcher implements TextWatcher {
    final SpamSmsDetailActivity this$0;
    final TextView val$errorInfo;
    final EditText val$textInput;

    public InputWatcher(SpamSmsDetailActivity this$0, TextView textView, EditText editText) {
        this.this$0 = this$0;
        this.val$errorInfo = textView;
        this.val$textInput = editText;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change, even when the error text is already hidden.
        this.val$errorInfo.setVisibility(View.GONE);
        this.val$textInput.setBackgroundResource(R.drawable.bg_editbox_normal);
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
