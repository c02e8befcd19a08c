// Stand-in for the host runtime that loads the extension: an action being run, with the
// parameters the host evaluated for it, as text. A zone is written x1,y1,x2,y2.
package Actions;

import Params.PARAM_ZONE;

import RunLoop.CRun;

public class CActExtension
{
	private final String[] params;

	public CActExtension(String... params)
	{
		this.params = params;
	}

	public PARAM_ZONE getParamZone(CRun rhPtr, int num)
	{
		String[] c = params[num].split(",");
		PARAM_ZONE zone = new PARAM_ZONE();
		zone.x1 = Integer.parseInt(c[0].trim());
		zone.y1 = Integer.parseInt(c[1].trim());
		zone.x2 = Integer.parseInt(c[2].trim());
		zone.y2 = Integer.parseInt(c[3].trim());
		return zone;
	}

	public double getParamExpDouble(CRun rhPtr, int num)
	{
		return Double.parseDouble(params[num]);
	}

	public String getParamExpString(CRun rhPtr, int num)
	{
		return params[num];
	}

	public String getParamFilename(CRun rhPtr, int num)
	{
		return params[num];
	}
}
