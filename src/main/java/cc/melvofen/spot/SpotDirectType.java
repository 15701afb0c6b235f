/*
 * Direct-spot types keyed by an integer index; getType scans every value and returns
 * BATTERY_EXCHANGE for any unmatched index, never null.
 */
package cc.melvofen.spot;

public enum SpotDirectType {

	BATTERY_EXCHANGE (1),
	BATTERY_EXCHANGE_SUB (2);
	
	public final int index;
	
	SpotDirectType(int index) {
		this.index = index;
	}
	
	public static SpotDirectType getType(int index) {
		for (SpotDirectType type : SpotDirectType.values()) {
			if (type.index == index) {
				return type;
			}
		}
		
		return BATTERY_EXCHANGE;
	}
}
