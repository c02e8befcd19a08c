// Stand-in for the host runtime that loads the extension: the extension's object in the game.
package Objects;

import Services.CFile;

import javax.swing.JPanel;

public class CExtension
{
	private final JPanel panel;

	public CExtension(JPanel panel)
	{
		this.panel = panel;
	}

	// The panel the game draws in.
	public JPanel getJPanel()
	{
		return panel;
	}

	public CFile openHFile(String name)
	{
		return new CFile(name);
	}
}
