// Stand-in for the host runtime that loads the extension: the run header.
package RunLoop;

import Application.CRunApp;

import javax.swing.JFrame;

public class CRun
{
	public CRunApp rhApp = new CRunApp();
	// The game's window.
	public JFrame rhWindow;
}
