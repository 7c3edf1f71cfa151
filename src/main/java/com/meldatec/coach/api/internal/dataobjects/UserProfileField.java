/*
 * Describes one input field of a profile form: which profile value it is, how it is shown, whether
 * it is required, and its value as an untyped Object. Field and Type each carry an integer code
 * and a static map from code back to constant, so getInstance turns a stored code back into the
 * constant, or returns null for an unknown code. Weight and Height pair a number with its unit,
 * defaulting to pounds and inches as UserProfile does.
 */
package com.meldatec.coach.api.internal.dataobjects;

import java.util.HashMap;

public class UserProfileField {	
	private Type type; 
	private Object value;	
	private Field field;
	private boolean required;
	
	public enum Field {
		NAME(1),		
		EMAIL(2), 
		PASSWORD(3),
		PASSWORD_REPEAT(4), 
		PHONE_NUMBER(5), 
		GENDER(6),
		DOB(7),
		HEIGHT(8),
		WEIGHT(9),
		EMPLOYER_NAME(10),
		CASE_NUMBER(11),
		PROFILE_ID(12),
		OPT_IN(13);

		private int fieldCode;

		/*
		 * A hashmap to hold the Field for the fieldCode
		 */
		private static HashMap<Integer, Field> fieldsByCode = new HashMap<Integer, Field>();
		static {
			// Runs after every enum constant exists, since enum constants are initialized before
			// other statics. Codes must stay distinct, or a later put overwrites an earlier one.
			for (Field field : Field.values()) {
				fieldsByCode.put(field.getFieldCode(), field);
			}
		}

		Field(int fieldCode) {
			this.fieldCode = fieldCode;
		}

		public int getFieldCode() {
			return this.fieldCode;
		}

		/**
		 * getInstance(5) gives PHONE_NUMBER, while getInstance(0) gives null because Field codes
		 * start at 1.
		 */
		public static Field getInstance(int metricValue) {
			return fieldsByCode.get(metricValue);
		}
	}
	
	
	public enum Type {
		HIDDEN(0), TEXT(1), PASSWORD(2), DATE(3), HEIGHT(4), WEIGHT(5), DROP_DOWN(6);

		/*
		 * A hashmap to hold the Type for the typeCode
		 */
		private static HashMap<Integer, Type> typesByCode = new HashMap<Integer, Type>();
		static {
			for (Type type : Type.values()) {
				typesByCode.put(type.getTypeCode(), type);
			}
		}

		int typeCode;
		Type(int typeCode) {
			this.typeCode = typeCode;
		}

		public int getTypeCode() {
			return typeCode;
		}

		public static Type getInstance(int genderTypeKey) {
			return typesByCode.get(genderTypeKey);
		}
	}
	
	/**
	 * An inner rather than static class, so creating one needs an enclosing instance, as in
	 * field.new Weight().
	 */
	public class Weight{
		private double weight;
		private UserProfile.WeightUnit weightUnits = UserProfile.WeightUnit.POUND;
		public double getWeight() {
			return weight;
		}
		public void setWeight(double weight) {
			this.weight = weight;
		}
		public UserProfile.WeightUnit getWeightUnits() {
			return weightUnits;
		}
		public void setWeightUnits(UserProfile.WeightUnit weightUnits) {
			this.weightUnits = weightUnits;
		}
		
	}
	
	public class Height{
		private double height;
		private UserProfile.HeightUnit heightUnits = UserProfile.HeightUnit.INCH;
		public double getHeight() {
			return height;
		}
		public void setHeight(double height) {
			this.height = height;
		}
		public UserProfile.HeightUnit getHeightUnits() {
			return heightUnits;
		}
		public void setHeightUnits(UserProfile.HeightUnit heightUnits) {
			this.heightUnits = heightUnits;
		}
	}
	
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public Field getField() {
		return field;
	}
	public void setField(Field field) {
		this.field = field;
	}
}
