/*
 * Holds an email and a password that is already hashed, and turns them into a Gson JsonObject for
 * a login request body.
 */
package com.privizo.hermes.request;

import com.google.gson.JsonObject;

/**
 * Login Parameter Package
 * 
 * This object will be constructed when the user wants to login .
 * 
 */

public class LoginParameterPackage {

	private String email = "";
	private String hashedPassword = "";

	/**
	 * Constructs login parameter.
	 * Instance variables will be initialized with the passed arguments.
	 * 
	 * @param email - A string value. 
	 * @param hashedPassword - A string value.
	 * 
	 */
	public LoginParameterPackage(String email, String hashedPassword) {
		this.email = email;
		this.hashedPassword = hashedPassword;
	}

	public JsonObject toJsonObject() {
		JsonObject json = new JsonObject();
		// The password is stored and sent exactly as given, and no hashing happens here. A null
		// field is added as JSON null by addProperty.
		json.addProperty("email", this.email);
		json.addProperty("hashed_password", this.hashedPassword);

		return json;
	}
}
