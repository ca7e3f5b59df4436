/*
 * Holds a picker row's name and int icon as they were passed in, and toString returns the name, so
 * an adapter that labels rows by toString shows that name.
 */
package app.util.picker;

/**
 * A row of the folder picker: its name is what the list shows and what onClick compares.
 */
public class ChoiceItem
{
	private String name;
	private int icon;

	public ChoiceItem(String name, int icon)
	{
		this.name = name;
		this.icon = icon;
	}

	public String getName()
	{
		return name;
	}

	public int getIcon()
	{
		return icon;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
