/*
 * Shows a dialog with a text field, an OK button whose click action the caller supplies through
 * setOkListener, and a cancel button that dismisses it. The caller reads the typed text back with
 * getMessage.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cc.melvofen.R;

public class SpotLikeDialog extends MelvofenNewDialog {

    EditText mEtMessage;
    View mOk;
    View mCancel;

    public SpotLikeDialog(Context context, String message) {
        super(context);
        View v = this.getLayoutInflater().inflate(R.layout.spot_conversion_like, this.getParentView());
        mEtMessage = (EditText) v.findViewById(R.id.et_message);

        // OK has no action until setOkListener is called, while cancel's dismissal is wired right
        // here.
        mOk = v.findViewById(R.id.btn_ok);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setTitle(context.getString(R.string.input_rate_star));
    }

    public void setOkListener(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }

    public String getMessage() {
        return mEtMessage.getText().toString();
    }

}
