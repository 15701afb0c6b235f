/*
 * Holds a spot search filter as three sets of selections, for payment method, charger device and
 * charging method, and turns each set into a query value and a display title. All three sets
 * follow the same rule: a set holding every enum constant means no restriction, so its query value
 * becomes "all" and its title becomes the common "all" string. The single-select setters clear a
 * set and treat null as select-everything, while the add methods only grow it. init, copy and
 * compare load, copy or check all three selections at once.
 */
package cc.melvofen.spot;

import android.content.Context;

import cc.melvofen.R;
import cc.melvofen.data.FilterPaymentMethod;
import cc.melvofen.more.MelvofenSettings;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

public class SpotFilterItem implements Serializable {
	private static final long serialVersionUID = 727015294989745394L;
	
	private Set<FilterPaymentMethod> mPaymentMethod;
	private Set<ChargerDevice> mSelectedDevices;
	private Set<ChargerMethod> mSelectedMethod;
	
	/**
	 * Starts with all three selections empty. An empty selection is not treated as "all": the
	 * query methods return an empty string for it.
	 */
	public SpotFilterItem() {
		mPaymentMethod = EnumSet.noneOf(FilterPaymentMethod.class);
		mSelectedDevices = EnumSet.noneOf(ChargerDevice.class);
		mSelectedMethod = EnumSet.noneOf(ChargerMethod.class);
	}
	
	//충전방법 설정
	public void setSelectSingleMethod(ChargerMethod method) {
		// Clearing first makes this a replace, not a merge. Passing null fills the set with every
		// constant, which the other methods read as "all".
		mSelectedMethod.clear();
		if (method == null) {
			mSelectedMethod.addAll(EnumSet.allOf(ChargerMethod.class));
		} else {
			mSelectedMethod.add(method);
		}
	}
	
	public void addMethod(ChargerMethod method) {
		mSelectedMethod.add(method);
	}
	
	public boolean contains(ChargerMethod method) {
		return mSelectedMethod.contains(method);
	}
	
	public String getMethodString() {
		String query = "all";
		
		// With a full selection the query is the literal "all"; otherwise the ids are joined with
		// commas. For example, methods with ids 1 and 3 build "1,3," and deleteLastDiv trims it to
		// "1,3". An empty selection gives an empty string.
		if( !mSelectedMethod.containsAll(EnumSet.allOf(ChargerMethod.class)) ) {
			StringBuilder str = new StringBuilder();

			// 마지막에 , 가 붙어서 안됨.
			Iterator<ChargerMethod> itr = mSelectedMethod.iterator();
			while (itr.hasNext()) {
				str.append(itr.next().id).append(',');
			}

			query = deleteLastDiv(str);
		}
		
		return query;
	}
	
	/**
	 * Returns the field itself, not a copy, so a caller that changes this set changes the filter.
	 */
	public Set<ChargerMethod> getMethodList() {
		return mSelectedMethod;
	}
	
	public boolean isMethodAllSelected() {
		boolean isAll = false;
		if (mSelectedMethod.containsAll(EnumSet.allOf(ChargerMethod.class))) {
			isAll = true;
		}
		
		return isAll;
	}
	
	public String getMethodTitle(Context context) {
		String title = "";
		
		if (isMethodAllSelected()) {
			title = context.getString(R.string.common_all);
		} else {
			// Without a full selection the title comes from the first method the iterator yields,
			// and further selections do not appear in it. For an EnumSet that is the
			// earliest-declared constant. An empty set leaves the title empty.
			Iterator<ChargerMethod> itr = mSelectedMethod.iterator();
			while (itr.hasNext()) {
				ChargerMethod item = itr.next();
				if (contains(item)) {
					title = context.getString(item.titleShortRes);
					break;
				}
			}
		}
		
		return title;
	}
	
	public void setSelectSingleDevice(ChargerDevice device) {
		mSelectedDevices.clear();
		if (device == null) {
			mSelectedDevices.addAll(EnumSet.allOf(ChargerDevice.class));
		} else {
			mSelectedDevices.add(device);
		}
	}
	
	public void addDevice(ChargerDevice device) {
		mSelectedDevices.add(device);
	}
	
	public boolean contains(ChargerDevice device) {
		return mSelectedDevices.contains(device);
	}
	
	/**
	 * Same scheme as getMethodString, joining device ids.
	 */
	public String getDeviceList() {
		StringBuilder str = null;
		String query = "all";
		
		if( !mSelectedDevices.containsAll(EnumSet.allOf(ChargerDevice.class)) ) {
			str = new StringBuilder();
			
			// 마지막에 , 가 붙어서 안됨.
			Iterator<ChargerDevice> itr = mSelectedDevices.iterator();
			while (itr.hasNext()) {
				str.append(itr.next().id).append(',');
			}

			query = deleteLastDiv(str);
		}
		
		return query;
	}
	
	public Set<ChargerDevice> getDevices() {
		return mSelectedDevices;
	}
	
	public boolean isDeviceAllSelected() {
		boolean isAll = false;
		if (mSelectedDevices.containsAll(EnumSet.allOf(ChargerDevice.class))) {
			isAll = true;
		}
		
		return isAll;
	}
	
