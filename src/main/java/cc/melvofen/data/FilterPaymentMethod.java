/*
 * Lists the three payment filters. Each has a title string, the same c1/c2/c3 JSON codes that
 * PaymentMethod uses, a label string, and a lookup of its own toggle view inside a given parent
 * layout.
 */
package cc.melvofen.data;

import android.view.View;

import cc.melvofen.R;

public enum FilterPaymentMethod {
    FREE(R.string.free, "c1", "2-2-B1. Free BTN"){
        @Override
        public View getFilterView(View parent) {
            return parent.findViewById(R.id.rl_free);
        }
    },
    USE_FREE(R.string.guest_free, "c2", "2-2-B2. Customer BTN"){
        @Override
        public View getFilterView(View parent) {
            return parent.findViewById(R.id.rl_use_free);
        }
    },
    PAY(R.string.pay, "c3", "2-2-B3. Pay BTN"){
        @Override
        public View getFilterView(View parent) {
            return parent.findViewById(R.id.rl_pay);
        }  
    };
    
    public final int titleRes;
    public final String jsonName;
    public final String label;
    
    FilterPaymentMethod(int titleRes, String jsonName, String label) {
        this.titleRes = titleRes;
        this.jsonName = jsonName;
        this.label = label;
    }
    
    /**
     * Each constant looks up its view by a fixed id inside parent; findViewById gives null if
     * parent has no view with that id.
     */
    public abstract View getFilterView(View parent);
    
}
