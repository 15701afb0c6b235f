/*
 * Defines the three payment methods with a title string, a JSON code and four color resources
 * each, and maps a code from server data back to its constant.
 */
package cc.melvofen.data;

import cc.melvofen.R;

public enum PaymentMethod {
    /**
     * For each constant, colorBgRes and colorTextRes point at the same color resource.
     */
    FREE(R.string.free, "c1", R.color.c_spot_free, R.color.payment_method_trans_free, R.color.payment_method_detail_free, R.color.c_spot_free),
    USE_FREE(R.string.guest_free, "c2", R.color.c_spot_guest_free, R.color.payment_method_trans_use_free, R.color.payment_method_detail_use_free, R.color.c_spot_guest_free),
    PAY(R.string.pay, "c3", R.color.c_spot_pay, R.color.payment_method_trans_pay, R.color.payment_method_detail_pay, R.color.c_spot_pay);
    
    public final int titleRes;
    public final String jsonName;
    public final int colorBgRes;
    public final int colorTransBgRes;
    public final int colorDetailBgRes;
    public final int colorTextRes;
    
    PaymentMethod(int titleRes, String jsonName, int colorBgRes, int colorTransBgRes, int colorDetailBgRes, int colorTextRes) {
        this.titleRes = titleRes;
        this.jsonName = jsonName;
        this.colorBgRes = colorBgRes;
        this.colorTransBgRes = colorTransBgRes;
        this.colorDetailBgRes = colorDetailBgRes;
        this.colorTextRes = colorTextRes;
    }
    
    /**
     * Matches on jsonName in declaration order; for example, "c2" returns USE_FREE, and an
     * unmatched code returns null, so callers need a null check. A null argument throws
     * NullPointerException because equals is called on it.
     */
    public static PaymentMethod getPaymentMethod(String jsonName) {
        for (PaymentMethod item :  values()) {
            if (jsonName.equals(item.jsonName)) {
                return item;
            }
        }
        return null;
    }
    
}
