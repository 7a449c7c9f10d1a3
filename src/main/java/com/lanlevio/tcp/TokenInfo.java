/*
 * Holds the token string used for TCP login; it stays null until set.
 */
package com.lanlevio.tcp;

/**
 * TCP 登录所用的 token
 */
public class TokenInfo {

	private String token;

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
