/*
 * Incoming friend-request row: a body row from a server user record, or a header row with a count.
 */
package cc.melvofen.sns.item;

import android.content.Context;

import cc.melvofen.R;

import com.appspot.melvofen_prd.api.model.MelvofenVosUserVO;

public class FirendRequestIn extends FirendRequest {

    public FirendRequestIn(MelvofenVosUserVO invite) {
        super(invite);
    }

    public FirendRequestIn(int size) {
        super(size);
    }

    @Override
    public String getHeaderMessage(Context context) {
        // A count of 3 gives the localized label followed by " (3)".
        return new StringBuilder().append(context.getString(R.string.friend_request_in)).append(" (").append(mCount).append(")").toString();
    }


}
