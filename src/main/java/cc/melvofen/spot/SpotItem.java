/*
 * Holds one charging spot as a serializable model and converts it from and to the server value
 * objects. The two createSpot factories build a spot from a listing object or a direct-spot
 * object, and toVosItem turns a spot back into a listing object for upload. After creation the UI
 * reads formatted values: distance text, opening hours, thumbnail URLs and map pin drawables.
 * Coordinates of exactly 0.0 mean "no location", and a distance of 0 means "not measured"; several
 * getters and checks depend on both rules. Setters for address, hours and phone number filter
 * their input, so a rejected value keeps the previous one.
 */
package cc.melvofen.spot;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import cc.melvofen.R;
import cc.melvofen.data.ModifyPeopleItem;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.data.User;
import cc.melvofen.plugin.PluginPeopleItem;
import cc.melvofen.util.ImageSetting;

import com.appspot.melvofen_prd.api.model.MelvofenVosDirectSpotVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosGeoVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SpotItem implements Serializable {
	private static final long serialVersionUID = -6204799495236441377L;
	/**
	 * Phone numbers shorter than this many characters are dropped by setPhoneNumber.
	 */
	private static final int MIN_PHONE_NUMBER = 6;
	private String mId;
	private String mName;
	private double mLatitude = 0.0;
	private double mLongitude = 0.0;

	private String mAdderss1;
	private String mAdderss2;

	private boolean mIsLike = false;
	private int mLikeCount = 0;

	private int mLevel = 0;

	private SpotRecommendLabel mLabel;

	private PaymentMethod mPaymentMethod;
	/**
	 * Holds at most one value, because setType and setTypeFromJson clear the set before adding;
	 * getType reads its first element.
	 */
	private Set<SpotTypes> mSpotTypes = EnumSet.noneOf(SpotTypes.class);

	private Set<SpotDirectType> mDriectSpotTypes = EnumSet.noneOf(SpotDirectType.class);

	private String mOpenTime;
	private String mCloseTime;
	private String mBussineeTime;

	/**
	 * The enum sets are created per instance, so copy and the factories add to a fresh set and do
	 * not share one with another spot.
	 */
	private Set<ChargerDevice> mChargerDevices = EnumSet.noneOf(ChargerDevice.class);
	private Set<ChargerMethod> mChargerMethod = EnumSet.noneOf(ChargerMethod.class);
	private String mPhoneNumber;
	private String mDescription;
	// homepage URL of the spot
	private String mLicense;

	private boolean mIsDirect = false;

	private boolean mHasPhotos = false;
	private String mThumbUrl;

	private String mAdThumbUrl;

	private String mMarkerUrl;

	/**
	 * Filled by addImage and addPhotoUrl, and returned as is by getImages and getPhotoUrls, so
	 * callers change this list directly.
	 */
	private List<String> mPhotoList = Lists.newArrayList();
	private User mMajor;

	/**
	 * Starts as an immutable empty list; calling add on it throws until setModifyUsers or
	 * setPluginUsers put in a real list.
	 */
	private List<ModifyPeopleItem> mModifyUsers = Collections.emptyList();
	private List<PluginPeopleItem> mPluginUsers = Collections.emptyList();
	private List<SpotAdItem> mSpotAdItems = Lists.newArrayList();

	private int mPluginCount;

	private String mB2bCode;
	private String mB2bName;

	private String mCountryCode;
	private String mCountryName;
	private String mAddTime;

	/**
	 * Distance from the user in meters; 0 also stands for "unknown", and getDistanceString then
	 * returns an empty string.
	 */
	private float mLocationDistance = 0;
	private String mChargingCost;

	/**
	 * Used only by createEmptySpot; it leaves id and name null and the coordinates at 0.0, so
	 * checkLocationPoint is false.
	 */
	private SpotItem() {

	}

	public SpotItem(String id, String name, double lat, double lng) {
		super();
		this.mId = id;
		this.mName = name;
		this.mLatitude = lat;
		this.mLongitude = lng;
	}

	/**
	 * Throws IllegalArgumentException if either argument or the geo point is null; type.transfrom
	 * then copies the remaining fields into the new spot.
	 */
	public static SpotItem createSpot(SpotReadType type, final MelvofenVosSpotVO vosSpot) {
		if (vosSpot == null || type == null) {
			throw new IllegalArgumentException();
		}
		MelvofenVosGeoVO point = vosSpot.getGeoPt();
		if (point == null) {
			throw new IllegalArgumentException("Geo Point is Null");
		}
		// The coordinates are read as float values and then widened to double for the constructor.
		SpotItem spot = new SpotItem(vosSpot.getSpotId(), vosSpot.getSpotName(), point.getLat().floatValue(), point
				.getLon().floatValue());
		type.transfrom(spot, vosSpot);
		return spot;
	}

	/**
	 * Builds a direct spot from a direct-spot object and fills in fixed charger device, charger
	 * method and payment values, which the listing object does not supply.
	 */
	public static SpotItem createSpot(final MelvofenVosDirectSpotVO vosSpot) {
		if (vosSpot == null) {
			throw new IllegalArgumentException();
		}

		MelvofenVosGeoVO point = vosSpot.getGeoPt();
		if (point == null) {
			throw new IllegalArgumentException("Geo Point is Null");
		}

		SpotItem spot = new SpotItem(vosSpot.getId(), vosSpot.getName(), point.getLat().floatValue(), point.getLon()
				.floatValue());
		// Marked direct first, so getMarker and getSelectedMarker pick the direct pins.
		spot.setDirect(true);

		spot.setAddress(vosSpot.getAddress());
		spot.setAddress2(vosSpot.getAddress());

		spot.setThumbUrl(vosSpot.getThumbnailUrl());

		// Business time and charging fee are set only when present, so a missing value leaves the
		// field null.
		String busness = vosSpot.getBusinessTime();
		if (busness != null) {
			spot.setBusinssTime(busness);
		}

		String chargingFee = vosSpot.getChargingFee();
		if (chargingFee != null) {
			spot.setChargingCost(chargingFee);
		}

		spot.setPhoneNumber(vosSpot.getPhoneNumber());

		List<String> photos = vosSpot.getPhotos();
		if (photos != null) {
			for (String photo : photos) {
				spot.addPhotoUrl(photo);
			}
		}

		// Each service code is mapped to a direct type through SpotDirectType.getType.
		List<Integer> serverDirectSpots = vosSpot.getServices();
		if (serverDirectSpots != null) {
			for (Integer direct : serverDirectSpots) {
				spot.addDriectSpotType(SpotDirectType.getType(direct));
			}
		}

		spot.setTypeFromJson(vosSpot.getType());

		String homepage = vosSpot.getWebsite();
		spot.setLicense(homepage);

		spot.setDescription(vosSpot.getDescr());

		// The device, method and payment are the same fixed values for every direct spot.
		spot.addChargerDevice(ChargerDevice.ANDROID);
		spot.addChargerMethod(ChargerMethod.SHEARE);

		spot.setPaymentMethod(PaymentMethod.PAY);

		return spot;
	}

	/**
	 * Copies only name, id, location, addresses, charger sets, hours, payment, description, phone
	 * and type; photos, users, ads, likes, B2B and direct data stay at their defaults.
	 */
	public static SpotItem copy(final SpotItem item) {
		SpotItem spot = new SpotItem(item.getId(), item.getName(), item.getLatitude(), item.getLongitude());
		// Guarded because setAddress calls trim and would throw on null.
		if (item.getAddress() != null) {
			spot.setAddress(item.getAddress());
		}
		spot.setAddress2(item.getAddress2());

		for (ChargerDevice device : item.getChargerDevices()) {
			spot.addChargerDevice(device);
		}

		for (ChargerMethod method : item.getChargerMethod()) {
			spot.addChargerMethod(method);
		}

		// getOpenTime and getCloseTime return "" instead of null, so the setters never call equals
		// on null here.
		spot.setOpenTime(item.getOpenTime());
		spot.setCloseTime(item.getCloseTime());

		spot.setPaymentMethod(item.getPaymentMethod());
		spot.setDescription(item.getDescription());
		// Sets the same coordinates again; when they are 0.0, getLatLng returns null and
		// setLocation does nothing.
		spot.setLocation(item.getLatLng());
		spot.setPhoneNumber(item.getPhoneNumber());

		spot.setType(item.getType());

		return spot;
	}

	public static SpotItem createEmptySpot() {
		return new SpotItem();
	}

	public String getName() {
		return mName;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/**
	 * Returns null unless both coordinates are non-zero, so callers must check for null before
	 * placing a map marker.
	 */
	public LatLng getLatLng() {
		if (checkLocationPoint()) {
			return new LatLng(mLatitude, mLongitude);
		}
		return null;
	}

	public void setLocationDistance(float meter) {
		mLocationDistance = meter;
	}

	public float getLocationDistance() {
		return mLocationDistance;
	}

	/**
	 * Measures the straight-line distance from the given location to this spot in meters; a null
	 * location leaves the stored distance unchanged.
	 */
	public void setLocationDistance(Location location) {
		if (location != null) {
			Location thisLocation = new Location(mName);
			thisLocation.setLatitude(mLatitude);
			thisLocation.setLongitude(mLongitude);
			setLocationDistance(location.distanceTo(thisLocation));
		}
	}

	/**
	 * Formats the stored meters using the unit flag from SpotMgr. Metric example: 1234 m gives
	 * 1.234, formatted "1.2km"; 850 m gives "850m". Imperial example: 2000 m gives 0.621 × 2 =
	 * 1.242, formatted "1.24mi"; 100 m gives 0.0621 mi, which is below 0.1, so it shows 100 ×
	 * 3.2808399 = "328ft". The switch to feet happens below about 161 m.
	 */
	public String getDistanceString() {
		String result = "";
		// A zero distance means it was never measured, so nothing is shown.
		if (mLocationDistance == 0) {
			result = "";
		} else {
			if (SpotMgr.INSTANCE.isKm()) {
				if (mLocationDistance >= 1000) {
					DecimalFormat dcimalFormat = new DecimalFormat("#####.#");
					result = String.valueOf(dcimalFormat.format(mLocationDistance / 1000)) + "km";
				} else {
					DecimalFormat dcimalFormat = new DecimalFormat("#####");
					result = String.valueOf(dcimalFormat.format(mLocationDistance)) + "m";
				}
			} else {

				double mile = (0.621 * mLocationDistance / 1000);
				if (mile < 0.1) {
					DecimalFormat dcimalFormat = new DecimalFormat("#####");
					result = String.valueOf(dcimalFormat.format(mLocationDistance * 3.2808399)) + "ft";
				} else {
					DecimalFormat dcimalFormat = new DecimalFormat("#####.##");
					result = String.valueOf(dcimalFormat.format(mile)) + "mi";
				}
			}
		}
		return result;
	}

	public void addImage(String imgPath) {
		mPhotoList.add(imgPath);
	}

	public List<String> getImages() {
		return mPhotoList;
	}

	public void setLocation(LatLng latLng) {
		if (latLng != null) {
			this.mLatitude = latLng.latitude;
			this.mLongitude = latLng.longitude;
		}
	}

	/**
	 * Trims its argument; null throws NullPointerException.
	 */
	public void setAddress(String addressName) {
		this.mAdderss1 = addressName.trim();
	}

	/**
	 * Null or empty input is ignored, so this setter can never clear the second line.
	 */
	public void setAddress2(String addressMinName) {
		if (!Strings.isNullOrEmpty(addressMinName)) {
			this.mAdderss2 = addressMinName.trim();
		}
	}

	public void setName(String name) {
		this.mName = name.trim();
	}

	/**
	 * Both coordinates must be non-zero; for example (37.5, 0.0) counts as having no location, the
	 * same as a cleared spot.
	 */
	public boolean checkLocationPoint() {
		if (Double.compare(mLatitude, 0.0) != 0 && Double.compare(mLongitude, 0.0) != 0) {
			return true;
		}
		return false;
	}

	public String getAddress() {
		return mAdderss1;
	}

	public void addDriectSpotType(SpotDirectType directType) {
		mDriectSpotTypes.add(directType);
	}

	public Set<SpotDirectType> getDirectSpotType() {
		return mDriectSpotTypes;
	}

	/**
	 * Falls back to the first address line when the second is null or empty.
	 */
	public String getAddress2() {
		return Strings.isNullOrEmpty(mAdderss2) ? mAdderss1 : mAdderss2;
	}

	public void addChargerMethod(ChargerMethod method) {
		mChargerMethod.add(method);
	}

	public Set<ChargerMethod> getChargerMethod() {
		return mChargerMethod;
	}

	public void removeChargerMethod(ChargerMethod method) {
		mChargerMethod.remove(method);
	}

	public void addChargerDevice(ChargerDevice device) {
		mChargerDevices.add(device);
	}

	public void removeChargerDevice(ChargerDevice device) {
		mChargerDevices.remove(device);
	}

	public Set<ChargerDevice> getChargerDevices() {
		return mChargerDevices;
	}

	/**
	 * Null or empty URLs are skipped; addImage has no such check.
	 */
	public void addPhotoUrl(String photoUrl) {
		if (!Strings.isNullOrEmpty(photoUrl)) {
			mPhotoList.add(photoUrl);
		}
	}

	public List<String> getPhotoUrls() {
		return mPhotoList;
	}

	private String getSmallIconQuery() {
		return ImageSetting.ICON_SMALL.query;
	}

	public String getId() {
		return mId;
	}

	/**
	 * An unknown name leaves the current type as it is, while setType(null) clears it.
	 */
	public void setTypeFromJson(String jsonName) {
		SpotTypes type = SpotTypes.getType(jsonName);
		if (type != null) {
			mSpotTypes.clear();
			mSpotTypes.add(type);
		}
	}

	public void setType(SpotTypes type) {
		mSpotTypes.clear();
		if (type != null) {
			mSpotTypes.add(type);
		}
	}

	public boolean isSpotTypeEmpty() {
		return mSpotTypes.isEmpty();
	}

	/**
	 * Joins the index of each direct type with commas, in enum declaration order, for example
	 * "1,3".
	 */
	public String getDirectSpotTypeString() {
		List<String> types = Lists.newArrayList();
		for (SpotDirectType type : mDriectSpotTypes) {
			types.add(String.valueOf(type.index));
		}
		return TextUtils.join(",", types);
	}

	/**
	 * Returns null when no type is set.
	 */
	public SpotTypes getType() {
		Iterator<SpotTypes> iterator = mSpotTypes.iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}

	public PaymentMethod getPaymentMethod() {
		return mPaymentMethod;
	}

	public void setPaymentMethod(PaymentMethod paymentMethod) {
		this.mPaymentMethod = paymentMethod;
	}

	public void setHasPhotos(boolean hasPhotos) {
		this.mHasPhotos = hasPhotos;
	}

	public boolean hasPhotos() {
		return mHasPhotos;
	}

	/**
	 * The literal text "null" is ignored and the previous value kept; a null argument throws from
	 * equals.
	 */
	public void setOpenTime(String open_hour) {
		if (open_hour.equals("null") == false) {
			this.mOpenTime = open_hour;
		}
	}

	public void setCloseTime(String close_hour) {
		if (close_hour.equals("null") == false) {
			this.mCloseTime = close_hour;
		}
	}

	/**
	 * A value that is null, empty or under MIN_PHONE_NUMBER characters leaves the stored number
	 * unchanged; for example "12345" is dropped and "123456" is kept.
	 */
	public void setPhoneNumber(String phone_number) {
		if (!Strings.isNullOrEmpty(phone_number) && phone_number.length() >= MIN_PHONE_NUMBER) {
			this.mPhoneNumber = phone_number;
		}

	}

	public void setPluginCount(int pluginCount) {
		this.mPluginCount = pluginCount;
	}

	public int getPluginCount() {
		return this.mPluginCount;
	}

	public void setLevel(int level) {
		this.mLevel = level;
	}

	public int getLevel() {
		return this.mLevel;
	}

	public String getPhoneNumber() {
		return this.mPhoneNumber;
	}

	public String getOpenTime() {
		return Strings.isNullOrEmpty(mOpenTime) ? "" : mOpenTime;
	}

	public String getCloseTime() {
		return Strings.isNullOrEmpty(mCloseTime) ? "" : mCloseTime;
	}

	public void setThumbUrl(String thumbUrl) {
		this.mThumbUrl = thumbUrl;
	}

	/**
	 * Adds the small-icon query from ImageSetting to the stored URL; returns null rather than a
	 * bare query when no URL is stored.
	 */
	public String getTnumbUrl() {
		return Strings.isNullOrEmpty(mThumbUrl) ? null : mThumbUrl + getSmallIconQuery();
	}

	public String getTnumbRealUrl() {
		return mThumbUrl;
	}

	public String getBgUrl() {
		return mThumbUrl;
	}

	/**
	 * Puts the localized open and close labels before each time. If only one time is set, the
	 * other side of "~" is left empty, and if neither is set the result is "".
	 */
	public String getWorkTime(Context mContext) {
		String start = mContext.getString(R.string.common_open) + " : ";
		String end = mContext.getString(R.string.common_close) + " : ";

		if (Strings.isNullOrEmpty(mOpenTime) && Strings.isNullOrEmpty(mCloseTime)) {
			return "";
		}

		if (!Strings.isNullOrEmpty(mOpenTime) && !Strings.isNullOrEmpty(mCloseTime)) {
			return start + mOpenTime + " ~ " + end + mCloseTime;
		}

		if (!Strings.isNullOrEmpty(mOpenTime)) {
			return start + mOpenTime + " ~ ";
		}

		if (!Strings.isNullOrEmpty(mCloseTime)) {
			return " ~ " + end + mCloseTime;
		}
		return "";
	}

	/**
	 * Same four cases as getWorkTime but without labels, for example "09:00 ~ 18:00" or "09:00 ~
	 * ".
	 */
	public String getWorkTimeSimple() {
		if (Strings.isNullOrEmpty(mOpenTime) && Strings.isNullOrEmpty(mCloseTime)) {
			return "";
		}

		if (!Strings.isNullOrEmpty(mOpenTime) && !Strings.isNullOrEmpty(mCloseTime)) {
			return mOpenTime + " ~ " + mCloseTime;
		}

		if (!Strings.isNullOrEmpty(mOpenTime)) {
			return mOpenTime + " ~ ";
		}

		if (!Strings.isNullOrEmpty(mCloseTime)) {
			return " ~ " + mCloseTime;
		}
		return "";

	}

	/**
	 * Builds a single-line debug dump of the main fields; null fields print as "null", and a fixed
	 * placeholder text replaces the type list when no spot type is set.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("Spot \uc774\ub984 : ");
		builder.append(mName).append(" \uc544\uc774\ub514 : ").append(mId).append(" B2b Code : ").append(mB2bCode)
				.append(" B2B Name : ").append(mB2bName).append(" \uc704\uce58 : ").append(mLatitude).append(" , ")
				.append(mLongitude).append(" \ub808\ubca8 : ").append(mLevel)
				.append(" \ud50c\ub7ec\uadf8\uc778 \uc218 : ").append(mPluginCount)
				.append(" \uc9c0\ubd88\ubc29\ubc95 : ").append(mPaymentMethod)
				.append(" \uc804\ud654\ubc88\ud638 : ").append(mPhoneNumber)
				.append(" \uc624\ud508\uc2dc\uac04 : ").append(mOpenTime).append(" ~ ").append(mCloseTime)
				.append(" \uc88b\uc544\uc694 : ").append(mLikeCount).append(" \uc378\ub124\uc77c : ")
				.append(mThumbUrl).append(" \ub9cc\ub4e0\uc774 : ")
				.append(mThumbUrl).append(" \ub9c8\ucee4URL : ").append(mMarkerUrl);

		builder.append(" \uc2a4\ud31f\uc885\ub958 : ");

		if (!mSpotTypes.isEmpty()) {
			for (SpotTypes type : mSpotTypes) {
				builder.append(type);
			}
		} else {
			builder.append("\uc5c6\uc74c");
		}

		return builder.toString();
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setMajor(User major) {
		mMajor = major;
	}

	public User getMajor() {
		return mMajor;
	}

	/**
	 * Direct spots get one of two pin drawables, depending on whether BATTERY_EXCHANGE_SUB is
	 * among their direct types; all other spots share one pin. getSelectedMarker follows the same
	 * rule with the selected drawables.
	 */
	public int getMarker() {
		if (isDirect()) {
			if (mDriectSpotTypes != null
					&& mDriectSpotTypes.contains(SpotDirectType.BATTERY_EXCHANGE_SUB)) {
				return R.drawable.spot_place_pin_ic_mddang_2;
			} else {
				return R.drawable.spot_place_pin_ic_mddang_1;
			}

		} else {
			return R.drawable.spot_place_pin_ic;
		}
	}

	public int getSelectedMarker() {
		if (isDirect()) {
			if (mDriectSpotTypes != null
					&& mDriectSpotTypes.contains(SpotDirectType.BATTERY_EXCHANGE_SUB)) {
				return R.drawable.spot_place_pin_ic_mddang_2_sel;
			} else {
				return R.drawable.spot_place_pin_ic_mddang_1_sel;
			}

		} else {
			return R.drawable.spot_place_pin_ic_sel;
		}
	}

	/**
	 * Fills a listing object for the server; optional strings and empty device or method lists are
	 * left unset rather than sent empty.
	 */
	public MelvofenVosSpotVO toVosItem() {
		MelvofenVosSpotVO vosSpot = new MelvofenVosSpotVO();
		vosSpot.setAddress1(mAdderss1);
		// Sends the raw second line, not the getAddress2 fallback, so it can be null.
		vosSpot.setAddress2(mAdderss2);
		vosSpot.setSpotName(mName);
		MelvofenVosGeoVO geoPoint = new MelvofenVosGeoVO();
		// The coordinates are narrowed to float for the server object.
		geoPoint.setLat((float) mLatitude);
		geoPoint.setLon((float) mLongitude);
		vosSpot.setGeoPt(geoPoint);

		List<String> devices = Lists.newArrayList();
		for (ChargerDevice device : mChargerDevices) {
			devices.add(device.id);
		}

		if (!devices.isEmpty()) {
			vosSpot.setChargingDevices(devices);
		}

		List<String> methods = Lists.newArrayList();
		for (ChargerMethod method : mChargerMethod) {
			methods.add(method.id);
		}

		if (!methods.isEmpty()) {
			vosSpot.setChargingMethods(methods);
		}

		// Only the first type is sent; the loop stops after one pass and does nothing when no type
		// is set.
		for (SpotTypes type : mSpotTypes) {
			vosSpot.setSpotType(type.jsonName);
			break;
		}

		if (mPaymentMethod != null) {
			vosSpot.setChargingType(mPaymentMethod.jsonName);
		}

		if (!Strings.isNullOrEmpty(mOpenTime)) {
			vosSpot.setOpenHour(mOpenTime);
		}

		if (!Strings.isNullOrEmpty(mCloseTime)) {
			vosSpot.setCloseHour(mCloseTime);
		}

		if (!Strings.isNullOrEmpty(mDescription)) {
			vosSpot.setSpotDescription(mDescription);
		}

		if (!Strings.isNullOrEmpty(mPhoneNumber)) {
			vosSpot.setPhoneNumber(mPhoneNumber);
		}

		// Photo flag and country fields are always written, even when the country fields are null.
		vosSpot.setIsPhoto(mHasPhotos);
		vosSpot.setCountryLongName(mCountryName);
		vosSpot.setCountryShortName(mCountryCode);
		return vosSpot;
	}

	/**
	 * The second line is reset directly, because setAddress2 ignores empty input.
	 */
	public void clearLocationPoint() {
		setAddress("");
		this.mAdderss2 = "";
		// Zeroed coordinates make checkLocationPoint false and getLatLng return null.
		this.mLatitude = 0.0;
		this.mLongitude = 0.0;

	}

	public void setCountryCode(String code, String name) {
		mCountryCode = code;
		mCountryName = name;
	}

	public List<ModifyPeopleItem> getModifyUsers() {
		return mModifyUsers;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this spot.
	 */
	public void setModifyUsers(List<ModifyPeopleItem> modifyUser) {
		this.mModifyUsers = modifyUser;
	}

	public void setPluginUsers(List<PluginPeopleItem> users) {
		this.mPluginUsers = users;
	}

	public List<PluginPeopleItem> getPluginUsers() {
		return mPluginUsers;
	}

	public String getLicense() {
		return mLicense;
	}

	public void setLicense(String url) {
		mLicense = url;
	}

	public void setMarkerUrl(String url) {
		mMarkerUrl = url;
	}

	public String getMarkerUrl() {
		return mMarkerUrl;
	}

	public void setAdThumbUrl(String url) {
		mAdThumbUrl = url;
	}

	public String getAdThumbUrl() {
		return mAdThumbUrl;
	}

	public void addAdItem(SpotAdItem item) {
		mSpotAdItems.add(item);
	}

	public boolean hasAdItem() {
		return !mSpotAdItems.isEmpty();
	}

	public List<SpotAdItem> getAdItems() {
		return mSpotAdItems;
	}

	public void setAddTime(String time) {
		this.mAddTime = time;
	}

	public String getAddTime() {
		return this.mAddTime;
	}

	public SpotRecommendLabel getLabel() {
		return mLabel;
	}

	public void setLabel(SpotRecommendLabel recommendLabel) {
		this.mLabel = recommendLabel;
	}

	/**
	 * True exactly when a B2B code is set and not empty.
	 */
	public boolean isBtoB() {
		return Strings.isNullOrEmpty(mB2bCode) ? false : true;
	}

	public String getB2bCode() {
		return mB2bCode;
	}

	public void setB2bCode(String b2bCode) {
		this.mB2bCode = b2bCode;
	}

	public void setB2bName(String b2bName) {
		this.mB2bName = b2bName;
	}

	public String getB2bName() {
		return this.mB2bName;
	}

	public void setIsLike(boolean isLike) {
		this.mIsLike = isLike;
	}

	public boolean isLike() {
		return this.mIsLike;
	}

	public void setLikeCount(int likeCount) {
		this.mLikeCount = likeCount;
	}

	public int getLikeCount() {
		return this.mLikeCount;
	}

	public void setBusinssTime(String businesstime) {
		this.mBussineeTime = businesstime;
	}

	public String getBusinssTime() {
		return this.mBussineeTime;
	}

	public String getChargingCost() {
		return this.mChargingCost;
	}

	public void setChargingCost(String cost) {
		this.mChargingCost = cost;
	}

	public boolean isDirect() {
		return this.mIsDirect;
	}

	public void setDirect(boolean isDirect) {
		this.mIsDirect = isDirect;
	}

	/**
	 * Parses a comma-separated list of integer codes and adds the matching direct types to those
	 * already held; null or empty input does nothing.
	 */
	public void setDirectSpot(String directType) {
		if (!Strings.isNullOrEmpty(directType)) {
			String[] results = TextUtils.split(directType, ",");
			for (String type : results) {
				try {
					// If parsing or adding one piece throws, that piece is skipped and the rest
					// are still added; for example "1,x,3" adds only the types for 1 and 3.
					mDriectSpotTypes.add(SpotDirectType.getType(Integer.parseInt(type)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
