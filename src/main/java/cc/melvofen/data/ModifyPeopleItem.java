/*
 * Represents one user's edit to a spot: the spot id, the edit time, and a list of before/after
 * pairs that read builds from a JSON change record. read parses the string through GSonHelper and
 * adds one ModifyHistory per changed field. Payment-method and spot-type codes are turned into
 * localized titles through the Context. getCreateTime formats the stored date as elapsed-time
 * text.
 */
package cc.melvofen.data;

import android.content.Context;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.server.gson.GSonHelper;
import cc.melvofen.server.gson.GSonSpotHistoryItem;
import cc.melvofen.spot.SpotTypes;
import cc.melvofen.util.PLog;
import cc.melvofen.util.MelvofenTime;

import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ModifyPeopleItem extends User {
    public static final int PAGE_COUNT = 15;
    /**
     * Spot 상세 화면에서 사용하는 변경 이력 리스트 길이
     */
    public static final int SPOT_PAGE_COUNT = 5;
    
    private static final long serialVersionUID = 5079540433715695323L;

    public String spot_id;
    public Date createTime;
    

    /**
     * read only appends to this list and never clears it, so each call adds its entries after any
     * already present; getHistoryItems hands out this same list.
     */
    public List<ModifyHistory> mHistory = Lists.newArrayList();
    
    public ModifyPeopleItem(String userId, String nickName, String photoUrl, boolean activate)
            throws IllegalArgumentException {
        super(userId, nickName, photoUrl, activate);
    }
    
    public void setSpotId(String spotId) {
        this.spot_id = spotId;
    }
    
    public void setCreateTime(Date create_time) {
        this.createTime = create_time;
    }
    
    public void read(Context context, String strModifyHistory) {
        // A null string or context leaves the list unchanged; the context is needed below to
        // resolve display titles.
        if (strModifyHistory == null || context == null) {
            return;
        }
        PLog.d(TaskLog.SPOT, "MODIFY : "+strModifyHistory);
        
        GSonSpotHistoryItem item = null;
        // A parse exception or a null result also returns early, so a failed record adds no
        // entries.
        try {
            item = GSonHelper.toModifyHistoryItem(strModifyHistory);
            if (item == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Each field present (non-null) in the record adds one entry, in this fixed order: name,
        // address, close hour, open hour, payment method, type, phone, description.
        if (item.spot_name != null) {
            mHistory.add(new ModifyHistory(R.string.common_name, item.spot_name.getAfter(), item.spot_name.getBefore()));
        }
        if (item.address1 != null) {
            mHistory.add(new ModifyHistory(R.string.common_address, item.address1.getAfter(), item.address1.getBefore()));
        }
        if (item.close_hour != null) {
            mHistory.add(new ModifyHistory(R.string.common_close_time, item.close_hour.getAfter(), item.close_hour.getBefore()));
        }
        if (item.open_hour != null) {
            mHistory.add(new ModifyHistory(R.string.common_open_time, item.open_hour.getAfter(), item.open_hour.getBefore()));
        }
        // Codes are mapped to the PaymentMethod title, so "c3" becomes the string for
        // R.string.pay. A null or empty value passes through unchanged, and a code that
        // getPaymentMethod does not match keeps its raw text.
        if (item.charging_type != null) {
            String after = item.charging_type.getAfter();
            if (!Strings.isNullOrEmpty(after)) {
                PaymentMethod method = PaymentMethod.getPaymentMethod(after);
                if (method != null) {
                    after = context.getString(method.titleRes);
                }
            }
            
            String before = item.charging_type.getBefore();
            if (!Strings.isNullOrEmpty(before)) {
                PaymentMethod method = PaymentMethod.getPaymentMethod(before);
                if (method != null) {
                    before = context.getString(method.titleRes);
                }
            }
            mHistory.add(new ModifyHistory(R.string.common_payment_method, after, before));
        }
        // Spot type codes get the same treatment through SpotTypes.getType, keeping the raw value
        // when getType gives null.
        if (item.spot_type != null) {
            String after = item.spot_type.getAfter();
            if (!Strings.isNullOrEmpty(after)) {
                SpotTypes type = SpotTypes.getType(after);
                if (type != null) {
                    after = context.getString(type.titleRes);
                }
            }
            
            String before = item.spot_type.getBefore();
            if (!Strings.isNullOrEmpty(before)) {
                SpotTypes type = SpotTypes.getType(before);
                if (type != null) {
                    before = context.getString(type.titleRes);
                }
            }
            mHistory.add(new ModifyHistory(R.string.common_type, after, before));
        }
        if (item.phone_number != null) {
            mHistory.add(new ModifyHistory(R.string.common_phone_number, item.phone_number.getAfter(), item.phone_number.getBefore()));
        }
        if (item.spot_description != null) {
            mHistory.add(new ModifyHistory(R.string.common_explain, item.spot_description.getAfter(), item.spot_description.getBefore()));
        }
    }

    /**
     * Formats createTime through MelvofenTime; createTime stays null until setCreateTime is
     * called.
     */
    public String getCreateTime(Context context) {
        return MelvofenTime.getPassTime(context, createTime);
    }
    
    public List<ModifyHistory> getHistoryItems() {
        return mHistory;
    }
    
    /**
     * One changed field: a string resource id for its label, plus the new and old values as
     * display text, either of which may be null.
     */
    public static class ModifyHistory implements Serializable {
        
        private static final long serialVersionUID = -6743611423176969366L;
        
        int mTitleRes;
        String mAfter;
        String mBefore;
        
        public ModifyHistory(int titleRes, String after, String before) {
            this.mTitleRes = titleRes;
            this.mAfter = after;
            this.mBefore = before;
        }
        
        public int getTitleRes() {
            return mTitleRes;
        }
        
        public String getAfter() {
            return mAfter;
        }
        
        public String getBefore() {
            return mBefore;
        }
    }
}
