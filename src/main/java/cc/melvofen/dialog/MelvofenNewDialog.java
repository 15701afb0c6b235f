/*
 * Variant base dialog whose frame comes from melvofen_new_dlg; subclasses inflate into ll_root and
 * set or hide the single tv_title text view.
 */
package cc.melvofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cc.melvofen.R;

/**
 * Dialog class for Melvofen.
 *
 */
public class MelvofenNewDialog extends Dialog {
    protected Typeface mTypeface;

    /**
     * Same pattern as MelvofenDialog but on melvofen_new_dlg, which has no ll_title bar.
     */
    public MelvofenNewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.melvofen_new_dlg);
    }

    protected ViewGroup getParentView() {
        return (ViewGroup)findViewById(R.id.ll_root);
    }

    /**
     * Called with a String, this overload wins over Dialog.setTitle(CharSequence) and writes into
     * tv_title.
     */
    public void setTitle(String title) {
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int res) {
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(res);
    }


    /**
     * Hides only the tv_title view, unlike MelvofenDialog, which collapses the whole ll_title
     * container.
     */
    public void hideTitleView() {
        findViewById(R.id.tv_title).setVisibility(View.GONE);
    }

}
