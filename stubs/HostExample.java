// Stand-in for the host runtime that loads the extension: a short example that plays the host's
// part. It opens the game's window holding its panel, creates the extension, fires the actions
// named on the command line in order through action(num, act), and exits. Each argument is N or
// N:param, with a zone written x1,y1,x2,y2: 7 8:0.5 9:2 3:10,20,110,70 "10:Hello world" 12
import Actions.CActExtension;

import Objects.CExtension;

import RunLoop.CRun;

import java.awt.Dimension;
import java.awt.Robot;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HostExample
{
	// Shows the game's window and creates the extension in it, as the host does when a game
	// starts.
	static CRunkcprint start() throws Exception
	{
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(320, 240));
		panel.add(new JLabel("kcprint example"));
		JFrame window = new JFrame("kcprint");
		window.add(panel);
		window.pack();
		window.setLocation(100, 100);
		window.setVisible(true);
		new Robot().waitForIdle();

		CRunkcprint ext = new CRunkcprint();
		ext.rh = new CRun();
		ext.rh.rhWindow = window;
		ext.ho = new CExtension(panel);
		ext.createRunObject(null, null, 0);
		return ext;
	}

	public static void main(String[] args) throws Exception
	{
		CRunkcprint ext = start();
		for (String arg : args)
		{
			String[] p = arg.split(":", 2);
			ext.action(Integer.parseInt(p[0]), new CActExtension(p.length > 1 ? p[1] : ""));
		}
		System.exit(0);
	}
}
