/*
 * Shows an icon, a title and a comment from common_dlg inside the base dialog's content root, and
 * hides the base title bar because the layout carries its own title text. Both buttons start
 * hidden, and each becomes visible only once a listener is set for it.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.melvofen.R;

public class CommonDialog extends MelvofenDialog {
    Button mOk;
    Button mCancel;
    TextView mTvCommnet;
    TextView mTvTitle;
    ImageView mIvIcon;

    public CommonDialog(Context context, int resId, String title, String comment) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.common_dlg, getParentView());
        mOk = (Button)view.findViewById(R.id.btn_ok);
        mOk.setVisibility(View.GONE);
        mCancel = (Button)view.findViewById(R.id.btn_cancel);
        mCancel.setVisibility(View.GONE);
        mIvIcon = (ImageView)view.findViewById(R.id.iv_icon);
        mIvIcon.setImageResource(resId);
        mTvCommnet = (TextView)view.findViewById(R.id.tv_common_comment);
        mTvCommnet.setText(comment);
        mTvTitle = (TextView)view.findViewById(R.id.tv_common_title);
        mTvTitle.setText(title);

        hideTitleView();
    }

    /**
     * Sets the text of both buttons but not their visibility, so a button stays hidden until its
     * listener setter runs.
     */
    public void setButtonText(String muliText, String couplTx) {
        mOk.setText(muliText);
        mCancel.setText(couplTx);
    }

    public void setOkListener(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
        mOk.setVisibility(View.VISIBLE);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
        mCancel.setVisibility(View.VISIBLE);
    }

}
