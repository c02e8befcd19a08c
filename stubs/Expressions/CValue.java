// Stand-in for the host runtime that loads the extension: the value an expression returns.
package Expressions;

public class CValue
{
	private final int value;

	public CValue(int value)
	{
		this.value = value;
	}
}
