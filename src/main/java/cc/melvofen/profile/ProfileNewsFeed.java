/*
 * Holds a news-feed comment and its date string, set in the constructor and read through two
 * getters.
 */
package cc.melvofen.profile;

public class ProfileNewsFeed
{
    String mDate; 
    String mComment;

    public ProfileNewsFeed(String comment, String date)
    {
        mComment = comment;
        mDate = date;
    }
    
    public String getComment()
    {
        return mComment;
    }

    public String getDate()
    {
        return mDate;
    }

}
