// Stand-in for the host runtime that loads the extension: the running application.
package Application;

import java.awt.Panel;

public class CRunApp
{
	// The applet the game runs in, or null when it runs on the desktop.
	public Panel applet;
}
