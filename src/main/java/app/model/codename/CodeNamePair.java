/*
 * Holds an integer code with its name as public fields, also readable through getters.
 */
package app.model.codename;

public class CodeNamePair {
	public int code;
	public String name;

	public CodeNamePair(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return this.code;
	}

	public String getName() {
		return this.name;
	}
}