	public String getChargerDeviceTitle(Context context) {
		String title = "";
		
		if (isDeviceAllSelected()) {
			title = context.getString(R.string.common_all);
		} else {
			// Like getMethodTitle, only the first selected device gives the title, here through
			// titleRes.
			Iterator<ChargerDevice> itr = mSelectedDevices.iterator();
			while (itr.hasNext()) {
				ChargerDevice ChargerDevice = itr.next();
				if (contains(ChargerDevice)) {
					title = context.getString(ChargerDevice.titleRes);
					break;
				}
			}
		}
		
		return title;
	}
	
	/**
	 * Same replace-or-select-all rule as setSelectSingleMethod, applied to payment methods.
	 */
	public void setSelectSinglePayment(FilterPaymentMethod method) {
		mPaymentMethod.clear();
		if (method == null) {
			mPaymentMethod.addAll(EnumSet.allOf(FilterPaymentMethod.class));
		} else {
			mPaymentMethod.add(method);
		}
	}
	
	public void addPaymentMethod(FilterPaymentMethod method) {
		mPaymentMethod.add(method);
	}
	
	public boolean contains(FilterPaymentMethod method) {
		return mPaymentMethod.contains(method);
	}
	
	
	
	@Override
	public String toString() {
		// Debug text only. A null payment set prints a placeholder, while the other two sets print
		// one when they are empty.
		StringBuilder str = new StringBuilder();
		str.append("정렬선택 : ");
		if (mPaymentMethod != null) {
			str.append(mPaymentMethod.toString());
		} else {
			str.append("없음");
		}
		str.append("\n방법선택  : ");
		if (mSelectedMethod.isEmpty()) {
			str.append("없음");
		} else {
			str.append(getMethodList());
		}
		str.append("\n기기선택  : ");
		if (mSelectedDevices.isEmpty()) {
			str.append("없음");
		} else {
			str.append(getDevices());
		}
		
		return str.toString();
	}
	
	public String getPaymentMethodList() {
		StringBuilder str = null;
		String query = "all";
		
		if( !mPaymentMethod.containsAll(EnumSet.allOf(FilterPaymentMethod.class)) ) {
			str = new StringBuilder();
			
			// 마지막에 , 가 붙어서 안됨.
			Iterator<FilterPaymentMethod> itr = mPaymentMethod.iterator();
			while (itr.hasNext()) {
				// Joins jsonName values rather than ids, so the payment query uses a different key
				// than the device and method queries.
				str.append(itr.next().jsonName).append(',');
			}
			
			query = deleteLastDiv(str);
		}
		
		return query;
	}
	
	public Set<FilterPaymentMethod> getPaymenetMethodList() {
		return mPaymentMethod;
	}
	
	/**
	 * Removes only the last comma, mutating the builder that was passed in, and returns the
	 * result. With no comma, as for an empty selection, the text comes back unchanged.
	 */
	public String deleteLastDiv(StringBuilder str) {
		int pos = str.lastIndexOf(",");
		if (pos != -1) {
			str.deleteCharAt(pos);
		}
		return str.toString();
	}
	
	public void init(Context context) {
		// Replaces the three sets with the objects the shared settings return, so later add, clear
		// and copy calls act on those objects rather than on the sets made in the constructor.
		mPaymentMethod = MelvofenSettings.INSTANCE.getFilterPayment(context);
		mSelectedDevices = MelvofenSettings.INSTANCE.getFilterDevice(context);
		mSelectedMethod = MelvofenSettings.INSTANCE.getFilterMethod(context);
	}
	
	public void copy(SpotFilterItem item) {
		// Copies element by element into this filter's own sets, so later changes to item's sets
		// do not reach this one. item must not be null.
		this.mPaymentMethod.clear();
		this.mPaymentMethod.addAll(item.getPaymenetMethodList());
		this.mSelectedMethod.clear();
		this.mSelectedMethod.addAll(item.getMethodList());
		this.mSelectedDevices.clear();
		this.mSelectedDevices.addAll(item.getDevices());
	}
	
	public boolean compare(SpotFilterItem target) {
		boolean isSame = false;
		
		// Checking containsAll both ways on each pair amounts to set equality, so order and the
		// concrete set type do not matter. For example, {A,B} against {B,A} passes both checks,
		// while {A} against {A,B} fails the reverse check.
		if (mPaymentMethod.containsAll(target.getPaymenetMethodList()) && 
				target.getPaymenetMethodList().containsAll(mPaymentMethod) && 
				mSelectedMethod.containsAll(target.getMethodList()) && 
				target.getMethodList().containsAll(mSelectedMethod) && 
				mSelectedDevices.containsAll(target.getDevices()) && 
				target.getDevices().containsAll(mSelectedDevices)) {
			isSame = true;
		} 
		
		return isSame;
	}
	
	
	public boolean isPayAllSelected() {
		boolean isAll = false;
		
		if( mPaymentMethod.containsAll(EnumSet.allOf(FilterPaymentMethod.class)) ) {
			isAll = true;
		}
		
		return isAll;
	}
	
	/**
	 * Payment title follows the same first-element rule as the device and method titles.
	 */
	public String getSpotPayTitle(Context context) {
		String title = "";
		if (isPayAllSelected()) {
			title = context.getString(R.string.common_all);
		} else {
			Iterator<FilterPaymentMethod> itr = mPaymentMethod.iterator();
			while (itr.hasNext()) {
				FilterPaymentMethod FilterPaymentMethod = itr.next();
				if (contains(FilterPaymentMethod)) {
					title = context.getString(FilterPaymentMethod.titleRes);
					break;
				}
			}
		}
		return title;
	}
}
