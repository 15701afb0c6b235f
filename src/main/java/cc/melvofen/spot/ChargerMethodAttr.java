package cc.melvofen.spot;

/**
 * Kind of a ChargerMethod: a cable at the spot, a charger or rental device at the spot, or battery
 * sharing (Korea only).
 */
public enum ChargerMethodAttr {
	CABLE,
	CHARGER,
	SHEARE
}
