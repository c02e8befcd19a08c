// Stand-in for the host runtime that loads the extension: a zone parameter, in coordinates
// relative to the game panel.
package Params;

public class PARAM_ZONE
{
	public int x1;
	public int y1;
	public int x2;
	public int y2;
}
