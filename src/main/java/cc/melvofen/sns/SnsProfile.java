/*
 * Holds profile data for one SNS account: the supported service, ids, names, token and personal
 * fields, each stored and returned unchanged by plain setters and getters. toString joins the
 * service and most fields into one text line, leaving out the token and image paths.
 */
package cc.melvofen.sns;

import cc.melvofen.sns.login.SnsMgr;

public class SnsProfile {

  SnsMgr.SupportSns mSupportSns;
  String mId;
  String mName;
  String mToken;
  String mType;
  String mNickName;
  String mGender;
  String mBirthday;
  String mEmail;
  String mCountry;
  String mCity;
  String mProfileImagePath;
  String mThumbnailImagePath;
  public static final String OS_TYPE = "android";

  /**
   * The service type is set at construction and can be changed by setSns; every other field starts
   * null.
   */
  public SnsProfile(SnsMgr.SupportSns _type) {
    mSupportSns = _type;
  }

  public void setSns(SnsMgr.SupportSns sns) {
    mSupportSns = sns;
  }

  public void setNickName(String pName) {
    mNickName = pName;
  }
  
  public String getNickName() {
	  return mNickName;
  }

  public SnsMgr.SupportSns getSns() {
    return mSupportSns;
  }

  public void setId(String id) {
    mId = id;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public void setEmail(String pEmail) {
    mEmail = pEmail;
  }

  /**
   * Joins the fields with " ,Label : " separators, and StringBuilder prints unset fields as
   * "null", e.g. "SupportSns : X ,ID : 42 ,Name : null ...".
   */
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("SupportSns : ").append(mSupportSns)
        .append(" ,ID : ").append(mId).append(" ,Name : ").append(
            mName).append(" ,Type : ").append(mType).append(
            " ,NickName : ").append(mNickName).append(" ,Gender : ")
        .append(mGender).append(" ,Birthday : ").append(mBirthday)
        .append(" ,Email : ").append(mEmail).append(" ,Country : ")
        .append(mCountry).append(" ,City : ").append(mCity);

    return stringBuilder.toString();
  }

  public String getId() {
    return mId;
  }

  /**
   * Returns the value given to setName, not the nickname.
   */
  public String getUserName() {
    return mName;
  }

  public String getEmail() {
    return mEmail;
  }

  public void setGender(String pGender) {
    mGender = pGender;
  }

  public String getGender() {
    return mGender;
  }

  public void setBirthday(String pBirthday) {
    mBirthday = pBirthday;
  }

  public String getBirthday() {
    return mBirthday;
  }

  public void setCountry(String pCountry) {
    mCountry = pCountry;
  }

  public String getCountry() {
    return mCountry;
  }

  public void setCity(String pCity) {
    mCity = pCity;
  }

  public String getCity() {
    return mCity;
  }

  /**
   * Both this getter and its setter use mProfileImagePath, storing the given string as is.
   */
  public String getProfileImageUrl() {
    return mProfileImagePath;
  }

  public void setProfileImageUrl(String mProfileImagePath) {
    this.mProfileImagePath = mProfileImagePath;
  }

  public void setThumbnailImageUrl(String mThumbnailImagePath) {
    this.mThumbnailImagePath = mThumbnailImagePath;
  }

  public void setToken(String token) {
    mToken = token;
  }
  
  public String getToken() {
	  return mToken;
  }
}
