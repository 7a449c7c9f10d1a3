/*
 * Returns a new TokenInfo whose token is the input's token with every regex whitespace character
 * removed. For example, "ab c\n" becomes "abc", and a null token becomes "". The input object is
 * not modified.
 */
package com.lanlevio.tcp;

/**
 * 整理应用传入的 token（去掉复制时带上的空白与换行）
 */
public final class TokenParser {

	private static final TokenParser instance = new TokenParser();

	public static TokenParser getInstance() {
		return instance;
	}

	public TokenInfo parse(TokenInfo info) {
		TokenInfo parsed = new TokenInfo();
		parsed.setToken(info.getToken() == null ? "" : info.getToken().replaceAll("\\s", ""));
		return parsed;
	}
}
