/*
 * Plain holder of a user's fields, whose toString turns the whole object into JSON with Gson. The
 * field names are the JSON keys, so renaming a field changes the stored text.
 */
package it.solvatia.utils;

import com.google.gson.Gson;

/**
 * Dati dell'utente, salvati come testo JSON da ApplicationSettings.
 */
public class UserModel {
	private String userId;
	private String email;
	private String password;
	private String firstName;
	private String lastName;
	private String birthDate;
	private String mobilePhone;
	/**
	 * One letter, taken from the gender choice in the sign-up form.
	 */
	private String sex;
	private String storeName;
	/**
	 * Id of the chosen store; RegisterActivity sends it as storeId.
	 */
	private String vendorId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	// Testo JSON che ApplicationSettings salva e rilegge
	@Override
	public String toString() {
		// A new Gson per call; with its defaults, fields left null are left out of the output.
		return new Gson().toJson(this);
	}
}
