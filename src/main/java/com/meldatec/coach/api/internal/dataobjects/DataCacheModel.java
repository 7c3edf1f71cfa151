/*
 * Stores one cache row: ids, user, feature, key, component, data bytes, timestamp, TTL unit and
 * amount, app version, and IV and salt bytes. All values come in through the constructor and are
 * exposed through getters and setters. Byte arrays are kept and returned by reference and are
 * never copied here. toString joins every field with "|" inside angle brackets and writes the byte
 * arrays through Arrays.toString.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.utils.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * A single cached data entry.
 */
public class DataCacheModel {
	private int id;

	private String userid;
	
	private String feature;
	
	private String key;
	
	private String component;
	
	/**
	 * Data content.
	 */
	private byte[] data;
	
	private String timestamp;

	/**
	 * TTL time unit.
	 */
	private String ttl;
	
	/**
	 * TTL unit value.
	 */
	private long lifespan;
	
	private String appVersion;
	
	private byte[] iv;
	
	private byte[] salt;
	
	/**
	 * Takes all twelve fields at once; with no no-argument constructor, every entry is built with
	 * a value for each of them. Arrays passed in are stored as the same objects.
	 */
	public DataCacheModel(int id, String userid, String feature, String key, String component, byte[] data, String timestamp,
			String ttl, long lifespan, String appVersion, byte[]iv, byte[] salt) {
		this.id = id;
		this.userid = userid;
		this.feature = feature;
		this.key = key;
		this.component = component;
		this.data = data;
		this.timestamp = timestamp;
		this.ttl = ttl;
		this.lifespan = lifespan;
		this.appVersion = appVersion;
		this.iv = iv;
		this.salt = salt;
	}

	public int getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getFeature() {
		return feature;
	}

	public String getKey() {
		return key;
	}

	public String getComponent() {
		return component;
	}

	public byte[] getData() {
		return data;
	}
	
	/**
	 * Get the data bytes as a String
	 * @return String derived from data bytes
	 */
	public String getDataAsString(){
		// Null is returned only if the UTF-8 conversion raises UnsupportedEncodingException, after
		// that error is logged.
		String dataString = null;
		try {
			dataString = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("DataCacheModel", "UnsupportedEncodingException converting cache data bytes to a String: " + e.getMessage());
		}
		return dataString;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTtl() {
		return ttl;
	}

	public long getLifespan() {
		return lifespan;
	}

	public String getAppversion() {
		return appVersion;
	}
	
	/**
	 * Get iv.
	 * 
	 * @return iv bytes
	 */
	public byte[] getIV() {
		return iv;
	}

	/**
	 * Get salt.
	 * 
	 * @return salt bytes
	 */
	public byte[] getSalt() {
		return salt;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTtl(String ttl) {
		this.ttl = ttl;
	}

	public void setLifespan(long lifespan) {
		this.lifespan = lifespan;
	}

	public void setAppversion(String appversion) {
		this.appVersion = appversion;
	}

	public void setIV(byte[] iv) {
		this.iv = iv;
	}

	public void setSalt(byte[] salt) {
		this.salt = salt;
	}

	@Override
	public String toString() {
		// Example: an entry with id 5 and data {1,2} prints as "<5|...|data=[1, 2]|...>"; null
		// arrays print as "null".
		return "<" + id + "|" + userid + "|feature=" + feature + "|key=" + key + "|" + component + "|" + timestamp + "|" + ttl + "|" + lifespan + "|" + appVersion + "|data=" + Arrays.toString(data) + "|iv=" + Arrays.toString(iv) + "|salt=" + Arrays.toString(salt) + ">";
	}
	
}
