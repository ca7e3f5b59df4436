/*
 * Holds two strings that are set once at construction and exposed only through getters.
 */
package app.util;

public class StringPair
{
	private String first;
	private String second;

	public StringPair(String first, String second)
	{
		this.first = first;
		this.second = second;
	}

	public String getSecond()
	{
		return second;
	}

	public String getFirst()
	{
		return first;
	}
}
