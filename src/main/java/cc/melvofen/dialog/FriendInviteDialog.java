/*
 * Presents invite buttons for Facebook, Google and Kakao by reusing the friend_invitaion_dlg
 * layout, relabeling each button with an invite string and hiding its Naver button. The base title
 * bar is hidden, and callers attach click behavior through the three setters.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.melvofen.BuildOptions;
import cc.melvofen.R;

public class FriendInviteDialog extends MelvofenDialog {

    View mBtnFacebook;
    View mBtnGoogle;
    View mBtnKakao;

    public FriendInviteDialog(Context context) {
        super(context);
        hideTitleView();
        View groot = getLayoutInflater().inflate(R.layout.friend_invitaion_dlg, getParentView());
        View mBtnNaver = groot.findViewById(R.id.btn_naver_login);
        mBtnNaver.setVisibility(View.GONE);
        // The dialog's findViewById searches the whole window, which now holds the inflated
        // layout, so it reaches the same views as groot.findViewById.
        mBtnFacebook = findViewById(R.id.btn_facebook_login);
        TextView tvTitle = (TextView)findViewById(R.id.tv_facebook_title);
        tvTitle.setText(R.string.sns_invite_facebook);
        mBtnGoogle = findViewById(R.id.btn_google_login);
        tvTitle = (TextView)findViewById(R.id.tv_google_title);
        tvTitle.setText(R.string.sns_invite_googleplus);
        mBtnKakao = findViewById(R.id.btn_cacao_login);
        tvTitle = (TextView)findViewById(R.id.tv_kakao_title);
        tvTitle.setText(R.string.sns_invite_kakao);
        // The Kakao button is shown only when BuildOptions.isSupportKakao returns true for this
        // context.
        mBtnKakao.setVisibility(BuildOptions.isSupportKakao(context) ? View.VISIBLE : View.GONE);
    }

    public void setShareFacebook(View.OnClickListener listener) {
        mBtnFacebook.setOnClickListener(listener);
    }

    public void setShareKakao(View.OnClickListener listener) {
        mBtnKakao.setOnClickListener(listener);
    }

    public void setShareGoogle(View.OnClickListener listener) {
        mBtnGoogle.setOnClickListener(listener);
    }
}
