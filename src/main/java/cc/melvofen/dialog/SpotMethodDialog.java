/*
 * Shows the charger methods of one SpotDetailActivity.DetailChangingMethod. For each ChargerMethod
 * it adds an image to a container and collects that method's comment string. It then shows all
 * comments as one newline-joined text and titles the dialog from the method's title resource. The
 * OK button dismisses the dialog until setOkListener replaces that action.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.melvofen.R;
import cc.melvofen.spot.ChargerMethod;
import cc.melvofen.spot.ChargerMethodAttr;
import cc.melvofen.spot.SpotDetailActivity;

import com.google.api.client.util.Lists;

import java.util.List;

public class SpotMethodDialog extends MelvofenNewDialog {

    View mOk;
    View mCancel;

    SpotDetailActivity.DetailChangingMethod mMethod;

    public SpotMethodDialog(Context context, SpotDetailActivity.DetailChangingMethod method) {
        super(context);
        mMethod = method;
        View v = this.getLayoutInflater().inflate(R.layout.spot_method_dlg, this.getParentView());

        mOk = v.findViewById(R.id.btn_ok);
        final ViewGroup container =(ViewGroup) v.findViewById(R.id.ll_container);
        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Side margins use the small base size and the top margin uses the dialog-specific size.
        // The bottom margin is that same size, except for cable methods, which get none.
        final int marginDefault = context.getResources().getDimensionPixelSize(R.dimen.base_xxx_small_margin);
        final int margin = context.getResources().getDimensionPixelSize(R.dimen.spot_method_dlg_margin);
        final List<String> comments = Lists.newArrayList();
        for(ChargerMethod item : method.getMethods()){
            ImageView ivMethod = new ImageView(context);
            ivMethod.setImageResource(item.imageRes);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if(method.getAttr() == ChargerMethodAttr.CABLE)
                param.setMargins(marginDefault, margin, marginDefault, 0);
            else
                param.setMargins(marginDefault, margin, marginDefault, margin);
            // Comments follow the image order, so line n of the text belongs to image n.
            comments.add(context.getResources().getString(item.commentRes));

            container.addView(ivMethod, param);
        }
        TextView tvCommont = ((TextView) v.findViewById(R.id.tv_comment));
        tvCommont.setText(TextUtils.join("\n",comments));
        setTitle(context.getString(method.getTitleRes()));
    }


    /**
     * Replaces the dismiss listener set in the constructor on this same button, so the given
     * listener must dismiss the dialog itself if that is wanted.
     */
    public void setOkListener(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }
}
