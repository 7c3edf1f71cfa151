/*
 * Presents a cache record to API callers as a thin facade over an internal cache model. The record
 * holds user, feature, key, component, payload bytes, timing fields, app version, IV and salt.
 * Every getter, setter and toString forwards straight to the one wrapped instance, and the facade
 * keeps no state of its own. Building from the field list creates a fresh internal model. Wrapping
 * an existing internal model shares it, so writes made through either side are seen by the other.
 */
package com.meldatec.coach.api.dataobjects;

/**
 * Data cache model for storing/retrieving data to/from cache
 *
 */
public class DataCacheModel {
	/**
	 * This is the only state. Being final, it binds the facade to one internal model for its whole
	 * life, while the setters still change that model's fields.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.DataCacheModel internalModel;

	public DataCacheModel(
			com.meldatec.coach.api.internal.dataobjects.DataCacheModel internal) {
		internalModel = internal;
	}

	/**
	 * Returns the wrapped instance itself rather than a copy, so internal code that receives it
	 * keeps sharing it with this facade.
	 */
	public com.meldatec.coach.api.internal.dataobjects.DataCacheModel toInternal() {
		return internalModel;
	}

	/**
	 * Arguments pass to the internal constructor in exactly this order. Because most parameters
	 * are Strings, swapping two of them here would still compile but fill the wrong fields.
	 */
	public DataCacheModel(int id, String userid, String feature, String key,
			String component, byte[] data, String timestamp, String ttl,
			long lifespan, String appversion, byte[] iv, byte[] salt) {
		this(new com.meldatec.coach.api.internal.dataobjects.DataCacheModel(id,
				userid, feature, key, component, data, timestamp, ttl,
				lifespan, appversion, iv, salt));
	}

	public int getId() {
		return internalModel.getId();
	}

	public String getUserid() {
		return internalModel.getUserid();
	}

	public String getFeature() {
		return internalModel.getFeature();
	}

	public String getKey() {
		return internalModel.getKey();
	}

	public String getComponent() {
		return internalModel.getComponent();
	}

	public byte[] getData() {
		return internalModel.getData();
	}

	public String getDataAsString() {
		return internalModel.getDataAsString();
	}

	public String getTimestamp() {
		return internalModel.getTimestamp();
	}

	public String getTtl() {
		return internalModel.getTtl();
	}

	public long getLifespan() {
		return internalModel.getLifespan();
	}

	public String getAppversion() {
		return internalModel.getAppversion();
	}

	public byte[] getIV() {
		return internalModel.getIV();
	}

	public byte[] getSalt() {
		return internalModel.getSalt();
	}

	public void setId(int id) {
		internalModel.setId(id);
	}

	public void setUserid(String userid) {
		internalModel.setUserid(userid);
	}

	public void setFeature(String feature) {
		internalModel.setFeature(feature);
	}

	public void setKey(String key) {
		internalModel.setKey(key);
	}

	public void setComponent(String component) {
		internalModel.setComponent(component);
	}

	public void setData(byte[] data) {
		internalModel.setData(data);
	}

	public void setTimestamp(String timestamp) {
		internalModel.setTimestamp(timestamp);
	}

	public void setTtl(String ttl) {
		internalModel.setTtl(ttl);
	}

	public void setLifespan(long lifespan) {
		internalModel.setLifespan(lifespan);
	}

	public void setAppversion(String appversion) {
		internalModel.setAppversion(appversion);
	}

	public void setIV(byte[] iv) {
		internalModel.setIV(iv);
	}

	public void setSalt(byte[] salt) {
		internalModel.setSalt(salt);
	}

	@Override
	public String toString() {
		return internalModel.toString();
	}

}
