/*
 * Builds a help dialog whose two text views are filled from comment and cost strings read through
 * MelvofenSettings, and whose OK button only dismisses it. Each section is written only if its
 * comment is non-empty. Its cost line is appended only when the cost is non-empty too, so empty
 * settings leave the layout's own text in place.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.melvofen.R;
import cc.melvofen.more.MelvofenSettings;

import com.google.api.client.util.Strings;

public class SpotMddangHelpDialog extends MelvofenNewDialog {
    public SpotMddangHelpDialog(Context context) {
        super(context);
        View v = this.getLayoutInflater().inflate(R.layout.spot_mddang_help_dlg, this.getParentView());
        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setTitle(R.string.spot_help_dlg_title);

        // A null or empty comment skips this whole block, so the cost is then ignored even if it
        // is set.
        String service1Comment = MelvofenSettings.INSTANCE.getMddangService1Comment(context);
        if(!Strings.isNullOrEmpty(service1Comment) ) {
            TextView tvComment = ((TextView) v.findViewById(R.id.tv_comment));
            tvComment.setText(service1Comment);

            String service1Cost= MelvofenSettings.INSTANCE.getMddangService1Cost(context);
            if(!Strings.isNullOrEmpty(service1Cost))
                tvComment.setText(service1Comment + "\n\n" + context.getString(R.string.spot_mddang_service_cost) + service1Cost);

        }

        String service2Comment= MelvofenSettings.INSTANCE.getMddangService2Comment(context);
        if(!Strings.isNullOrEmpty(service2Comment) ) {
            TextView tvComment = ((TextView) v.findViewById(R.id.tv_comment_sub2));
            tvComment.setText(service2Comment);

            String servie2Cost= MelvofenSettings.INSTANCE.getMddangService2Cost(context);
            String device2Cost= MelvofenSettings.INSTANCE.getMddangService2DeviceCost(context);
            // Only the service cost decides whether the cost line is added. For example, comment
            // "A", cost "10" and device cost "5" give "A", a blank line, the cost label with 10, a
            // comma, then the device label with 5.
            if(!Strings.isNullOrEmpty(servie2Cost))
                tvComment.setText(service2Comment + "\n\n" + context.getString(R.string.spot_mddang_service_cost) + servie2Cost
                        +", " +context.getString(R.string.spot_mddang_service_device_cost) + device2Cost );

        }

    }
}
