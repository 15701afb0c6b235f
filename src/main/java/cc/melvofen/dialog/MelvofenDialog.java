/*
 * Base dialog that hosts subclass content in a shared frame and offers helpers to set, center,
 * restyle or hide its title bar. Subclasses call this constructor first, then inflate their own
 * layout into getParentView and adjust the title afterward.
 */
package cc.melvofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cc.melvofen.R;

/**
 * Dialog class for Melvofen.
 *
 */
public class MelvofenDialog extends Dialog {
    /**
     * Base dialog with no system title; subclasses inflate their content into ll_root of
     * melvofen_dlg.
     */
    protected Typeface mTypeface;

    public MelvofenDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, since Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.melvofen_dlg);
        setTitleCenter();
    }

    /**
     * Subclasses pass this as the parent to inflate, which attaches their layout inside ll_root.
     */
    protected ViewGroup getParentView() {
        return (ViewGroup)findViewById(R.id.ll_root);
    }

    /**
     * The findViewById calls throw if the layout is missing these ids, so every method relies on
     * melvofen_dlg.
     */
    public void setTitle(String title) {
        // A String argument picks this overload over Dialog.setTitle(CharSequence), so the text
        // goes to tv_title rather than to the window title.
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int res) {
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(res);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void showTitleLine(int visibility) {
        View titleView = findViewById(R.id.iv_title_line);
        titleView.setVisibility(visibility);
    }

    public void setTitleCenter() {
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public void hideTitleView() {
        View view = findViewById(R.id.ll_title);
        view.setVisibility(View.GONE);
    }

    public void titleBuleStyle() {
        View view = findViewById(R.id.ll_title);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_main));
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setTextColor(Color.WHITE);
        View line = findViewById(R.id.iv_title_line);
        line.setVisibility(View.GONE);
    }
}
