/*
 * Shows a message box with an editable text prefilled from the given message, a cancel button that
 * dismisses, and an OK button whose action the caller sets. getMessage returns whatever text is
 * current.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cc.melvofen.R;

import com.google.api.client.util.Strings;

public class YoDialog extends MelvofenDialog {

    EditText mEtMessage;
    View mOk;
    View mCancel;

    public YoDialog(Context context, String message) {
        super(context);
        View v = this.getLayoutInflater().inflate(R.layout.yo_dlg, this.getParentView());
        mEtMessage = (EditText) v.findViewById(R.id.et_message);
        if(!Strings.isNullOrEmpty(message)){
            mEtMessage.setText(message);
            // Places the cursor after the prefilled text, so a 5-character message puts it at
            // index 5. A null or empty message leaves the field as the layout defines it.
            mEtMessage.setSelection(message.length());
        }

        mOk = v.findViewById(R.id.btn_ok);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setTitle(context.getString(R.string.message_box_title));
    }

    public void setOkListener(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }

    public String getMessage() {
        return mEtMessage.getText().toString();
    }

}
