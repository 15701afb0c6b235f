/*
 * Shows an update prompt naming the latest version, with a second notice kept only for forced
 * updates. Callers attach the OK and cancel actions, and setting a cancel listener also makes that
 * button visible.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.melvofen.R;

public class VersionConfirmDialog extends MelvofenDialog {

    View mOk;
    View mCancel;

    public VersionConfirmDialog(Context context, String current, String latest, boolean isForceUpdate) {
        super(context);
        View v = this.getLayoutInflater().inflate(R.layout.version_confrim_dlg, this.getParentView());
        ((TextView)findViewById(R.id.tv_update_noti_1)).setText(String.format(context.getString(R.string.version_update_noti_1), latest));
        if(!isForceUpdate)
            findViewById(R.id.tv_update_noti_2).setVisibility(View.GONE);
        mOk = v.findViewById(R.id.btn_ok);
        mCancel = v.findViewById(R.id.btn_cancel);
        setTitle(context.getString(R.string.version_update_noti));
    }

    /**
     * Neither button has an action until its listener is set, because the constructor wires none.
     */
    public void setOkListener(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
        mCancel.setVisibility(View.VISIBLE);
    }

}
