/*
 * Shows a comment with OK and cancel buttons from confrim_dlg; a non-empty title goes into the
 * base title bar, while a null or empty title hides that bar. The buttons are always shown and do
 * nothing until their listeners are set.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.melvofen.R;

import com.google.api.client.util.Strings;

public class ConfirmDialog extends MelvofenDialog {
    View mOk;
    View mCancel;
    TextView mTvComment;

    public ConfirmDialog(Context context, String title, String comment) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.confrim_dlg, getParentView());
        mOk = view.findViewById(R.id.btn_ok);
        mCancel = view.findViewById(R.id.btn_cancel);
        mTvComment = (TextView)view.findViewById(R.id.tv_comment);
        mTvComment.setText(comment);

        if(Strings.isNullOrEmpty(title)) {
            hideTitleView();
        } else {
            setTitle(title);
        }
    }

    public void setOkListener(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }
}
