package cc.melvofen.data;

import android.content.Context;

import cc.melvofen.util.MelvofenTime;

import java.util.Date;

/**
 * A user entry that also carries one comment's text, creation time and id, all set after
 * construction.
 */
public class CommentItem extends User {
    /**
     * 기본 리스트 길이
     */
    public static final int PAGE_COUNT = 10;
    /**
     * Spot 상세 화면에서 사용하는 기본 리스트 길이
     */
    public static final int SPOT_PAGE_COUNT = 5;
    
    private static final long serialVersionUID = 5034553896808049386L;
    
    private String mComment;
    private Date mCreateTime;
    private String mCommentId;
    
    /**
     * Only the user fields are filled here; comment text, time and id start as null.
     */
    public CommentItem(String userId, String nickName, String photoUrl, boolean activate)
            throws IllegalArgumentException {
        super(userId, nickName, photoUrl, activate);
    }
    
    public String getComment() {
        return mComment;
    }

    public void setComment(String mComment) {
        this.mComment = mComment;
    }

    public Date getCreateTime() {
        return mCreateTime;
    }
    
    /**
     * Relative elapsed-time text from MelvofenTime for the creation date; the date stays null until
     * setCreateTime is called.
     */
    public String getPassTime(Context context) {
        return MelvofenTime.getPassTime(context, mCreateTime);
    }

    public void setCreateTime(Date mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setCommentId(String commentId) {
        mCommentId = commentId;
    }
    
    public String getCommentId() {
        return mCommentId;
    }
}
