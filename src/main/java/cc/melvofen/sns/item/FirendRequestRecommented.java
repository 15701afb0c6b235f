/*
 * Recommended-friend row: a body row from a social-network friend, or a header row with a count.
 */
package cc.melvofen.sns.item;

import android.content.Context;

import cc.melvofen.R;

public class FirendRequestRecommented extends FirendRequest{

    public FirendRequestRecommented(FirendInvitaion snsFriend) {
        super(snsFriend);
    }

    public FirendRequestRecommented(int size) {
        super(size);
    }

    @Override
    public String getHeaderMessage(Context context) {
        // A count of 3 gives the localized label followed by " (3)".
        return new StringBuilder().append(context.getString(R.string.friend_request_recommented)).append(" (").append(mCount).append(")").toString();
    }

}
