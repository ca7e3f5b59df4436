/*
 * Carries an outcome status and an optional message; the message is null when only a status is
 * given.
 */
package app.util;

public class Result
{
	public enum Status
	{ 
		Success,
		Error,
		Canceled
	}

	private Status status;
	private String message;

	public Result(Status status)
	{
		this(status, null);
	}

	public Result(Status status, String message)
	{
		this.status = status;
		this.message = message;
	}

	public String getMessage()
	{
		return this.message;
	}

	public Status getStatus()
	{
		return this.status;
	}
}
