/*
 * Holds one serializable event: a number, a title, start and end dates parsed from server strings,
 * and a list of banner contents kept in the order addContents was called.
 */
package cc.melvofen.data;

import com.google.api.client.util.Lists;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class EventItem implements Serializable {
    private static final long serialVersionUID = 5344910831795670572L;
    
    private List<BannerContents> mContentsItems = Lists.newArrayList();
    private final int mNumber;
    private final String mTitle;
    private Date mStartDate;
    private Date mEndDate;

    public EventItem(int number, String title, String strStartDate, String strEndDate) {
        mNumber = number;
        mTitle = title;
        // Each date is parsed in its own try block, so a bad start string leaves mStartDate null
        // but the end date is still parsed; the parse error is only printed.
        try {
            mStartDate = ServerDateTime.parse(strStartDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            mEndDate = ServerDateTime.parse(strEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    
    public void addContents(BannerContents item) {
        mContentsItems.add(item);
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    public int getNumber() {
        return mNumber;
    }
    
    /**
     * Returns the field itself, so changes a caller makes to this list change this event.
     */
    public List<BannerContents> getContents() {
        return mContentsItems;
    }
    
    /**
     * One banner entry: image and link URLs plus an order value stored as given; nothing in this
     * class sorts by it.
     */
    public static class BannerContents implements Serializable {
        private static final long serialVersionUID = -2817070395551453477L;
        
        public final String mImageUrl;
        public final String mLinkUrl;
        public final int mOrder;
        
        public BannerContents(int mOrder, String mLinkUrl, String mImageUrl) {
            this.mOrder = mOrder;
            this.mLinkUrl = mLinkUrl;
            this.mImageUrl = mImageUrl;
        }
    }
    
}
